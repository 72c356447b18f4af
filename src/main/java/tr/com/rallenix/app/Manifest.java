package tr.com.rallenix.app;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
	/**
	 * Permission name constants; each value is prefixed with the application package name.
	 */
	public static final class permission {
		public static final String C2D_MESSAGE = "tr.com.rallenix.app.permission.C2D_MESSAGE";
	}
}
