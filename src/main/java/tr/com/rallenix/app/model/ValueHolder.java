/*
 * Immutable wrapper of one int set at construction, typed as a Marker.
 */
package tr.com.rallenix.app.model;

public final class ValueHolder implements Marker {
	private int value;

	public ValueHolder(int value) {
		this.value = value;
	}

	public final int getValue() {
		return value;
	}
}
