/*
 * After each edit, tells a TextStateListener whether the text contains anything besides
 * whitespace; the other two TextWatcher callbacks are empty.
 */
package com.renriro.composer.textwatch;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

public final class InputTextWatcher implements TextWatcher {

    private final TextStateListener holder;

    public InputTextWatcher(TextStateListener holder) {
        this.holder = holder;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Example: "  " trims to empty and reports false, while " a " reports true. This is
        // reported after every change, not only when the answer flips.
        holder.onTextPresenceChanged(!TextUtils.isEmpty(editable.toString().trim()));
    }
}
