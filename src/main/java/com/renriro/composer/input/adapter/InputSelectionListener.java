/*
 * Receives InputAdapter's new selection with its list index and the two flags given by the caller.
 */
package com.renriro.composer.input.adapter;

import com.renriro.composer.input.ComposerInput;

public interface InputSelectionListener {

    void onInputSelected(ComposerInput composerInput, int inputIndex, boolean justify, boolean notify);

}
