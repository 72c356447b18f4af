/*
 * Lets a timeline list entry report whether it is a section entry.
 */
package module.timeline;

public interface ITimelineListItem {

    boolean isSection();
}
