/*
 * Read-only holder for the Gsm string that Gson fills from JSON; null when absent.
 */
package tr.com.rallenix.app.model;

import com.google.gson.annotations.SerializedName;

public final class GsmInfo {
	@SerializedName("Gsm")
	private String gsm;

	public GsmInfo() {
	}

	public final String getGsm() {
		return gsm;
	}
}
