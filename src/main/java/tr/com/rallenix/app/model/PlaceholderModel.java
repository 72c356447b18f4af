/*
 * Serializable type with no fields or behaviour of its own.
 */
package tr.com.rallenix.app.model;

import java.io.Serializable;

public final class PlaceholderModel implements Serializable { }
