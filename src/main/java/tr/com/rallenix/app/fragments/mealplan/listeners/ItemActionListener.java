/*
 * Five callbacks, each receiving the index of an item that was added, removed, moved, updated or
 * selected.
 */
package tr.com.rallenix.app.fragments.mealplan.listeners;

public interface ItemActionListener {
    void onItemAdded(int index);

    void onItemRemoved(int index);

    void onItemMoved(int index);

    void onItemUpdated(int index);

    void onItemSelected(int index);
}
