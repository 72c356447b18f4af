/*
 * Declares an empty interface with no methods, so implementing it only tags a type.
 */
package tr.com.rallenix.app.model;

public interface Marker {
}
