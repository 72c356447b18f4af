/*
 * Holds one timeline day that is filled in one of two ways. Gson sets the date and serviceDetails
 * from JSON. ORMLite sets the date, the generated id and the eager detailsForeignCollection. After
 * a database load, setDatabaseDetails must run to copy the foreign collection into a plain list;
 * until then getDatabaseDetails returns null. The add methods put the same detail object into both
 * lists.
 */
package module.timeline.model;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import model.TimelineDetail;

@DatabaseTable(tableName = "TimelineDay")
public class TimelineDay {

    /**
     * The date column is unique, so the table holds at most one row per date string.
     */
    @SerializedName("Date")
    @DatabaseField(columnName = "Date", unique = true)
    String date;
    
    /**
     * Eager, so ORMLite loads the day's details together with the day itself.
     */
    @ForeignCollectionField(eager = true)
    ForeignCollection<TimelineDetail> detailsForeignCollection;
    
    @DatabaseField(generatedId = true)
    private Integer id;
    
    @SerializedName("Details")
    List<TimelineDetail> serviceDetails;
    
    /**
     * Not a database column. Only setDatabaseDetails or addDetailCreatedDay fill it.
     */
    private List<TimelineDetail> databaseDetails;
    
    /**
     * Parses the raw date string again on every call and returns a new object each time.
     */
    public TimelineListItemDate getDate() {
        return new TimelineListItemDate(date);
    }

    public List<TimelineDetail> getServiceDetails() {
        return serviceDetails;
    }
    
    public List<TimelineDetail> getDatabaseDetails () {
        return databaseDetails;
    }
    
    /**
     * When the foreign collection is null, any earlier list is left as it was. Otherwise each call
     * replaces databaseDetails with a fresh copy.
     */
    public void setDatabaseDetails () {
        if (detailsForeignCollection != null) {
            databaseDetails = new ArrayList<TimelineDetail>();
            for (TimelineDetail item : detailsForeignCollection) {
                databaseDetails.add(item);
            }
        }
    }

    public void setDetails(List<TimelineDetail> details) {
        serviceDetails = details;
    }
    
    public void setDate(String date) {
        this.date = date;
    }
    
    /**
     * Appends only to lists that already exist, so on a day with neither list the detail is
     * dropped.
     */
    public void addDetail (TimelineDetail detail) {
        if (serviceDetails != null)
            serviceDetails.add(detail);
        if (databaseDetails != null) 
            databaseDetails.add(detail);
    }
    
    /**
     * Creates any missing list first, so the detail always ends up in both lists.
     */
    public void addDetailCreatedDay (TimelineDetail detail) {
        if (serviceDetails == null)
            serviceDetails = new ArrayList<TimelineDetail>();
        serviceDetails.add(detail);
        if (databaseDetails == null)
            databaseDetails = new ArrayList<TimelineDetail>();
        databaseDetails.add(detail);
    }

    public Collection<TimelineDetail> getDetailsForeignCollection() {
        return detailsForeignCollection;
    }

    public void setDetailsForeignCollection(ForeignCollection<TimelineDetail> detailsForeignCollection) {
        this.detailsForeignCollection = detailsForeignCollection;
    }
}
