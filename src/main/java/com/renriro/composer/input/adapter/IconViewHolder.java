/*
 * Holds one input icon row. It sets itself as the click listener on both the icon ImageView and
 * the whole row. Every tap, wherever it lands, is forwarded to the IconClickListener with this
 * holder as the argument.
 */
package com.renriro.composer.input.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.renriro.composer.R;

final class IconViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    final ImageView iconView;
    final IconClickListener listener;

    IconViewHolder(View itemView, IconClickListener listener) {
        super(itemView);

        this.listener = listener;

        iconView = (ImageView) itemView.findViewById(R.id.input_icon_image_view);
        iconView.setOnClickListener(this);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View iconView) {
        // The clicked view is not used, so taps on the icon and on the row give the same call.
        listener.onIconClicked(this);
    }
}
