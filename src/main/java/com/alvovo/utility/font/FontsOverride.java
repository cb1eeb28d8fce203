/*
 * Replaces the platform's default typefaces across the application with four fonts loaded from
 * assets, writing private Typeface fields through reflection. setApplicationFonts loads the four
 * fonts. On API 21 and later it then swaps the whole family-name font map. It finally hands each
 * font to replaceFont to overwrite the DEFAULT, MONOSPACE, SERIF and SANS_SERIF statics. Views
 * that already hold a typeface keep it, since only later reads of these fields see the new fonts.
 */
package com.alvovo.utility.font;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.Log;

import com.alvovo.mercury.R;
import com.alvovo.utility.ResourceUtility;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * @class {@code .FontsOverride}
 */
public class FontsOverride {
    public static void setApplicationFonts(Context context) {
        // Asset names come from string resources, and createFromAsset throws for a missing asset.
        // Nothing here catches that, so the method stops before any field changes.
        Typeface defaultFont = Typeface.createFromAsset(context.getAssets(), ResourceUtility.getString(R.string.defaultFont));
        Typeface monospaceFont = Typeface.createFromAsset(context.getAssets(), ResourceUtility.getString(R.string.monospaceFont));
        Typeface serifFont = Typeface.createFromAsset(context.getAssets(), ResourceUtility.getString(R.string.serifFont));
        Typeface sansSerifFont = Typeface.createFromAsset(context.getAssets(), ResourceUtility.getString(R.string.sansSerifFont));
        // Earlier API levels get only the four static field replacements below.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Map<String, Typeface> newMap = new HashMap<String, Typeface>();
            newMap.put("default", defaultFont);
            newMap.put("monospace", monospaceFont);
            newMap.put("serif", serifFont);
            newMap.put("sans-serif", sansSerifFont);
            try {
                // The new map holds only these four family names, replacing the whole previous map
                // rather than adding to it.
                final Field staticField = Typeface.class.getDeclaredField("sSystemFontMap");
                staticField.setAccessible(true);
                staticField.set(null, newMap);
            } catch (NoSuchFieldException e) {
                // A missing or inaccessible map field is only printed, and the static fields below
                // are still replaced.
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        replaceFont("DEFAULT", defaultFont);
        replaceFont("MONOSPACE", monospaceFont);
        replaceFont("SERIF",serifFont);
        replaceFont("SANS_SERIF", sansSerifFont);
    }

    /**
     * Works for any static Typeface field named exactly as given; an unknown name is logged and
     * leaves fonts unchanged.
     */
    public static void replaceFont(String staticTypefaceFieldName, final Typeface newTypeface) {
        try {
            final Field StaticField = Typeface.class.getDeclaredField(staticTypefaceFieldName);
            StaticField.setAccessible(true);
            // Passing null as the target is how Field.set writes a static field.
            StaticField.set(null, newTypeface);
        } catch (NoSuchFieldException e) {
            Log.e("FintOverride", "Exp", e);
        } catch (IllegalAccessException e) {
            Log.e("FintOverride", "Exp", e);
        }
    }
}
