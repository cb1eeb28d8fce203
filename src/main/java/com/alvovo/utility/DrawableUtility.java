package com.alvovo.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;

import com.alvovo.mercury.R;
import com.alvovo.travolution.Travolution;

/**
 * Icons tinted in the app's colours.
 */
public class DrawableUtility {

    /**
     * The current screen, whose theme holds the colour attributes, else the application.
     */
    private static Context getThemedContext() {
        return Travolution.getCurrentBaseActivity() != null ? Travolution.getCurrentBaseActivity() : Travolution.getContext();
    }

    /**
     * A tinted copy, so other users of the same drawable keep their colour. Null for no icon
     * (an id of 0 or -1).
     */
    private static Drawable getTintedDrawable(int drawableId, int color) {
        if (drawableId <= 0) {
            return null;
        }
        Drawable drawable = DrawableCompat.wrap(ResourceUtility.getDrawable(drawableId).mutate());
        DrawableCompat.setTint(drawable, color);
        return drawable;
    }

    public static Drawable getDefaultDrawable(int drawableId) {
        return getTintedDrawable(drawableId, ResourceUtility.getColor(R.color.colorIcon));
    }

    public static Drawable getSelectedDrawable(int drawableId) {
        return getTintedDrawable(drawableId, ResourceUtility.getColor(R.color.colorIconSelected));
    }

    /**
     * Selected icon in the theme's accent colour.
     */
    public static Drawable getCustomSelectedDrawableIcon(int drawableId) {
        return getTintedDrawable(drawableId, ResourceUtility.getColorByAttr(getThemedContext(), R.attr.colorAccent));
    }

    public static Drawable getDrawableWithCustomColorAttr(Drawable drawable, int colorAttr) {
        if (drawable == null) {
            return null;
        }
        Drawable tinted = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(tinted, ResourceUtility.getColorByAttr(getThemedContext(), colorAttr));
        return tinted;
    }

    /**
     * The icon tinted with the theme colour, drawn at its own size, e.g. for a map marker.
     */
    public static Bitmap convertDrawableToBitmapWithTintAttr(int drawableId, int colorAttr) {
        Drawable drawable = getTintedDrawable(drawableId, ResourceUtility.getColorByAttr(getThemedContext(), colorAttr));
        if (drawable == null) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
