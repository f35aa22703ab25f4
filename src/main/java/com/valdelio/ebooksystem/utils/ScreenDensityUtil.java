/*
 * Screen measurements for an activity: pixel size, whether it is in landscape, and dp converted to
 * pixels.
 */
package com.valdelio.ebooksystem.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/**
 * Screen size, orientation and dp conversion.
 */
public class ScreenDensityUtil {

    /** {width, height} of the screen in pixels. */
    public static int[] calcScreenSize(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    /** True when the screen is turned to landscape. */
    public static boolean isScreenChange(Activity activity) {
        // Every orientation other than landscape, including undefined, returns false.
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
        // plus 0.5 gives 5 instead of 4.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
