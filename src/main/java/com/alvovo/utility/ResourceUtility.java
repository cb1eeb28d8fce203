/*
 * Wraps Android resource lookups so that callers without a Context can read strings, colours,
 * drawables, dimensions and more through the application context. Theme-attribute lookups take a
 * context instead, because attributes resolve against that context's theme. Name-based lookups
 * turn a resource name into an id in the app's own package and report a missing one as 0 or null.
 */
package com.alvovo.utility;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;

import com.alvovo.travolution.Travolution;

import java.util.Locale;

/**
 * Resource lookups through the application context, for code that holds no Context.
 */
public class ResourceUtility {

    /**
     * Every lookup without a context argument goes through this, so theme-dependent values follow
     * the application's theme, not a screen's.
     */
    private static Context getContext() {
        return Travolution.getContext();
    }

    private static Resources getResources() {
        return getContext().getResources();
    }

    public static String getString(int resId) {
        return getResources().getString(resId);
    }

    public static String getString(int resId, Object... formatArgs) {
        return getResources().getString(resId, formatArgs);
    }

    public static String[] getStringArray(int resId) {
        return getResources().getStringArray(resId);
    }

    public static int[] getIntArray(int resId) {
        return getResources().getIntArray(resId);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(getContext(), resId);
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(getContext(), resId);
    }

    public static boolean getBool(int resId) {
        return getResources().getBoolean(resId);
    }

    public static int getInt(int resId) {
        return getResources().getInteger(resId);
    }

    /**
     * The dimension in pixels.
     */
    public static float getDimens(int resId) {
        // Unrounded, unlike dpToPx, which rounds to whole pixels.
        return getResources().getDimension(resId);
    }

    public static String getQuantityString(int pluralId, int quantity) {
        // The quantity both picks the plural form and fills its placeholder, e.g. 3 with "%d bags"
        // gives "3 bags".
        return getResources().getQuantityString(pluralId, quantity, quantity);
    }

    public static String getPluralQuantityString(int pluralId, int quantity, int formatArg) {
        return getResources().getQuantityString(pluralId, quantity, formatArg);
    }

    // ------------------------------------------
    // By theme attribute (resolved in the given context's theme)
    // ------------------------------------------

    private static TypedValue resolveAttr(Context context, int attr) {
        TypedValue typedValue = new TypedValue();
        // With resolveRefs true, a chain of references is followed to its end. The boolean result
        // is ignored, so callers judge success from the TypedValue's fields.
        context.getTheme().resolveAttribute(attr, typedValue, true);
        return typedValue;
    }

    public static int getColorByAttr(Context context, int attr) {
        TypedValue typedValue = resolveAttr(context, attr);
        // An attribute that points at a colour resource is read through that resource; one holding
        // a literal colour has no resource id, and its ARGB value sits in data.
        return typedValue.resourceId != 0 ? ContextCompat.getColor(context, typedValue.resourceId) : typedValue.data;
    }

    /**
     * Null when the attribute holds no text.
     */
    public static String getStringByAttr(Context context, int attr) {
        TypedValue typedValue = resolveAttr(context, attr);
        return typedValue.string != null ? typedValue.string.toString() : null;
    }

    /**
     * 0 when the attribute holds no resource.
     */
    public static int getDrawableIdByAttr(Context context, int attr) {
        return resolveAttr(context, attr).resourceId;
    }

    // ------------------------------------------
    // By name (0 or null when there is none)
    // ------------------------------------------

    public static int getDrawableByName(String name) {
        return name == null ? 0 : getResources().getIdentifier(name, "drawable", getContext().getPackageName());
    }

    public static String getStringByName(String name) {
        int resId = name == null ? 0 : getResources().getIdentifier(name, "string", getContext().getPackageName());
        // getIdentifier gives 0 for an unknown name, so the string is only read when one exists.
        return resId != 0 ? getString(resId) : null;
    }

    /**
     * The flag drawable "country_xx" for the ISO code xx, or 0 when the app has none.
     */
    public static int getCountryFlag(String isoCountryCode) {
        // For example, " IN " becomes the name "country_in"; a blank or null code gives 0 without
        // any lookup.
        return StringUtility.isNonEmpty(isoCountryCode) ? getDrawableByName("country_" + isoCountryCode.trim().toLowerCase(Locale.US)) : 0;
    }

    // ------------------------------------------
    // Units
    // ------------------------------------------

    public static int dpToPx(int dp) {
        // Scaled by the display density and rounded, e.g. 3 dp at density 1.5 is 4.5, giving 5 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()));
    }

    public static int spToPx(float sp) {
        // Uses the scaled density, so the user's font-size setting changes the result.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics()));
    }

    public static int getScreenWidthInDp() {
        return getResources().getConfiguration().screenWidthDp;
    }
}
