/*
 * On each click, hands the EditText's current text to the MessageSender and then empties the
 * field.
 */
package com.renriro.composer.input.sender;

import android.view.View;
import android.widget.EditText;

public final class SendClickListener implements View.OnClickListener {

    private final MessageSender sender;
    private final EditText editText;

    public SendClickListener(MessageSender sender, EditText editText) {
        this.sender = sender;
        this.editText = editText;
    }

    @Override
    public final void onClick(View view) {
        sender.send(editText.getText());
        // send receives the live Editable rather than a String copy, and this empties that same
        // object right after.
        editText.getText().clear();
    }
}
