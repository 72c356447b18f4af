package com.optimizely;

/**
 * Options for the current operating mode of the SDK
 */
public enum OptimizelyMode {
    NORMAL("Normal"),
    EDIT("Edit"),
    PREVIEW("Preview");

    private final String label;

    OptimizelyMode(String label) {
        this.label = label;
    }

    /**
     * Returns the display label, e.g. "Edit" for EDIT, rather than the constant name.
     */
    @Override
    public final String toString() {
        return label;
    }
}
