/*
 * Turns a stored timestamp into a short age string for the recent list. It picks one of six format
 * strings, loaded once from resources, by the elapsed time. One shared instance holds the formats
 * and a Calendar, and format locks that Calendar so concurrent callers do not overwrite each
 * other's date fields.
 */
package com.syvelor.easymonogram;

import android.content.Context;

import com.syvelor.easymonogram.free.R;

import java.util.Calendar;
import java.util.Locale;

public class RelativeTimeFormatter
{
    private static RelativeTimeFormatter instance;

    private final String secondsFormat;
    private final String minutesFormat;
    private final String hoursFormat;
    private final String daysFormat;
    private final String monthFormat;
    private final String yearFormat;
    private final Calendar calendar = Calendar.getInstance();

    private RelativeTimeFormatter(Context context)
    {
        secondsFormat = context.getString(R.string.recent_date_format_seconds);
        minutesFormat = context.getString(R.string.recent_date_format_minutes);
        hoursFormat = context.getString(R.string.recent_date_format_hours);
        daysFormat = context.getString(R.string.recent_date_format_days);
        monthFormat = context.getString(R.string.recent_date_format_month);
        yearFormat = context.getString(R.string.recent_date_format_year);
    }

    public static RelativeTimeFormatter getInstance(Context context)
    {
        if (instance == null)
            {
                synchronized (RelativeTimeFormatter.class)
                    {
                        // The check is repeated under the lock so that two threads racing past the
                        // first check create only one instance.
                        if (instance == null)
                            instance = new RelativeTimeFormatter(context);
                    }
            }
        return instance;
    }

    public String format(long timestamp)
    {
        String dateString;
        synchronized (calendar)
            {
                // Elapsed time is cut down to whole seconds; the thresholds below are a minute, an
                // hour, a day, 28 days and 365 days.
                int seconds = (int) ((System.currentTimeMillis() - timestamp) / 1000l);
                if (seconds < 60)
                    {
                        // A zero age is shown as 1, so a just-saved monogram never reads as 0
                        // seconds.
                        dateString = String.format(secondsFormat, Integer.valueOf(seconds != 0 ? seconds : 1));
                    } else if (seconds < 3600)
                    {
                        dateString = String.format(minutesFormat, Integer.valueOf(seconds / 60));
                    } else if (seconds < 60 * 60 * 24)
                    {
                        // Example: 5000 seconds is past an hour and under a day, so the hours
                        // format gets 5000 / 3600 = 1.
                        dateString = String.format(hoursFormat, Integer.valueOf(seconds / 3600));
                    } else if (seconds < 60 * 60 * 24 * 28)
                    {
                        dateString = String.format(daysFormat, Integer.valueOf(seconds / (60 * 60 * 24)));
                    } else if (seconds < 60 * 60 * 24 * 365)
                    {
                        // From 28 days on the age is no longer counted; the date itself is shown,
                        // read in the default time zone of Calendar.getInstance.
                        calendar.setTimeInMillis(timestamp);
                        int day = calendar.get(Calendar.DAY_OF_MONTH);
                        String month = calendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault());
                        dateString = String.format(monthFormat, Integer.valueOf(day), month);
                    } else
                    {

                        // From 365 days on the year is added to the day and month.
                        calendar.setTimeInMillis(timestamp);
                        int day = calendar.get(Calendar.DAY_OF_MONTH);
                        String month = calendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault());
                        int year = calendar.get(Calendar.YEAR);
                        dateString = String.format(yearFormat, Integer.valueOf(day), month, Integer.valueOf(year));
                    }
            }
        return dateString;
    }
}
