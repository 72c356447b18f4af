/*
 * Holds a health questionnaire as JSON-mapped fields: lifestyle habits, blood test values, disease
 * answers and activity data. Every field has a getter, and all but the analysis flag and maximum
 * have a setter. Boxed Integer, Double, Boolean and List fields stay null when a value is missing,
 * while the primitive unit and maximum fields start at 0. A separate maximum value, kept apart
 * from the JSON-named fields, only grows through updateMaximum.
 */
package tr.com.rallenix.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public final class HealthProfile implements Serializable {
    @SerializedName("DailyWaterAmount")
    private Integer dailyWaterAmount;
    @SerializedName("DailyMealCount")
    private Integer dailyMealCount;
    @SerializedName("DailySleepHour")
    private Integer dailySleepHour;
    @SerializedName("DailyTeaCofeeAmount")
    private Integer dailyTeaCofeeAmount;
    @SerializedName("IsSmoker")
    private Boolean isSmoker;
    @SerializedName("DailyAlcoholAmount")
    private Integer dailyAlcoholAmount;

    @SerializedName("HasBloodTestResults")
    private Boolean hasBloodTestResults;
    /**
     * The only primitive among the blood test fields, so it reads 0 when the JSON omits it, unlike
     * the Double values below, which stay null.
     */
    @SerializedName("BloodTestMeasurementUnit")
    private int bloodTestMeasurementUnit;
    @SerializedName("TotalCholesterol")
    private Double totalCholesterol;
    @SerializedName("LdlCholesterol")
    private Double ldlCholesterol;
    @SerializedName("HdlCholesterol")
    private Double hdlCholesterol;
    @SerializedName("BloodSugar")
    private Double bloodSugar;
    /**
     * Blood pressure values are whole numbers, unlike the Double lab values above.
     */
    @SerializedName("SmallBloodPressure")
    private Integer smallBloodPressure;
    @SerializedName("BigBloodPressure")
    private Integer bigBloodPressure;

    /**
     * Kept as one Integer, as received; this class does not interpret it.
     */
    @SerializedName("Diseases")
    private Integer diseases;
    @SerializedName("HasDiseasesInFirstDegreeRelatives")
    private Boolean hasDiseasesInFirstDegreeRelatives;
    @SerializedName("HasRegularCheckups")
    private Boolean hasRegularCheckups;
    @SerializedName("JointMuscleDiseases")
    private Integer jointMuscleDiseases;

    @SerializedName("HasGymMembership")
    private Boolean hasGymMembership;
    /**
     * The setter stores the caller's list itself and the getter returns it, so changes made
     * through either reference show here.
     */
    @SerializedName("SportActivities")
    private List<Integer> sportActivities;

    /**
     * Has a getter but no setter, so it is set only by deserialization.
     */
    @SerializedName("IsAnalysisComplete")
    private Boolean isAnalysisComplete;

    /**
     * Unlike every other field, it has no JSON name annotation, and in this class's code it
     * changes only through updateMaximum; it is still part of Java serialization because the class
     * is Serializable.
     */
    private int maximum = 0;

    public Integer getDailyWaterAmount() {
        return dailyWaterAmount;
    }

    public void setDailyWaterAmount(Integer dailyWaterAmount) {
        this.dailyWaterAmount = dailyWaterAmount;
    }

    public Integer getDailyMealCount() {
        return dailyMealCount;
    }

    public void setDailyMealCount(Integer dailyMealCount) {
        this.dailyMealCount = dailyMealCount;
    }

    public Integer getDailySleepHour() {
        return dailySleepHour;
    }

    public void setDailySleepHour(Integer dailySleepHour) {
        this.dailySleepHour = dailySleepHour;
    }

    public Integer getDailyTeaCofeeAmount() {
        return dailyTeaCofeeAmount;
    }

    public void setDailyTeaCofeeAmount(Integer dailyTeaCofeeAmount) {
        this.dailyTeaCofeeAmount = dailyTeaCofeeAmount;
    }

    /**
     * Returns null when the value is absent, and if (getIsSmoker()) would then throw
     * NullPointerException.
     */
    public Boolean getIsSmoker() {
        return isSmoker;
    }

    public void setIsSmoker(Boolean isSmoker) {
        this.isSmoker = isSmoker;
    }

    public Integer getDailyAlcoholAmount() {
        return dailyAlcoholAmount;
    }

    public void setDailyAlcoholAmount(Integer dailyAlcoholAmount) {
        this.dailyAlcoholAmount = dailyAlcoholAmount;
    }

    public Boolean getHasBloodTestResults() {
        return hasBloodTestResults;
    }

    public void setHasBloodTestResults(Boolean hasBloodTestResults) {
        this.hasBloodTestResults = hasBloodTestResults;
    }

    public int getBloodTestMeasurementUnit() {
        return bloodTestMeasurementUnit;
    }

    /**
     * The unit is a raw int; the cholesterol and sugar values are stored as given, with no
     * conversion between units here.
     */
    public void setBloodTestMeasurementUnit(int bloodTestMeasurementUnit) {
        this.bloodTestMeasurementUnit = bloodTestMeasurementUnit;
    }

    public Double getTotalCholesterol() {
        return totalCholesterol;
    }

    public void setTotalCholesterol(Double totalCholesterol) {
        this.totalCholesterol = totalCholesterol;
    }

    public Double getLdlCholesterol() {
        return ldlCholesterol;
    }

    public void setLdlCholesterol(Double ldlCholesterol) {
        this.ldlCholesterol = ldlCholesterol;
    }

    public Double getHdlCholesterol() {
        return hdlCholesterol;
    }

    public void setHdlCholesterol(Double hdlCholesterol) {
        this.hdlCholesterol = hdlCholesterol;
    }

    public Double getBloodSugar() {
        return bloodSugar;
    }

    public void setBloodSugar(Double bloodSugar) {
        this.bloodSugar = bloodSugar;
    }

    public Integer getSmallBloodPressure() {
        return smallBloodPressure;
    }

    public void setSmallBloodPressure(Integer smallBloodPressure) {
        this.smallBloodPressure = smallBloodPressure;
    }

    public Integer getBigBloodPressure() {
        return bigBloodPressure;
    }

    public void setBigBloodPressure(Integer bigBloodPressure) {
        this.bigBloodPressure = bigBloodPressure;
    }

    public Integer getDiseases() {
        return diseases;
    }

    public void setDiseases(Integer diseases) {
        this.diseases = diseases;
    }

    public Boolean getHasDiseasesInFirstDegreeRelatives() {
        return hasDiseasesInFirstDegreeRelatives;
    }

    public void setHasDiseasesInFirstDegreeRelatives(Boolean hasDiseasesInFirstDegreeRelatives) {
        this.hasDiseasesInFirstDegreeRelatives = hasDiseasesInFirstDegreeRelatives;
    }

    public Boolean getHasRegularCheckups() {
        return hasRegularCheckups;
    }

    public void setHasRegularCheckups(Boolean hasRegularCheckups) {
        this.hasRegularCheckups = hasRegularCheckups;
    }

    public Integer getJointMuscleDiseases() {
        return jointMuscleDiseases;
    }

    public void setJointMuscleDiseases(Integer jointMuscleDiseases) {
        this.jointMuscleDiseases = jointMuscleDiseases;
    }

    public Boolean getHasGymMembership() {
        return hasGymMembership;
    }

    public void setHasGymMembership(Boolean hasGymMembership) {
        this.hasGymMembership = hasGymMembership;
    }

    public List<Integer> getSportActivities() {
        return sportActivities;
    }

    public void setSportActivities(List<Integer> sportActivities) {
        this.sportActivities = sportActivities;
    }

    public Boolean getIsAnalysisComplete() {
        return isAnalysisComplete;
    }

    public int getMaximum() {
        return maximum;
    }

    /**
     * Keeps the larger of the stored and given values: starting from 0, calls with 5 and then 3
     * leave 5, and a negative argument never lowers it below 0. Nothing resets it.
     */
    public void updateMaximum(int max) {
        if (max > this.maximum) {
            this.maximum = max;
        }
    }
}
