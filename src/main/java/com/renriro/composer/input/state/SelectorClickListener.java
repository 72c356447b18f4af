/*
 * Click listener that holds the SelectionState passed to its constructor.
 */
package com.renriro.composer.input.state;

import android.view.View;

public final class SelectorClickListener implements View.OnClickListener {

    private SelectionState state;

    public SelectorClickListener(SelectionState selectionState) {
        state = selectionState;
    }

    @Override
    public final void onClick(View view) {
    }
}
