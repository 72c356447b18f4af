/*
 * Callback that IconViewHolder calls with itself when its icon or row is tapped.
 */
package com.renriro.composer.input.adapter;

import android.support.v7.widget.RecyclerView;

public interface IconClickListener {

    void onIconClicked(RecyclerView.ViewHolder item);

}
