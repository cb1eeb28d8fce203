package com.alvovo.utility.font;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.util.LruCache;

/**
 * @class {@code .TypefaceSpan}
 */
public class TypefaceSpan extends MetricAffectingSpan {
/////////////////////////////////// Constants and Members //////////////////////////////////////////

    /**
     * An <code>LruCache</code> for previously loaded typefaces.
     */
    private static LruCache<String, Typeface> sTypefaceCache = new LruCache<String, Typeface>(12);

    private Typeface mTypeface;

/////////////////////////////////////////// Constructors ///////////////////////////////////////////

    /**
     * Load the {@link Typeface} and apply to a {@link android.text.Spannable}.
     */
    public TypefaceSpan(Context context, String typefaceName) {
        // Spans are keyed by asset path in a shared 12-entry cache, so a font file is reloaded
        // only after it has been evicted.
        mTypeface = sTypefaceCache.get(typefaceName);

        if (mTypeface == null) {
            mTypeface = Typeface.createFromAsset(context.getAssets(), typefaceName);

            // Cache the loaded Typeface
            sTypefaceCache.put(typefaceName, mTypeface);
        }
    }

/////////////////////////////////////////// Methods ////////////////////////////////////////////////

    @Override
    public void updateMeasureState(TextPaint p) {
        // The typeface is set for measuring as well as drawing, so measured widths match the
        // glyphs that are drawn.
        p.setTypeface(mTypeface);

        // Note: This flag is required for proper typeface rendering
        p.setFlags(p.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        tp.setTypeface(mTypeface);

        // Note: This flag is required for proper typeface rendering
        tp.setFlags(tp.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }
}
