/*
 * Declares a serializable class with no fields or methods, so its instances carry no data.
 */
package tr.com.rallenix.app.model;

import java.io.Serializable;

public final class EmptyPayload implements Serializable {
}
