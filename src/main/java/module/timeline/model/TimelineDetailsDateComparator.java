package module.timeline.model;

import java.util.Comparator;
import java.util.Date;

import model.TimelineDetail;

import utils.DateTimeHelper;

/**
 * Newest first. A logged detail is ordered by its user log time; otherwise the detail's own date
 * is used.
 */
public class TimelineDetailsDateComparator implements Comparator<TimelineDetail> {

    @Override
    public int compare(TimelineDetail lhs, TimelineDetail rhs) {
        Date lhsDate, rhsDate;
        if (lhs.getLog() == null) {
            lhsDate = lhs.getDate();
        } else {
            lhsDate = DateTimeHelper.getDateFromJSON(lhs.getLog().getUserLogTime());
        }
        if (rhs.getLog() == null) {
            rhsDate = rhs.getDate();
        } else {
            rhsDate = DateTimeHelper.getDateFromJSON(rhs.getLog().getUserLogTime());
        }
        // When either date is null, lhs is always reported as greater, whatever the argument
        // order.
        return (rhsDate == null || lhsDate == null) ? 1 : rhsDate.compareTo(lhsDate);
    }

}
