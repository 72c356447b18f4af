/*
 * Holds one spinner entry: a display label plus an arbitrary tag object that callers can attach
 * and read back. Both fields start null when the no-argument constructor is used.
 */
package tr.com.rallenix.app.view;

/**
 * This class SpinnerItem is data object class
 */
public final class SpinnerItem {

    public SpinnerItem() {

    }

    public SpinnerItem(String label) {
        this.label = label;
    }

    private String label;

    private Object tag;

    public final String getLabel() {
        return label;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final void setTag(Object tag) {
        this.tag = tag;
    }

    public final Object getTag() {
        return tag;
    }
}
