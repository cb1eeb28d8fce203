/*
 * Sets a toolbar title drawn in the monospace asset font by wrapping the whole title in a
 * TypefaceSpan that runs from character 0 to its length.
 */
package com.alvovo.utility.font;

import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;

import com.alvovo.mercury.R;
import com.alvovo.travolution.Travolution;
import com.alvovo.utility.ResourceUtility;

/**
 * @class {@code .FontUtility}
 */
public class FontUtility {

//////////////////////////////////////// Static Methods ////////////////////////////////////////////

    public static void setTitle(Toolbar toolbar, CharSequence title) {
        // A null title leaves the toolbar unchanged.
        if (title != null) {
            SpannableString spannalbe = new SpannableString(title);
            spannalbe.setSpan(new TypefaceSpan(Travolution.getContext(),
                            ResourceUtility.getString(R.string.monospaceFont)),
                    0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The span is built even when the toolbar is null, so the typeface is still loaded
            // into TypefaceSpan's cache.
            if (toolbar != null)
                toolbar.setTitle(spannalbe);
        }
    }
}
