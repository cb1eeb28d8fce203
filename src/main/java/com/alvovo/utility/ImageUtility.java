/*
 * Loads images into views. Glide fills ImageViews from URLs and sets ViewGroup backgrounds from
 * URLs, drawable ids or theme attributes. The Google Places API fetches a place's first photo into
 * a view's background. One static GoogleApiClient is shared by the Places calls; it is built
 * lazily, only while an activity is current, and is auto-managed by that activity. Attribute-based
 * backgrounds fall back to a solid color when the attribute yields no usable drawable.
 */
package com.alvovo.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.AttrRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.places.PlacePhotoMetadataBuffer;
import com.google.android.gms.location.places.PlacePhotoMetadataResult;
import com.google.android.gms.location.places.PlacePhotoResult;
import com.google.android.gms.location.places.Places;
import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.travolution.Travolution;

public class ImageUtility {
	private static final String TAG = "com.alvovo.utility.ImageUtility";

	/**
	 * Stays null until an activity is current; once built it is never rebuilt, so it remains tied
	 * to the activity that created it.
	 */
	private static GoogleApiClient mGoogleApiClient;


	/**
	 * The context argument is not used; the client is built from the application context and the
	 * current activity.
	 */
	public static void initialize(Context context){
		initializeGoogleApiClient();
	}

	public static void initializeGoogleApiClient(){
		// Both checks matter: enableAutoManage requires an activity, and the null check prevents a
		// second client from being registered.
		if(Travolution.getCurrentBaseActivity() != null && mGoogleApiClient == null){
			mGoogleApiClient = new GoogleApiClient.Builder(Travolution.getContext())
					.addApi(Places.GEO_DATA_API)
					.addApi(Places.PLACE_DETECTION_API)
					.enableAutoManage(Travolution.getCurrentBaseActivity(), new GoogleApiClient.OnConnectionFailedListener() {
						@Override
						public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
							Log.e(ImageUtility.class.getCanonicalName(), "Error while Intilializig Google Api CLient : "
									+ connectionResult.getErrorMessage());
						}
					})
					.build();
		}
	}
	public static void setBackgroundImageByURL(BaseActivity baseActivity, String imageUrl, @DrawableRes int placeHolder,  final ViewGroup view) {

		// A ViewGroup has no image slot, so this custom target sets the loaded drawable as the
		// background instead.
		ViewTarget<ViewGroup, Drawable> target = new ViewTarget<ViewGroup, Drawable>(view) {

			@Override
			public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
				this.view.setBackground(resource);
			}
		};

		// Loading with the application context ties the request to the app, not to the activity's
		// lifecycle.
		Glide.with(baseActivity.getApplicationContext())
				.load(imageUrl)
				.apply(new RequestOptions().placeholder(placeHolder))
				.into(target);
	}

	public static void setBackgroundImage(BaseActivity baseActivity, @DrawableRes final int imageId, final ViewGroup view) {

		ViewTarget<ViewGroup, Drawable> target = new ViewTarget<ViewGroup, Drawable>(view) {

			@Override
			public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
				this.view.setBackground(resource);
			}
		};

		Glide.with(baseActivity.getApplicationContext())
				.load(imageId).into(target);
	}

	public static void setBackgroundImageNameByAttr(BaseActivity baseActivity, @AttrRes int imageAttrId, final ViewGroup view, final int defaultColorId) {

		// The attribute resolves to a drawable name, which is then looked up by name; an empty
		// name, or an id of 0 or below, falls back to defaultColorId.
		String imageName = ResourceUtility.getStringByAttr(baseActivity, imageAttrId);

		if(StringUtility.isNonEmpty(imageName)){

			final int imageResId = ResourceUtility.getDrawableByName(imageName);

			if (imageResId > 0) {

				ViewTarget<ViewGroup, Drawable> target = new ViewTarget<ViewGroup, Drawable>(view) {

					@Override
					public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
						this.view.setBackground(resource);
					}
				};

				Glide.with(baseActivity.getApplicationContext())
						.load(imageResId).into(target);
			} else {
				view.setBackgroundColor(ResourceUtility.getColor(defaultColorId));
			}
		}else{
			view.setBackgroundColor(ResourceUtility.getColor(defaultColorId));
		}
	}

	public static void setBackgroundImageByAttr(BaseActivity baseActivity, @AttrRes int imageAttrId, final ViewGroup view, final int defaultColorId) {

		// Here the attribute resolves directly to a drawable id; any id above 0 is loaded, and
		// anything else sets the fallback color.
		final int imageResId = ResourceUtility.getDrawableIdByAttr(baseActivity, imageAttrId);

		if(imageResId > 0){

			ViewTarget<ViewGroup, Drawable> target = new ViewTarget<ViewGroup, Drawable>(view) {

				@Override
				public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
					this.view.setBackground(resource);
				}
			};

			Glide.with(baseActivity.getApplicationContext())
					.load(imageResId).into(target);
		}else{
			view.setBackgroundColor(ResourceUtility.getColor(defaultColorId));
		}
	}

	public static void setImageWithTag(android.widget.ImageView imageView, Bitmap bitmap, int width, int height) {
		//Set image tag to decode bitmap in case of screen orientation change
		imageView.setTag(bitmap);
		imageView.setVisibility(View.VISIBLE);
		// Scaling happens only when both sizes are positive, so 200 by 100 yields a filtered
		// 200x100 copy; with a zero or negative size the bitmap is shown as is.
		if(width > 0 && height > 0){
			//Set scaled image to the image view so as to set proper scale to the image
			imageView.setImageBitmap(Bitmap.createScaledBitmap(bitmap, width, height, true));
		}else{
			imageView.setImageBitmap(bitmap);
		}
	}

	public static void displayImage(String imageUrl, android.widget.ImageView imageView) {
		// asBitmap decodes the URL as a still bitmap, so an animated GIF shows a single frame.
		Glide.with(imageView.getContext()).asBitmap().load(imageUrl).into(imageView);
	}

	public static void displayImageWithPlaceHolder(String imageUrl, android.widget.ImageView imageView, int placeHolderId) {
		Glide.with(imageView.getContext()).asBitmap().apply(new RequestOptions().placeholder(placeHolderId)).load(imageUrl).into(imageView);
	}


	/**
	 * Get place image on views from google places for specific placeId.
	 * @param view : on which image needs to be shown
	 * @param placeId : place id for that google place
	 */
	public static void placePhotosAsync(final View view, String placeId) {
		try{
			// A null result from the trim helper ends the call before any client work is done.
			String myPlaceId = StringUtility.trimAndEmptyIsNull(placeId);
			if(myPlaceId == null){
				return;
			}
			// The client is built on demand; if no activity is current it stays null, and the call
			// ends without a request.
			if(mGoogleApiClient == null){
				initializeGoogleApiClient();
			}

			if(mGoogleApiClient == null){
				return;
			}


			// Two chained callbacks follow: the first fetches photo metadata, and the second
			// fetches the first photo scaled to the view's width and height read at that moment.
			Places.GeoDataApi.getPlacePhotos(mGoogleApiClient, placeId)
					.setResultCallback(new ResultCallback<PlacePhotoMetadataResult>() {
						@Override
						public void onResult(PlacePhotoMetadataResult photos) {
							if (!photos.getStatus().isSuccess()) {
								return;
							}
							PlacePhotoMetadataBuffer photoMetadataBuffer = photos.getPhotoMetadata();
							if (photoMetadataBuffer.getCount() > 0) {
								// Display the first bitmap as background in the size of the view
								photoMetadataBuffer.get(0)
										.getScaledPhoto(mGoogleApiClient, view.getWidth(),
												view.getHeight())
										.setResultCallback(new ResultCallback<PlacePhotoResult>() {
											@Override
											public void onResult(PlacePhotoResult photo) {
												if (view != null) {
													if (!photo.getStatus().isSuccess()) {
														return;
													}
													final Bitmap bitmap = photo.getBitmap();
													// Wrapping the bitmap with the current activity's
													// resources gives the drawable that activity's
													// display density.
													BitmapDrawable image = new BitmapDrawable(Travolution.getCurrentBaseActivity().getResources(), bitmap);
													view.setBackground(image);
												}
											}
										});
							}
							// The buffer is released after the first photo's request has been
							// issued, and also when the buffer is empty, so the metadata is not
							// held past this callback.
							photoMetadataBuffer.release();
						}
					});
		}catch (Exception e){
			// Any exception thrown while issuing the requests is printed and swallowed, so callers
			// get no failure signal.
			e.printStackTrace();
		}
	}

}
