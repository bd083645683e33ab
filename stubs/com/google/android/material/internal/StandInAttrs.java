// Helper of this app's UI stand-ins (Material widgets, CardView, RoundCornerProgressBar, charts):
// reads a layout's app:* attributes by name, since the stand-ins ship no attrs.xml. Not a library API.
package com.google.android.material.internal;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * Looks up an XML attribute by its local name (e.g. "cardCornerRadius" for app:cardCornerRadius)
 * and turns it into a value: a resource reference (@color/..., @dimen/..., @drawable/...), a theme
 * attribute (?attr/...), or a literal ("#FF0000", "8dp", "0.5", "true").
 */
public final class StandInAttrs {
    private StandInAttrs() {}

    private static int index(AttributeSet attrs, String name) {
        if (attrs == null) return -1;
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if (name.equals(attrs.getAttributeName(i))) return i;
        }
        return -1;
    }

    /** Whether the attribute is present. */
    public static boolean has(AttributeSet attrs, String name) {
        return index(attrs, name) >= 0;
    }

    /** The raw string value, or null. */
    public static String string(Context context, AttributeSet attrs, String name) {
        int i = index(attrs, name);
        if (i < 0) return null;
        int res = attrs.getAttributeResourceValue(i, 0);
        if (res != 0) {
            try {
                return context.getResources().getString(res);
            } catch (Resources.NotFoundException e) {
                return attrs.getAttributeValue(i);
            }
        }
        return attrs.getAttributeValue(i);
    }

    /** The resource id the attribute refers to, or 0. */
    public static int resourceId(Context context, AttributeSet attrs, String name) {
        int i = index(attrs, name);
        if (i < 0) return 0;
        int res = attrs.getAttributeResourceValue(i, 0);
        if (res != 0) return res;
        TypedValue tv = themeValue(context, attrs.getAttributeValue(i));
        return tv != null ? tv.resourceId : 0;
    }

    private static TypedValue themeValue(Context context, String raw) {
        if (raw == null || !raw.startsWith("?")) return null;
        try {
            int attr = Integer.parseInt(raw.substring(1));
            TypedValue tv = new TypedValue();
            if (context.getTheme().resolveAttribute(attr, tv, true)) return tv;
        } catch (NumberFormatException ignored) {
        }
        return null;
    }

    /** A colour, or [def]. */
    public static int color(Context context, AttributeSet attrs, String name, int def) {
        int i = index(attrs, name);
        if (i < 0) return def;
        String raw = attrs.getAttributeValue(i);
        int res = attrs.getAttributeResourceValue(i, 0);
        TypedValue tv = themeValue(context, raw);
        if (tv != null) {
            if (tv.type >= TypedValue.TYPE_FIRST_COLOR_INT && tv.type <= TypedValue.TYPE_LAST_COLOR_INT) return tv.data;
            res = tv.resourceId;
        }
        if (res != 0) {
            try {
                return context.getColorStateList(res).getDefaultColor();
            } catch (Resources.NotFoundException e) {
                return def;
            }
        }
        try {
            return raw != null ? Color.parseColor(raw) : def;
        } catch (IllegalArgumentException e) {
            return def;
        }
    }

    /** A dimension in pixels, or [def]. */
    public static float dimension(Context context, AttributeSet attrs, String name, float def) {
        int i = index(attrs, name);
        if (i < 0) return def;
        String raw = attrs.getAttributeValue(i);
        int res = attrs.getAttributeResourceValue(i, 0);
        TypedValue tv = themeValue(context, raw);
        if (tv != null) {
            if (tv.type == TypedValue.TYPE_DIMENSION) return tv.getDimension(context.getResources().getDisplayMetrics());
            res = tv.resourceId;
        }
        if (res != 0) {
            try {
                return context.getResources().getDimension(res);
            } catch (Resources.NotFoundException e) {
                return def;
            }
        }
        if (raw == null) return def;
        String[][] units = {{"dip", "" + TypedValue.COMPLEX_UNIT_DIP}, {"dp", "" + TypedValue.COMPLEX_UNIT_DIP},
                {"sp", "" + TypedValue.COMPLEX_UNIT_SP}, {"px", "" + TypedValue.COMPLEX_UNIT_PX},
                {"pt", "" + TypedValue.COMPLEX_UNIT_PT}, {"in", "" + TypedValue.COMPLEX_UNIT_IN},
                {"mm", "" + TypedValue.COMPLEX_UNIT_MM}};
        for (String[] u : units) {
            if (raw.endsWith(u[0])) {
                try {
                    float v = Float.parseFloat(raw.substring(0, raw.length() - u[0].length()));
                    return TypedValue.applyDimension(Integer.parseInt(u[1]), v, context.getResources().getDisplayMetrics());
                } catch (NumberFormatException e) {
                    return def;
                }
            }
        }
        return def;
    }

    /** A number, or [def]. */
    public static float number(Context context, AttributeSet attrs, String name, float def) {
        String s = string(context, attrs, name);
        if (s == null) return def;
        try {
            return Float.parseFloat(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** A boolean, or [def]. */
    public static boolean bool(Context context, AttributeSet attrs, String name, boolean def) {
        String s = string(context, attrs, name);
        if (s == null) return def;
        return "true".equalsIgnoreCase(s.trim());
    }
}
