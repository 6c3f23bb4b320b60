package com.ixtano.util.device;

import android.content.Context;
import android.util.DisplayMetrics;

public class SODensityUtil {

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Scales a size given for a 720px-wide design to the short side of this screen.
     */
    public static float fromPxWidth(Context context, int px) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return px * Math.min(dm.widthPixels, dm.heightPixels) / 720f;
    }
}
