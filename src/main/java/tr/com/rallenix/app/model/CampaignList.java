/*
 * Wraps the CampaignList JSON array; getCampaigns returns the list Gson built, or null when the
 * key is absent.
 */
package tr.com.rallenix.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public final class CampaignList implements Serializable {

	@SerializedName("CampaignList")
	private List<Campaign> campaigns;

	public CampaignList() {
	}

	public final List<Campaign> getCampaigns() {
		return campaigns;
	}
}
