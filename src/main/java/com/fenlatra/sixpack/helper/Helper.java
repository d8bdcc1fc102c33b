/*
 * Static helpers shared by the managers: lookup of a resource id by name, and the date checks
 * WeeklyTask uses to decide whether a week is running and which day of it today is.
 */
package com.fenlatra.sixpack.helper;

import android.content.Context;
import android.content.res.Resources;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class Helper {
    static public final int getResourceId(String string, String type, Context context) {
        Resources res = context.getResources();
        int resourceId = res.getIdentifier(string, type, context.getApplicationInfo().packageName);
        // getIdentifier returns 0 when the app's package has no resource of that name and type, so
        // this throws rather than hand back an unusable id.
        if (resourceId == 0) {
            throw new IllegalArgumentException("No resource string found with name " + string);
        }
        else {
            return resourceId;
        }
    }

    static public final boolean isBetweenDate(Date someDate, Date dateA, Date dateB) {
        // Both bounds are strict, so a date equal to dateA or dateB counts as outside.
        if (someDate.after(dateA) && someDate.before(dateB))
            return true;

        return false;
    }

    static public final long numberOfDaysFromStartDate(Date someDate, Date startDate) {
        long diff = Math.abs(someDate.getTime() - startDate.getTime());
        // The conversion truncates, so dates 36 hours apart give 1; because of the absolute value
        // the argument order does not matter.
        return TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
    }
}
