package tr.com.rallenix.app.view;

import android.view.View;

/**
 * This interface ItemClickListener is used to handle item click
 */
public interface ItemClickListener {
    /**
     * Called with the clicked row's view and its position.
     */
    void onItemClick(View convertView, int index);
}
