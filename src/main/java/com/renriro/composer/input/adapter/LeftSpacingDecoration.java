/*
 * Puts space before the first item of a RecyclerView. The pixel size is read once from a dimension
 * resource, and only the item at layout position 0 gets that space as a left offset.
 */
package com.renriro.composer.input.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renriro.composer.R;

public final class LeftSpacingDecoration extends RecyclerView.ItemDecoration {

    final int leftSpacing;

    public LeftSpacingDecoration(Context context) {
        leftSpacing = context.getResources().getDimensionPixelSize(R.dimen.intercom_composer_icon_bar_left_spacing);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Other items leave outRect as it was passed in, which RecyclerView supplies as zero.
        if (parent.getChildLayoutPosition(view) == 0) {
            outRect.set(leftSpacing, 0, 0, 0);
        }
    }
}
