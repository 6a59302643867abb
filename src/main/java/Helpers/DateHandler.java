package Helpers;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date conversions. Trip dates are shown and stored in the device's date pattern (day, month and
 * four-digit year in the locale's order, e.g. dd/MM/yyyy or MM/dd/yyyy); the server takes dd/MM/yyyy.
 */
public class DateHandler {

    /** The device's date pattern. */
    public static String GetCurrentDateFormatPattern(Context context) {
        return DateFormat.getBestDateTimePattern(Locale.getDefault(), "ddMMyyyy");
    }

    /** Re-writes date from pattern "from" to pattern "to". */
    public static String FormatDate(String date, String from, String to) throws ParseException {
        return Format(Parse(date, from), to);
    }

    /** A "yyyy/M/d" date (as the date picker gives it) in the device's pattern. */
    public static String GetDBDateToLocaleFormat(String date, Context context) throws ParseException {
        return FormatDate(date, "yyyy/M/d", GetCurrentDateFormatPattern(context));
    }

    /** A date in the device's pattern as yyyyMMdd. */
    public static String GetDateYYYYMMDD(String date, Context context) throws ParseException {
        return FormatDate(date, GetCurrentDateFormatPattern(context), "yyyyMMdd");
    }

    /** A date in the device's pattern. */
    public static Date GetDate(String date, Context context) throws ParseException {
        return Parse(date, GetCurrentDateFormatPattern(context));
    }

    /** Today (at midnight), as GetDate reads a date in the device's pattern. */
    public static Date GetCurrentDate(Context context) throws ParseException {
        String pattern = GetCurrentDateFormatPattern(context);
        return Parse(Format(new Date(), pattern), pattern);
    }

    public static String GetCurrentUTCDateAsString() {
        return FormatUTC("yyyy-MM-dd");
    }

    public static String GetCurrentUTCTimeAsString() {
        return FormatUTC("HH:mm:ss");
    }

    public static String GetUTCdatetimeAsString() {
        return FormatUTC("yyyy-MM-dd HH:mm:ss");
    }

    /** Milliseconds since 1970 (UTC). */
    public static Long GetCurrentUTCdatetimeAsLong() {
        return System.currentTimeMillis();
    }

    private static Date Parse(String date, String pattern) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setLenient(false);
        return format.parse(date);
    }

    private static String Format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    private static String FormatUTC(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }
}
