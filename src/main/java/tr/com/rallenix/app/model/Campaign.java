/*
 * Name and URL pair filled by Gson from the Name and Url keys and exposed read-only.
 */
package tr.com.rallenix.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class Campaign implements Serializable {

	@SerializedName("Name")
	private String name;
	@SerializedName("Url")
	private String url;

	public Campaign() {
	}

	public final String getName() {
		return name;
	}

	public final String getUrl() {
		return url;
	}
}
