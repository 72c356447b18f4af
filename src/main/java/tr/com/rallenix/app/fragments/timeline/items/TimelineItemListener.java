/*
 * Receives timeline event clicks, with or without the clicked position.
 */
package tr.com.rallenix.app.fragments.timeline.items;

import tr.com.rallenix.app.model.TimelineEvent;

public interface TimelineItemListener {

    void onItemClick(TimelineEvent item);

    void onItemClick(TimelineEvent item, int position);
}
