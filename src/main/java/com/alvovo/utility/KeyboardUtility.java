/*
 * Static helpers over the activity's InputMethodManager that report, hide or toggle the soft
 * keyboard; each call looks up the service again and keeps no state.
 */
package com.alvovo.utility;

import android.app.Activity;
import android.view.inputmethod.InputMethodManager;

/**
 * Class contains Utility Methods related to Soft Keyboard of an Android Device
 */
public class KeyboardUtility {
    /**
     * Relies on the no-argument isActive(), which checks whether any view is active in the input
     * method, not whether the keyboard is visible. A null activity throws.
     */
    public static boolean isKeyboardShowing(Activity activity)
    {
        InputMethodManager inputMethodManager= (InputMethodManager)activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        return inputMethodManager.isActive();
    }

    /**
     * A null activity is ignored.
     */
    public static void hide(Activity activity) {
        if(activity!=null)
        {
            InputMethodManager inputMethodManager= (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            // A focused view is required because hiding needs its window token.
            if (inputMethodManager.isActive() && activity.getCurrentFocus()!=null) {
                inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            }
        }
    }

    /**
     * A null activity throws here.
     */
    public static void toggle(Activity activity)
    {
        InputMethodManager inputMethodManager = (InputMethodManager)activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // The HIDE_IMPLICIT_ONLY flag goes in the first argument when the input method is active,
        // and in the second otherwise.
        if(inputMethodManager.isActive())
        {
            inputMethodManager.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
        }else
        {
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

}
