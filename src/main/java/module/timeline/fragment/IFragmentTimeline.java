/*
 * Contract for handling delete and edit actions on a timeline detail at a list position.
 */
package module.timeline.fragment;

import model.TimelineDetail;

public interface IFragmentTimeline {

    void onClickDelete(TimelineDetail timelineDetail, int position);
    void onClickEdit(TimelineDetail timelineDetail, int position);
}
