/*
 * Displays a loading indicator in one of two layouts, reveal or panning, chosen by a type code
 * read from XML attributes or set later. The constructor reads the attributes, then publishView
 * inflates the layout for the current type and caches its child views. The setters only store
 * values, so updateView must be called afterwards to push the heading, message, icon and
 * background onto those cached views.
 */
package com.alvovo.widget.loader;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvovo.travolution.R;
import com.alvovo.utility.ResourceUtility;

public class LoaderView extends RelativeLayout {

	/**
	 * These are the only type codes publishView accepts; any other value makes it throw.
	 */
	public static final int REVEAL_LOADER = 1;
	public static final int PANNING_LOADER = 2;

	private int mLoaderType = REVEAL_LOADER;

	private Drawable mLoaderIcon;
	private String mLoaderHeading;
	private String mLoaderMessage;
	private int mBackgroundColor;
	private Drawable mBackgroundDrawable;

	private ProgressBar pbLoader;
	private int revealColor;
	// Panning Loader View
	private PanningView panningView;
	private ImageView loaderDrawableView;

	protected TextView tvWaitText;
	protected TextView tvLoaderMessage;

	public LoaderView(Context context) {
		this(context, null);
	}

	public LoaderView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LoaderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// The one-argument constructor passes null attrs through to this call.
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.LoaderView);

		try {

			// An unset type attribute falls back to the reveal loader, and the two colors fall
			// back to app resources and a theme attribute.
			mLoaderType = typedArray.getInt(8, REVEAL_LOADER);

			mLoaderIcon = typedArray.getDrawable(6);

			mLoaderHeading = typedArray.getString(5);

			mLoaderMessage = typedArray.getString(7);

			mBackgroundColor = typedArray.getColor(2,
					ResourceUtility.getColor(com.alvovo.mercury.R.color.colorLoaderBG));

			mBackgroundDrawable = typedArray.getDrawable(3);

			revealColor = typedArray.getColor(9, ResourceUtility.getColorByAttr(
					context, com.alvovo.mercury.R.attr.colorLoaderReveal));

			// Inflation happens inside the try, so an unknown type code also ends in the
			// RuntimeException below. updateView is not called here, so the attribute text and
			// icon appear only once a caller invokes it.
			publishView();

		} catch (Exception e) {
			throw new RuntimeException("Érror While init Loader View");
		} finally {
			// Recycling in finally releases the TypedArray whether reading succeeded or not.
			typedArray.recycle();
		}
	}

	private void publishView() {
		
		// Clearing first lets setLoaderType swap layouts without stacking two inflated trees in
		// this view.
		this.removeAllViews();

		if (mLoaderType == REVEAL_LOADER) {

			LayoutInflater.from(getContext()).inflate(
					com.alvovo.mercury.R.layout.loader_reveal_layout, this, true);

			pbLoader = (ProgressBar) findViewById(com.alvovo.mercury.R.id.pbLoader);

		} else if (mLoaderType == PANNING_LOADER) {

			LayoutInflater.from(getContext()).inflate(
					com.alvovo.mercury.R.layout.loader_panning_layout, this, true);

			panningView = (PanningView) findViewById(com.alvovo.mercury.R.id.panningView);
			loaderDrawableView = (ImageView) findViewById(com.alvovo.mercury.R.id.loaderDrawableView);

		} else {
			throw new RuntimeException("Érror While init Loader View");
		}

		// Both layouts are searched for the same ids; a missing one leaves the field null, which
		// updateView checks before use.
		tvWaitText = (TextView) findViewById(com.alvovo.mercury.R.id.tvWaitText);
		tvLoaderMessage = (TextView) findViewById(com.alvovo.mercury.R.id.tvSearchQueryInfo);
	}

	public void updateView() {

		if (tvWaitText != null) {
			tvWaitText.setText(mLoaderHeading);
		}

		if (tvLoaderMessage != null) {
			tvLoaderMessage.setText(mLoaderMessage);
		}

		// A null icon leaves the layout's own indicator drawable in place.
		if (mLoaderIcon != null) {

			if (mLoaderType == REVEAL_LOADER) {
				if (pbLoader != null) {
					pbLoader.setIndeterminateDrawable(mLoaderIcon);
				}
			} else if (mLoaderType == PANNING_LOADER) {
				loaderDrawableView.setImageDrawable(mLoaderIcon);
			}

		}

		// In reveal mode this view is painted with revealColor; in panning mode the background
		// drawable becomes the panning image instead.
		if (mLoaderType == REVEAL_LOADER) {

			this.setBackgroundColor(revealColor);

		} else if (mLoaderType == PANNING_LOADER) {
			if (panningView != null) {

				if (mBackgroundDrawable != null) {
					panningView.setImageDrawable(mBackgroundDrawable);
				}
			}
		}
	}

	/**
	 * The layout is re-inflated at once, but stored values are not reapplied until updateView
	 * runs.
	 */
	public LoaderView setLoaderType(int loaderType) {
		this.mLoaderType = loaderType;
		publishView();
		return this;
	}

	public LoaderView setLoaderIcon(Drawable loaderDrawable) {
		this.mLoaderIcon = loaderDrawable;
		return this;
	}
	public LoaderView setLoaderIcon(int resourceID) {
		this.mLoaderIcon = ResourceUtility.getDrawable(resourceID);
		return this;
	}

	public LoaderView setLoaderHeading(int resID) {
		this.mLoaderHeading = ResourceUtility.getString(resID);
		return this;
	}

	public LoaderView setLoaderHeading(String loaderHeading) {
		this.mLoaderHeading = loaderHeading;
		return this;
	}

	public LoaderView setLoaderMessage(String message) {
		this.mLoaderMessage = message;
		return this;
	}

	/**
	 * updateView uses revealColor, not this value, for the reveal background.
	 */
	public LoaderView setLoaderBackgroundColor(int backgroundColor) {

		this.mBackgroundColor = backgroundColor;
		return this;
	}

	public LoaderView setLoaderBackgroundDrawable(Drawable backgroundDrawable) {
		this.mBackgroundDrawable = backgroundDrawable;
		return this;
	}

}
