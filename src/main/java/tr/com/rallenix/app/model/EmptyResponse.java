/*
 * Has no fields, so Gson maps any JSON object onto it and drops every key.
 */
package tr.com.rallenix.app.model;

import java.io.Serializable;

public final class EmptyResponse implements Serializable { }
