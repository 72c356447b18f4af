/*
 * Dated weight reading with kilograms and an optional grams count; kilograms can only be zeroed,
 * and grams can only be set.
 */
package tr.com.rallenix.app.model;

import com.google.gson.annotations.SerializedName;

public final class WeightValue extends DatedValue {

	@SerializedName("Kilograms")
	private double kilograms;
	@SerializedName("Grams")
	private Integer grams;

	public final double getKilograms() {
		return kilograms;
	}

	public final void resetKilograms() {
		this.kilograms = 0.0;
	}

	public final void setGrams(Integer grams) {
		this.grams = grams;
	}
}
