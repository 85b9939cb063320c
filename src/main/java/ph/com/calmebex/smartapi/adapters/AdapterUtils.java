/*
 * Shared string and date helpers for the JSON adapters; the date helpers return null instead of
 * throwing when a value cannot be parsed or formatted.
 */
package ph.com.calmebex.smartapi.adapters;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Utility methods for adapters.
 */
public class AdapterUtils {
    /**
     * Only null or zero length counts as blank; a string of spaces is not blank.
     */
    public static boolean isBlank(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * Returns true at the first blank argument; with no arguments it returns false.
     */
    public static boolean isAnyBlank(CharSequence... strings) {
        boolean result = false;
        for (CharSequence str : strings) {
            if (isBlank(str)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * A new formatter per call keeps SimpleDateFormat instances unshared, and Locale.US fixes
     * month and AM/PM text.
     */
    public static Date parseDate(String raw, String format) {
        Date date = null;
        try {
            date = new SimpleDateFormat(format, Locale.US).parse(raw);
        } catch (ParseException e) {
            // do nothing
        }
        return date;
    }

    /**
     * Any exception, including one from a null date, yields null, which JsonWriter.value writes as
     * a JSON null.
     */
    public static String formatDate(Date date, String format) {
        String result = null;
        try {
            result = new SimpleDateFormat(format, Locale.US).format(date);
        } catch (Exception e) {
            // do nothing
        }
        return result;
    }
}
