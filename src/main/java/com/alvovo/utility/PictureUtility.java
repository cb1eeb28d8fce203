package com.alvovo.utility;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Base64;

import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.travolution.Travolution;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * mCapturedImageUri is static, so only one capture can be pending at a time across all instances.
 */
public class PictureUtility {

	private static final String TAG = "PictureUtility";

	private final int PICK_IMAGE = 10004;

	private ImageSelectionCallback mImageSelectionCallback;
	private static Uri mCapturedImageUri;
	
	public PictureUtility() {
	}

	public void pickImageFromGallery(Intent externalIntent, ImageSelectionCallback imageSelectionCallback) {
		mImageSelectionCallback = imageSelectionCallback;

		if(externalIntent==null){
			Intent intent = new Intent();
			intent.setType("image/*");

			intent.setAction(Intent.ACTION_GET_CONTENT);
			Travolution.getCurrentBaseActivity().setBaseActivityCallback(new BaseActivity.BaseActivityCallback() {
				@Override
				public void executeOnSuccess(Bundle data) {
					mImageSelectionCallback.executeOnImageSelection(data);
				}

				@Override
				public void executeOnFailure(Bundle data) {
					mImageSelectionCallback.executeOnFailure(data);
				}
			});
			Travolution.getCurrentBaseActivity().startActivityForResult(Intent.createChooser(intent, "Select Image"),Constants.FILE_SELECT_CODE);
		}
	}

	public void pickImageFromGallery(ImageSelectionCallback imageSelectionCallback) {
		pickImageFromGallery(null, imageSelectionCallback);
	}

	public void captureImage(ImageSelectionCallback imageSelectionCallback) {
		mImageSelectionCallback = imageSelectionCallback;
		// REQUEST CAMERA
		Intent cameraIntent = dispatchTakeAndSavePictureIntent();
		// No camera app resolved the intent. The callback is stored, but neither callback method
		// will run.
		if(cameraIntent==null) {
			return;
		}
		// Adds the recorded capture URI as "captured_image_uri" and clears it. A later capture
		// then cannot return a stale file.
		Travolution.getCurrentBaseActivity().setBaseActivityCallback(new BaseActivity.BaseActivityCallback() {
			@Override
			public void executeOnSuccess(Bundle data) {
				if(mCapturedImageUri!=null) {
					String capturedImageUri = mCapturedImageUri.toString();
					mCapturedImageUri= null;
					data.putString("captured_image_uri",capturedImageUri);
				}
				mImageSelectionCallback.executeOnImageSelection(data);
			}

			@Override
			public void executeOnFailure(Bundle data) {
				mImageSelectionCallback.executeOnFailure(data);
			}
		});
		// Gallery picks use request code 10011 and captures use 10012. Result routing must keep
		// them apart.
		Travolution.getCurrentBaseActivity().startActivityForResult(cameraIntent, Constants.IMAGE_CAPTURE_CODE);
	}

	public static Bitmap getSelectedImage(String imagePath) {
		return getSelectedImage(imagePath, null);
	}

	/**
	 * This method is responsible for loading the image from image path
	 */

	private static Bitmap getSelectedImage(final String path, BitmapFactory.Options options) {
		Bitmap selectedImage = null;
		File imageFIleObj = new File(path);
		if (imageFIleObj.exists()) {
			if (options != null) {
				selectedImage = BitmapFactory.decodeFile(imageFIleObj.getAbsolutePath(), options);
			} else {
				selectedImage = BitmapFactory.decodeFile(imageFIleObj.getAbsolutePath());
			}
		}
		return selectedImage;
	}

	/**
	 * RGB_565 stores 2 bytes per pixel instead of 4 and drops alpha. This halves memory for opaque
	 * photos.
	 */
	public static Bitmap getSelectedImageSkipARGBComponent(final String path) {

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = false;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inDither = true;

		return getSelectedImage(path, options);
	}


	/**
	 * Compresses the given bitmap with a JPEG quality derived from its size
	 * and returns the given bitmap.
	 */
	public static Bitmap compressImage(final Bitmap actualImage) {

		int quality = 100;

		// Integer division happens before floor. A 3000x2200 image gives width ratio 2 and height
		// ratio 2, so quality is 100/2 = 50. Anything under 1080 on either side gives 0.
		int heightRatio = (int) Math.floor(actualImage.getHeight() / 1080);
		int widthRatio = (int) Math.floor(actualImage.getWidth() / 1080);

		int finalRatio = Math.min(heightRatio, widthRatio);
		// Images smaller than 1080 px keep full quality
		if (finalRatio > 0) {
			quality = quality / finalRatio;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		actualImage.compress(Bitmap.CompressFormat.JPEG, quality, out);

		return actualImage;
	}

	/**
	 * This method is responsible for saving the image to the fixed path
	 * given in the method
	 */
	public static File saveImage(Bitmap compressedImage) {

		File saveFile = null;
		FileOutputStream fos = null;

		try {
			// Every call writes to the same file name, overwriting the previous image.
			saveFile = new File(Environment.getExternalStorageDirectory() + "/Alvovo/CompressedImage/" + "abc.png");
			if (!saveFile.exists()) {
				saveFile.getParentFile().mkdirs();
			}

			fos = new FileOutputStream(saveFile);

			compressedImage.compress(Bitmap.CompressFormat.JPEG, 100, fos);

			fos.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// Non-null even if writing failed. It is null only if building the path threw.
		return saveFile;
	}

	/**
	 * Decodes the image behind the given URI into a bitmap, optionally
	 * sub-sampled to reduce its size
	 *
	 * @param photoPath   URI of the picked media
	 * @param isSampling  whether the image should be sub-sampled while decoding
	 * @return decoded bitmap image
	 * @throws IOException when the stream for the URI can't be opened or closed
	 */
	public static Bitmap getBitmapFromUri(Uri photoPath, boolean isSampling) throws IOException {
		Bitmap scaledBitmap = null;

		if (photoPath != null) {
			BitmapFactory.Options options = new BitmapFactory.Options();

			if (isSampling) {
				// Keeps roughly one pixel in five along each side.
				options.inSampleSize = 5;
				options.inDither = true;
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			}
			InputStream in;

			// A URI without a scheme is treated as a plain filesystem path. Any scheme goes
			// through the content resolver.
			if (photoPath.getScheme() == null)
				in = new FileInputStream(new File(photoPath.getPath()));
			else
				in = Travolution.getCurrentBaseActivity().getContentResolver().openInputStream(photoPath);

			scaledBitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();
		}

		return scaledBitmap;
	}

	public static String imageToBase64(Uri photoPath, boolean isSampling) {
		try {
			Bitmap bitmap = getBitmapFromUri(photoPath, isSampling);
			if (bitmap != null)
				return bitmapToBase64(bitmap);
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Returns an empty string when the stream cannot be opened or read, or holds no image.
		return "";
	}

	/**
	 * This method returns the image of the given bitmap as a base64 string
	 */
	public static String bitmapToBase64(Bitmap bitmap) {
		String encodedImage = "";
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
		byte[] bytes = byteArrayOutputStream.toByteArray();
		// Base64.DEFAULT inserts line breaks into the output.
		encodedImage = Base64.encodeToString(bytes, Base64.DEFAULT);
		return encodedImage;
    }

	public static File createImageFile() throws IOException {
		// Create an image file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		String imageFileName = "JPEG_" + timeStamp + "_";
		File storageDir = Travolution.getCurrentBaseActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		if (!storageDir.exists()) {
			if (!storageDir.mkdirs()) {
				Logger.d(TAG, "failed to create directory");
			}
		}
		// createTempFile adds a unique part to the name, so two captures in the same second do not
		// collide.
		File image = File.createTempFile(
				imageFileName,  /* prefix */
				".jpg",         /* suffix */
				storageDir      /* directory */
		);

		// Remember the file URI so it can be handed back once the capture finishes
		mCapturedImageUri = Uri.fromFile(image);
		return image;
	}

	/**
	 * Returns null only when no app handles image capture. If the file cannot be created, the
	 * intent is still returned, just without EXTRA_OUTPUT.
	 */
	private Intent dispatchTakeAndSavePictureIntent() {
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		if (takePictureIntent.resolveActivity(Travolution.getCurrentBaseActivity().getPackageManager()) != null) {

			// Create the File where the photo should go
			File photoFile = null;
			try {
				photoFile = createImageFile();
			} catch (IOException ignored) {

			}

			// Continue only if the File was successfully created
			if (photoFile != null && mCapturedImageUri != null) {
				// The camera receives a content URI from FileProvider. This authority must match a
				// declared provider, or getUriForFile throws.
				Uri photoURI = FileProvider.getUriForFile(Travolution.getCurrentBaseActivity(),
						"com.alvovo.mercury.fileprovider",
						photoFile);
				takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
			}
		} else {
			return null;
		}

		return takePictureIntent;
	}

	public interface ImageSelectionCallback {
		void executeOnImageSelection(Bundle data);

		void executeOnFailure(Bundle data);
	}

	public static Bitmap decodeSampledBitmapFromUri(Uri uri, int reqWidth, int reqHeight, double sampleSize) throws Exception {
		Bitmap selectedImage = null;
		InputStream is = null;

		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass reads only the dimensions. That consumes the stream, so it is
			// reopened for the real decode.
			options.inJustDecodeBounds = true;

			is = Travolution.getCurrentBaseActivity().getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(is, null, options);

			// Calculate inSampleSize
			options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

			// Decode bitmap with inSampleSize set
			options.inJustDecodeBounds = false;
			is.close();
			is = Travolution.getCurrentBaseActivity().getContentResolver().openInputStream(uri);
			selectedImage = BitmapFactory.decodeStream(is, null, options);

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (is != null) {
				is.close();
			}
		}

		return selectedImage;
	}

	/**
	 * Example with 4000x3000 and a 1000x1000 request: the halves are 2000x1500. 1500/2 < 1000
	 * stops the loop at 2, and the floor of 4 then returns 4.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {

			final int halfHeight = height / 2;
			final int halfWidth = width / 2;

			// Keep doubling the sample size while both halved dimensions
			// stay at or above the requested height and width.
			while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
				inSampleSize *= 2;
			}
		}

		// Never sample less than 4
		return Math.max(inSampleSize, 4);
	}

}
