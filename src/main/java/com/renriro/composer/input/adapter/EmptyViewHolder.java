/*
 * Holds the placeholder row used for EmptyInput entries and disables that row's view.
 */
package com.renriro.composer.input.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

final class EmptyViewHolder extends RecyclerView.ViewHolder {

    EmptyViewHolder(View itemView) {
        super(itemView);
        itemView.setEnabled(false);
    }
}
