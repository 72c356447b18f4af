/*
 * Orders timeline days newest first by comparing their parsed dates with the arguments reversed.
 */
package module.timeline.model;

import java.util.Comparator;

public class TimelineDaysDateComparator implements Comparator<TimelineDay> {

    @Override
    public int compare(TimelineDay lhs, TimelineDay rhs) {
        return rhs.getDate().getDate().compareTo(lhs.getDate().getDate());
    }

}
