/*
 * Declares the controls for a loading overlay: setting its drawable, background color or drawable,
 * and showing or hiding it.
 */
package com.alvovo.widget.loader;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

public interface ILoader {

	public void setLoadingDrawable(Drawable loaderDrawable);

	public void setBackgroundColor(Color backgroundColor);

	public void setBackgroundDrawable(Drawable backgroundDrawable);

	public void showLoader();

	public void hideLoader();
}
