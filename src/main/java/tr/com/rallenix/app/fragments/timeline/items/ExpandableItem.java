/*
 * Lets an item report whether it is currently shown expanded.
 */
package tr.com.rallenix.app.fragments.timeline.items;

public interface ExpandableItem {
    boolean isExpanded();
}
