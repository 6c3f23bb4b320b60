/*
 * Looks up resource ids by name and type in the app's own package, so callers need no compile-time
 * R constants. It also gets strings in the language chosen through HCUtils and tells whether a
 * context can still be used.
 */
package com.ixtano.util.common;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

import com.ixtano.hc.u.HCUtils;

/**
 * Resource look-ups by name in the app's package.
 */
public class SOCommonUtil {

    private static int getRes(Context context, String name, String type) {
        // getIdentifier returns 0 when no resource has that name and type, and callers get that 0
        // as it is.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getRes4Sty(Context context, String name) {
        return getRes(context, name, "style");
    }

    public static int getRes4Lay(Context context, String name) {
        return getRes(context, name, "layout");
    }

    public static int getRes4Id(Context context, String name) {
        return getRes(context, name, "id");
    }

    public static int getRes4Dra(Context context, String name) {
        return getRes(context, name, "drawable");
    }

    /**
     * The string in the language set by updateLanguage, else in the device's language.
     */
    public static String getRes4LocaleStr(Context context, String name) {
        if (HCUtils.getLocale() != null) {
            // This copies the current configuration and changes only the locale, so other settings
            // carry over; the context is rebuilt from it just for this look-up.
            Configuration config = new Configuration(context.getResources().getConfiguration());
            config.setLocale(HCUtils.getLocale());
            context = context.createConfigurationContext(config);
        }
        // With no string of that name the id is 0 and getString throws.
        return context.getString(getRes(context, name, "string"));
    }

    /**
     * False for null and for a finishing or destroyed activity.
     */
    public static boolean hasContext(Context context) {
        if (context instanceof Activity) {
            return !((Activity) context).isFinishing() && !((Activity) context).isDestroyed();
        }
        return context != null;
    }
}
