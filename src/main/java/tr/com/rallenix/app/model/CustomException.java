/*
 * Declares a checked exception type that adds no fields or message of its own.
 */
package tr.com.rallenix.app.model;

public class CustomException extends Exception { }
