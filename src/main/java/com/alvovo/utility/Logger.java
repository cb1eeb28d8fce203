/*
 * Wrappers over the android.util.Log levels that log only when one of two constant flags is true;
 * both are false, so every call is dropped.
 */
package com.alvovo.utility;

import android.util.Log;

public class Logger {
    /**
     * Each level checks both flags, so setting either one to true turns all levels on.
     */
    private final static boolean isEnabled = false;
    private final static boolean isForceEnable = false;

    public static void v(String tag,String msg)
    {
        if (isEnabled||isForceEnable)
            Log.v(tag,msg);
    }

    public static void d(String tag,String msg)
    {
        if (isEnabled || isForceEnable)
            Log.d(tag,msg);
    }
    public static void i(String tag,String msg)
    {
        if (isEnabled || isForceEnable)
            Log.i(tag,msg);
    }
    public static void w(String tag,String msg)
    {
        if (isEnabled || isForceEnable)
            Log.w(tag,msg);
    }
    public static void e(String tag,String msg)
    {
        if (isEnabled || isForceEnable)
            Log.e(tag,msg);
    }
}
