/*
 * Expands a sparse list of dated entries into one entry per local calendar day, ending today and
 * ordered oldest first: 7 days when periodWeekOrMonth is 1, and 31 days for any other value. Each
 * day is looked up by parsing entry dates with DateUtils.parseLocalDate and comparing them with
 * isSameDay. A matching entry is reused and its date rewritten in place to yyyy-MM-dd. A day with
 * no entry gets a zero-valued placeholder dated at local midnight with a full timestamp.
 */
package tr.com.rallenix.app.utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import tr.com.rallenix.app.model.DatedValue;
import tr.com.rallenix.app.model.WeightValue;

public final class DaySeries
{
	public static List<DatedValue> fillMeasurements(List<DatedValue> values, int periodWeekOrMonth)
	{
		Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		Date dayToCheck = today.getTime();

		List<DatedValue> days = new ArrayList<DatedValue>();

		// Walks backwards from today one day per iteration, so the list is newest first until the
		// reverse below.
		for (int d = 0; d < (periodWeekOrMonth == 1 ? 7 : 31); d++)
		{
			DatedValue value = findMeasurement(dayToCheck, values);
			if (value == null)
			{
				// Create default value for this day
				value = new DatedValue();
				value.setDate(DateUtils.toIsoStartOfDay(dayToCheck));
				value.setValue(0.0d);
			}

			days.add(value);

			// Minus one day
			Calendar yesterday = Calendar.getInstance();
			yesterday.setTime(dayToCheck);
			yesterday.add(Calendar.DAY_OF_YEAR, -1);
			dayToCheck = yesterday.getTime();
		}

		// Reverse
		Collections.reverse(days);

		return days;
	}

	public static List<WeightValue> fillActivities(List<WeightValue> values, int periodWeekOrMonth)
	{
		Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		Date dayToCheck = today.getTime();

		List<WeightValue> days = new ArrayList<WeightValue>();

		for (int d = 0; d < (periodWeekOrMonth == 1 ? 7 : 31); d++)
		{
			WeightValue value = findActivity(dayToCheck, values);
			if (value == null)
			{
				// Create default value for this day
				value = new WeightValue();
				value.setDate(DateUtils.toIsoStartOfDay(dayToCheck));
				value.setValue(0.0d);
				value.resetKilograms();
				value.setGrams(0);
			}

			days.add(value);

			// Minus one day
			Calendar yesterday = Calendar.getInstance();
			yesterday.setTime(dayToCheck);
			yesterday.add(Calendar.DAY_OF_YEAR, -1);
			dayToCheck = yesterday.getTime();
		}

		// Reverse
		Collections.reverse(days);

		return days;
	}

	/**
	 * Linear scan, so a fill costs days times entries. When several entries share a day, the
	 * earliest in the list wins; entries with a null date are skipped.
	 */
	private static DatedValue findMeasurement(Date dayToFind, List<DatedValue> values)
	{
		if (values != null)
			for (DatedValue value : values)
				if (value.getDate() != null)
				{
					String dateStr = value.getDate();
					if (dateStr != null)
					{
						Date date = DateUtils.parseLocalDate(dateStr);
						if (DateUtils.isSameDay(dayToFind, date))
						{
							value.setDate(DateUtils.toIsoDay(date));
							return value;
						}
					}
				}
		return null;
	}

	private static WeightValue findActivity(Date dayToFind, List<WeightValue> values)
	{
		if (values != null)
			for (WeightValue value : values)
				if (value.getDate() != null)
				{
					String dateStr = value.getDate();
					if (dateStr != null)
					{
						Date date = DateUtils.parseLocalDate(dateStr);
						if (DateUtils.isSameDay(dayToFind, date))
						{
							value.setDate(DateUtils.toIsoDay(date));
							return value;
						}
					}
				}

		return null;
	}
}
