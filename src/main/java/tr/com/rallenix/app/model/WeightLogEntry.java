/*
 * A weight sample in kilograms stored in the WeightLog table, with its date fields inherited from
 * BaseLog.
 */
package tr.com.rallenix.app.model;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Calendar;

import tr.com.rallenix.app.utils.DateUtils;

/**
 * A Weight Log Sample
 */
@DatabaseTable(tableName = "WeightLog")
public final class WeightLogEntry extends BaseLog implements Serializable {

	@SerializedName("Kilograms")
	private double kilograms;

	public WeightLogEntry() {
	}

	/**
	 * logDate takes entryDate while userLogTime records the moment this object is created, so a
	 * back-dated entry keeps both times.
	 */
	public WeightLogEntry(double kilograms, Calendar entryDate) {
		this.kilograms = kilograms;
		logDate = DateUtils.toIsoDateTime(entryDate);
		userLogTime = DateUtils.nowIsoDateTime();
	}

	public final double getKilograms() {
		return kilograms;
	}

	public final void setKilograms(double value) {
		kilograms = value;
	}
}
