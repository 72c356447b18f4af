/*
 * Converts between epoch milliseconds, Date, Calendar and text in several fixed patterns, most
 * often yyyy-MM-dd'T'HH:mm:ss with no zone suffix. Every method that takes a date string passes it
 * through parseAnyDate, so they all accept the same inputs. All methods except the UTC variant use
 * the device's default time zone and locale. Month names come either from the locale or from the
 * app's string resources. Each method builds its own formatter, except isSameDay, which uses the
 * shared compactDateFormat.
 */
package tr.com.rallenix.app.utils;

import android.content.res.Resources;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import tr.com.rallenix.app.R;

public final class DateUtils
{
	/**
	 * Day key for isSameDay: two instants match when their yyyyMMdd text in the default zone is
	 * equal.
	 */
	private static SimpleDateFormat	compactDateFormat	= new SimpleDateFormat("yyyyMMdd");

	private static Integer			cachedYear			= null;

	/**
	 * Formats in the default zone without writing the offset, so any reader must assume local
	 * time.
	 */
	public static String toIsoDateTime(long date)
	{
		Date dt = new Date(date);
		Calendar cal = Calendar.getInstance();
		cal.setTime(dt);

		java.text.SimpleDateFormat dateFormatter = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

		return dateFormatter.format(cal.getTime());
	}

	/**
	 * Same output shape as toIsoDateTime, but the formatter's zone is UTC, so the clock time is
	 * shifted by the device offset; no 'Z' is appended.
	 */
	public static String toIsoDateTimeUtc(long date)
	{
		Date dt = new Date(date);
		Calendar cal = Calendar.getInstance();
		cal.setTime(dt);

		java.text.SimpleDateFormat dateFormatter = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		dateFormatter.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));

		return dateFormatter.format(cal.getTime());
	}

	/**
	 * MMM gives the locale's abbreviated month name; day and year stay numeric.
	 */
	public static String toShortDate(long date)
	{
		Date dt = new Date(date);
		java.text.SimpleDateFormat dateFormatter = new java.text.SimpleDateFormat("dd MMM yyyy");

		return dateFormatter.format(dt);
	}

	/**
	 * Same as toShortDate, but with the full month name from the default locale.
	 */
	public static String toLongDate(long date)
	{
		Date dt = new Date(date);
		java.text.SimpleDateFormat dateFormatter = new java.text.SimpleDateFormat("dd MMMM yyyy");

		return dateFormatter.format(dt);
	}

	/**
	 * 24-hour clock with minutes only; seconds are dropped.
	 */
	public static String toTime(long date)
	{
		Date dt = new Date(date);
		java.text.SimpleDateFormat dateFormatter = new java.text.SimpleDateFormat("HH:mm");

		return dateFormatter.format(dt);
	}

	/**
	 * Normalises any string parseAnyDate accepts to yyyyMMdd; when no pattern matches, the null
	 * Date reaches format and the call throws.
	 */
	public static String toCompactDate(String date)
	{
		Date dt = parseAnyDate(date);

		java.text.SimpleDateFormat dateFormatter = new java.text.SimpleDateFormat("yyyyMMdd");

		return dateFormatter.format(dt);
	}

	/**
	 * Alias for parseAnyDate, so it returns null rather than throwing on unrecognised text.
	 */
	public static Date parseDate(String date)
	{
		return parseAnyDate(date);
	}

	/**
	 * getYear, getMonth and getDay each return one zero-padded field as text, for example a month
	 * as 01 to 12, and all of them throw when parseAnyDate returns null.
	 */
	public static String getYear(String date)
	{
		Date dt = parseAnyDate(date);

		java.text.SimpleDateFormat dateFormatter = new java.text.SimpleDateFormat("yyyy");

		return dateFormatter.format(dt);
	}

	public static String getMonth(String date)
	{
		Date dt = parseAnyDate(date);

		java.text.SimpleDateFormat dateFormatter = new java.text.SimpleDateFormat("MM");

		return dateFormatter.format(dt);
	}

	public static String getDay(String date)
	{
		Date dt = parseAnyDate(date);

		java.text.SimpleDateFormat dateFormatter = new java.text.SimpleDateFormat("dd");

		return dateFormatter.format(dt);
	}

	/**
	 * Appends the abbreviated weekday after a comma, in the default locale.
	 */
	public static String toDisplayDate(String date)
	{
		Date dt = parseAnyDate(date);

		java.text.SimpleDateFormat dateFormatter = new java.text.SimpleDateFormat("dd MMMM yyyy, EEE");

		return dateFormatter.format(dt);
	}

	/**
	 * Gives the same output as nowIsoDateTime: the current instant in the default zone.
	 */
	public static String currentIsoDateTime()
	{
		Calendar cal = Calendar.getInstance();

		java.text.SimpleDateFormat dateFormatter = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

		return dateFormatter.format(cal.getTime());
	}

	/**
	 * Only the Calendar's instant is used; the formatter applies the default zone, not the
	 * Calendar's own zone.
	 */
	public static String toIsoDateTime(Calendar fromCal)
	{
		java.text.SimpleDateFormat dateFormatter = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

		return dateFormatter.format(fromCal.getTime());
	}

	/**
	 * The Calendar round trip keeps the same instant, so this equals formatting dt directly; a
	 * null dt throws in setTime.
	 */
	public static String toIsoDateTimeFromDate(Date dt)
	{
		Calendar cal = Calendar.getInstance();
		cal.setTime(dt);

		java.text.SimpleDateFormat dateFormatter = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

		return dateFormatter.format(cal.getTime());
	}

	/**
	 * Zeroes hour, minute and second in the default zone; milliseconds stay, but the pattern does
	 * not print them, so the text always ends in T00:00:00. DaySeries dates its placeholder days
	 * with this.
	 */
	public static String toIsoStartOfDay(Date date)
	{
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);

		java.text.SimpleDateFormat dateFormatter = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

		return dateFormatter.format(cal.getTime());
	}

	/**
	 * Only the date part is printed, so clearing the time fields does not change the result: the
	 * local day containing date.
	 */
	public static String toIsoDay(Date date)
	{
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);

		java.text.SimpleDateFormat dateFormatter = new java.text.SimpleDateFormat("yyyy-MM-dd");

		return dateFormatter.format(cal.getTime());
	}

	public static String todayIsoDate()
	{
		Calendar cal = Calendar.getInstance();

		java.text.SimpleDateFormat dateFormatter = new java.text.SimpleDateFormat("yyyy-MM-dd");

		return dateFormatter.format(cal.getTime());
	}

	public static String nowIsoDateTime()
	{
		Calendar cal = Calendar.getInstance();

		java.text.SimpleDateFormat dateFormatter = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

		return dateFormatter.format(cal.getTime());
	}

	/**
	 * month is zero-based as in Calendar, so month 1 prints -02-. Hour, minute and second keep the
	 * current time of day from getInstance, so the result is not midnight. Calendar is lenient, so
	 * day 32 rolls into the next month.
	 */
	public static String toIsoDate(int year, int month, int day)
	{
		Calendar cal = Calendar.getInstance();
		cal.set(year, month, day);

		java.text.SimpleDateFormat dateFormatter = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

		return dateFormatter.format(cal.getTime());
	}

	public static String toTimeFromDate(Date dt)
	{
		java.text.SimpleDateFormat dateFormatter = new java.text.SimpleDateFormat("HH:mm");

		return dateFormatter.format(dt);
	}

	/**
	 * Tries the parsers in a fixed order, returns the first success, and returns null when all of
	 * them fail; parse errors are swallowed. The first attempt uses the locale's default pattern.
	 * DateFormat.parse accepts a matching prefix and ignores trailing text, so longer patterns
	 * must come before shorter ones; if yyyy-MM-dd came first, every timestamp would lose its
	 * time.
	 */
	public static Date parseAnyDate(String date)
	{
		Date d = null;

		SimpleDateFormat anyDateFormat = new SimpleDateFormat();
		try
		{
			return anyDateFormat.parse(date);
		}
		catch (Exception e)
		{
		}

		// Z reads a numeric offset such as +0300, so strings with an explicit zone keep it.
		anyDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
		try
		{
			return anyDateFormat.parse(date);
		}
		catch (Exception e)
		{
		}

		// Here Z is a literal letter: it is matched and then discarded, and the time is read in
		// the default zone, not UTC.
		anyDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
		try
		{
			return anyDateFormat.parse(date);
		}
		catch (Exception e)
		{
		}

		// This zone-less form comes after the zone variants; placed earlier, it would match their
		// prefix and drop the offset.
		anyDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		try
		{
			return anyDateFormat.parse(date);
		}
		catch (Exception e)
		{
		}

		// The same three variants again, with a space instead of T between date and time.
		anyDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ssZ");
		try
		{
			return anyDateFormat.parse(date);
		}
		catch (Exception e)
		{
		}

		anyDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss'Z'");
		try
		{
			return anyDateFormat.parse(date);
		}
		catch (Exception e)
		{
		}

		anyDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try
		{
			return anyDateFormat.parse(date);
		}
		catch (Exception e)
		{
		}

		// Date only, giving local midnight; it is last because it matches the start of every
		// longer form.
		anyDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		try
		{
			return anyDateFormat.parse(date);
		}
		catch (Exception e)
		{
		}

		return d;
	}

	/**
	 * Which patterns are tried depends on the sign of the device's current UTC offset. When the
	 * offset is positive, the locale default pattern is tried before yyyy-MM-dd; otherwise only
	 * yyyy-MM-dd is tried. Since yyyy-MM-dd accepts a prefix, a full timestamp yields local
	 * midnight of its date. Returns null when nothing matches.
	 */
	public static Date parseLocalDate(String date)
	{
		Date d = null;

		long now = System.currentTimeMillis();
		// The offset is read at the current moment, so the chosen branch can change when daylight
		// saving starts or ends.
		boolean isDaylight = Calendar.getInstance().getTimeZone().getOffset(now) > 0;

		if (isDaylight)
		{
			SimpleDateFormat anyDateFormat = new SimpleDateFormat();
			try
			{
				return anyDateFormat.parse(date);
			}
			catch (Exception e)
			{
				anyDateFormat = new SimpleDateFormat("yyyy-MM-dd");
				try
				{
					return anyDateFormat.parse(date);
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
			}
		}
		else
		{
			SimpleDateFormat anyDateFormat = new SimpleDateFormat();
			try
			{
				anyDateFormat = new SimpleDateFormat("yyyy-MM-dd");
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}

			try
			{
				return anyDateFormat.parse(date);
			}
			catch (Exception e)
			{
			}
		}

		return d;
	}

	/**
	 * Slices fixed positions, so the separator characters can be anything; input shorter than ten
	 * characters throws StringIndexOutOfBoundsException.
	 */
	public static String reorderDmyToIso(String date)
	{
		// date comes dd-MM-yyyy
		String day = date.substring(0, 2);
		String month = date.substring(3, 5);
		String year = date.substring(6, 10);
		// So reorder to yyyy-MM-dd
		return year + "-" + month + "-" + day;
	}

	/**
	 * Needs at least eleven characters at fixed positions. The month text is compared
	 * case-insensitively with each localized abbreviation, and an unknown name falls back to 01.
	 * For example, day 20 with the February abbreviation gives year-02-20.
	 */
	public static String parseLocalizedDate(Resources res, String date)
	{
		// format (20 Feb 2015)
		String day = date.substring(0, 2);
		String month = date.substring(3, 6);
		String year = date.substring(7, 11);

		String monthNumber = "01";
		if (res.getString(R.string.jan).compareToIgnoreCase(month) == 0)
			monthNumber = "01";
		else if (res.getString(R.string.feb).compareToIgnoreCase(month) == 0)
			monthNumber = "02";
		else if (res.getString(R.string.mar).compareToIgnoreCase(month) == 0)
			monthNumber = "03";
		else if (res.getString(R.string.apr).compareToIgnoreCase(month) == 0)
			monthNumber = "04";
		else if (res.getString(R.string.may).compareToIgnoreCase(month) == 0)
			monthNumber = "05";
		else if (res.getString(R.string.jun).compareToIgnoreCase(month) == 0)
			monthNumber = "06";
		else if (res.getString(R.string.jul).compareToIgnoreCase(month) == 0)
			monthNumber = "07";
		else if (res.getString(R.string.aug).compareToIgnoreCase(month) == 0)
			monthNumber = "08";
		else if (res.getString(R.string.sep).compareToIgnoreCase(month) == 0)
			monthNumber = "09";
		else if (res.getString(R.string.oct).compareToIgnoreCase(month) == 0)
			monthNumber = "10";
		else if (res.getString(R.string.nov).compareToIgnoreCase(month) == 0)
			monthNumber = "11";
		else if (res.getString(R.string.dec).compareToIgnoreCase(month) == 0)
			monthNumber = "12";

		// So reorder to yyyy-MM-dd
		return year + "-" + monthNumber + "-" + day;
	}

	/**
	 * The reverse of parseLocalizedDate. Any failure, including text that parseAnyDate rejects
	 * (its null Date makes setTime throw), returns an empty string.
	 */
	public static String formatLocalizedDate(Resources res, String date)
	{
		// output format (20 Feb 2015)
		String day = "";
		String month = "";
		String year = "";

		try
		{
			Date dt = parseAnyDate(date);
			Calendar cal = Calendar.getInstance();
			cal.setTime(dt);

			// The trailing space stays in day, so a length under 3 means one digit: 5 becomes "5 "
			// and then "05 ".
			day += cal.get(Calendar.DAY_OF_MONTH) + " ";
			// Calendar months are zero-based, hence the +1, giving 1 to 12 as text.
			month = "" + (cal.get(Calendar.MONTH) + 1);
			year = "" + (cal.get(Calendar.YEAR));

			if (day.length() < 3)
				day = "0" + day;

			// Months 1 to 9 are one character and are mapped here; 10 to 12 go to the else branch.
			// Each name carries the space before the year.
			if (month.length() < 2)
			{
				if (month.compareToIgnoreCase("1") == 0)
					month = res.getString(R.string.jan) + " ";
				else if (month.compareToIgnoreCase("2") == 0)
					month = res.getString(R.string.feb) + " ";
				else if (month.compareToIgnoreCase("3") == 0)
					month = res.getString(R.string.mar) + " ";
				else if (month.compareToIgnoreCase("4") == 0)
					month = res.getString(R.string.apr) + " ";
				else if (month.compareToIgnoreCase("5") == 0)
					month = res.getString(R.string.may) + " ";
				else if (month.compareToIgnoreCase("6") == 0)
					month = res.getString(R.string.jun) + " ";
				else if (month.compareToIgnoreCase("7") == 0)
					month = res.getString(R.string.jul) + " ";
				else if (month.compareToIgnoreCase("8") == 0)
					month = res.getString(R.string.aug) + " ";
				else if (month.compareToIgnoreCase("9") == 0)
					month = res.getString(R.string.sep) + " ";
			}
			else
				if (month.compareToIgnoreCase("10") == 0)
					month = res.getString(R.string.oct) + " ";
				else if (month.compareToIgnoreCase("11") == 0)
					month = res.getString(R.string.nov) + " ";
				else if (month.compareToIgnoreCase("12") == 0)
					month = res.getString(R.string.dec) + " ";

			return day + month + year;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			return "";
		}
	}

	/**
	 * Returns the year in the default zone, or 0 when the text cannot be parsed, because setTime
	 * throws on the null Date and the catch falls through.
	 */
	public static int getYearOf(String field)
	{
		{
			try
			{
				Date dt = parseAnyDate(field);
				Calendar cal = Calendar.getInstance();
				cal.setTime(dt);

				int day = cal.get(Calendar.DAY_OF_MONTH);
				int month = cal.get(Calendar.MONTH);
				int year = cal.get(Calendar.YEAR);

				return year;
			}
			catch (Exception ex)
			{
			}
			return 0;
		}
	}

	/**
	 * Compares the yyyyMMdd text of both dates, so the time of day is ignored.
	 */
	public static boolean isSameDay(Date date1, Date date2)
	{
		if (compactDateFormat.format(date1).equals(compactDateFormat.format(date2)))
		{
			// Same day
			return true;
		}
		else
		{
			return false;
		}
	}
}
