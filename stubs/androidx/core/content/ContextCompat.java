// Stand-in for androidx.core:core's ContextCompat, used by this app's screens for colours and
// drawables (TaskActivity and helpers).
package androidx.core.content;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

/** Hands off to the Context methods that exist on every API level this app runs on. */
public class ContextCompat {
    protected ContextCompat() {}

    public static int getColor(Context context, int id) { return context.getColor(id); }

    public static Drawable getDrawable(Context context, int id) { return context.getDrawable(id); }

    public static ColorStateList getColorStateList(Context context, int id) { return context.getColorStateList(id); }

    public static void startActivity(Context context, Intent intent, Bundle options) { context.startActivity(intent, options); }

    public static int checkSelfPermission(Context context, String permission) { return context.checkSelfPermission(permission); }
}
