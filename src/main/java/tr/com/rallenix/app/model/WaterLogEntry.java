/*
 * A water intake sample stored in the WaterLog table, with its date fields inherited from BaseLog.
 */
package tr.com.rallenix.app.model;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Calendar;

import tr.com.rallenix.app.utils.DateUtils;

@DatabaseTable(tableName = "WaterLog")
public final class WaterLogEntry extends BaseLog {

	@SerializedName("Amount")
	private int amount;

	public WaterLogEntry() {
	}

	/**
	 * logDate takes the given start time, while userLogTime records the moment of construction.
	 */
	public WaterLogEntry(int amount, Calendar start) {
		this.amount = amount;
		logDate = DateUtils.toIsoDateTime(start);
		userLogTime = DateUtils.nowIsoDateTime();
	}

	/**
	 * Logs an amount of 1, dated by DateUtils.currentIsoDateTime rather than the nowIsoDateTime
	 * used for userLogTime.
	 */
	public WaterLogEntry(byte nonsense) {
		amount = 1;
		logDate = DateUtils.currentIsoDateTime();
		userLogTime = DateUtils.nowIsoDateTime();
	}

	public final int getAmount() {
		return amount;
	}

	public final void setAmount(int amount) {
		this.amount = amount;
	}
}
