/*
 * Holds an int count that callers can only read, through getCount.
 */
package com.renriro.composer.input.state;

public final class SelectionState {

    private int count;

    public final int getCount() {
        return count;
    }
}
