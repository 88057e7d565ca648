// Stand-in for the maker's SDK time utilities.
package core.sdk.base.util;

import java.util.Calendar;

public class TimeUtils {
    /** The hour of day, 0-23, of {@code millis} in the default time zone. */
    public static int getHourOfDay(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar.get(Calendar.HOUR_OF_DAY);
    }
}
