package com.alvovo.widget.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.alvovo.mercury.R;

/**
 * Makes a placeholder picture for a name: its first letter, in white, on a colour picked from the
 * key, so the same key always gets the same colour.
 */
public class LetterTileProvider {

    private final Context context;
    private final int[] colors;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LetterTileProvider(Context context) {
        this.context = context;
        TypedArray array = context.getResources().obtainTypedArray(R.array.letter_tile_colors);
        colors = new int[array.length()];
        for (int i = 0; i < colors.length; i++)
            colors[i] = array.getColor(i, 0);
        array.recycle();

        paint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
        paint.setColor(context.getResources().getColor(R.color.colorWhite));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * A name without a letter or digit at its start shows "?".
     */
    public Bitmap getLetterTile(String name, String key, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(colors[Math.abs((key != null ? key : "").hashCode() % colors.length)]);

        char first = name != null && !name.trim().isEmpty() ? name.trim().charAt(0) : '?';
        String letter = Character.isLetterOrDigit(first) ? String.valueOf(Character.toUpperCase(first)) : "?";

        paint.setTextSize(height * 0.6f);
        Rect bounds = new Rect();
        paint.getTextBounds(letter, 0, 1, bounds);
        canvas.drawText(letter, width / 2f, height / 2f + bounds.height() / 2f, paint);
        return bitmap;
    }

    /**
     * A tile of size letter_tile_size for the name, keyed by the name itself.
     */
    public static Drawable getDrawable(Context context, String name) {
        int size = context.getResources().getDimensionPixelSize(R.dimen.letter_tile_size);
        Bitmap bitmap = new LetterTileProvider(context).getLetterTile(name, name, size, size);
        return new BitmapDrawable(context.getResources(), bitmap);
    }
}
