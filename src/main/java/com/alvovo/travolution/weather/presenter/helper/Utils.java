/*
 * Converts between display units using the system display density, and checks strings for
 * emptiness.
 */
package com.alvovo.travolution.weather.presenter.helper;

import android.content.res.Resources;

public class Utils {

    private static final Utils ourInstance = new Utils();

    public static Utils getInstance() {
        return ourInstance;
    }

    private Utils() {
    }

    /**
     * Flag 0 converts dp to px, and any other value converts px to dp. The cast truncates, e.g. a
     * density of 2.75 turns 100 dp into 275 px and 2200 px into 800 dp.
     */
    public int pixelAndDpConverter(int value,int flag) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        if (flag == 0) {// dp to px
            return (int) (value * density);
        } else {//px to dp
            return (int) (value / density);
        }
    }

    public int getScreenHeightInDP() {
        return pixelAndDpConverter(Resources.getSystem().getDisplayMetrics().heightPixels, 1);
    }

    /**
     * Returns true if any argument is null, empty or the literal "null", and false when called
     * with no arguments.
     */
    public static boolean checkIsNull(String... args) {
        for (String string : args) {
            if (string == null || "null".equals(string) || string.length() == 0) return true;
        }
        return false;
    }
}
