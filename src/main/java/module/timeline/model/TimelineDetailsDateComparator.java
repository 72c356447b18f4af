/*
 * Orders timeline details newest first. A detail with a log is dated by the log's user log time,
 * parsed from JSON. A detail without a log uses its own date.
 */
package module.timeline.model;

import java.util.Comparator;
import java.util.Date;

import model.TimelineDetail;

import utils.DateTimeHelper;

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
        // Details without a date are ordered after all dated details.
        if (lhsDate == null || rhsDate == null) {
            return lhsDate == rhsDate ? 0 : (lhsDate == null ? 1 : -1);
        }
        // The arguments are swapped to give descending order: a later lhs returns a negative value
        // and sorts first.
        return rhsDate.compareTo(lhsDate);
    }

}
