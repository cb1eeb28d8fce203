/*
 * Compresses a Bitmap to lossless PNG and saves it in an expense-images folder on shared external
 * storage, naming each file after the current millisecond. When a Handler is given, the work runs
 * on a one-thread executor, and after a successful write a Message carrying the absolute path and
 * a FileProvider content URI is sent to that Handler. Without a Handler the work runs on the
 * calling thread and reports nothing. The two state checks read the storage state.
 */
package com.alvovo.utility;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;

import com.alvovo.travolution.Travolution;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Utility to write images to external storage.
 */
public class ExternalStorageUtility {

	/**
	 * The path is appended to the external storage root, so it starts and ends with a separator;
	 * the same string builds both the folder and the file's parent.
	 */
	private static final String EXPENSE_IMAGES_DIR = "/Alvovo/Expense/";

	/**
	 * Write image on external file.
	 * @param imageBitmap the image bitmap
	 */
	public static void writeImageOnExternalFile(final Bitmap imageBitmap) {
		// A null handler selects the synchronous path, which sends no completion message.
		writeImageOnExternalFile(imageBitmap, null);
	}

	/**
	 * Write image on external file.
	 * @param imageBitmap the image bitmap
	 * @param imageFileWriteCompletionHandler the image file write completion handler
	 */
	public static void writeImageOnExternalFile(final Bitmap imageBitmap, final Handler imageFileWriteCompletionHandler) {

		// Storage must be MEDIA_MOUNTED; otherwise the call returns silently, with no file and no
		// message.
		if (isExternalStorageWritable()) {
			//Find the dir to save expense images
			final String sdPath = android.os.Environment.getExternalStorageDirectory().getAbsolutePath();
			// The name is the epoch millisecond plus .png, so file names sort in creation order.
			String filename = System.currentTimeMillis() + ".png";
			final File sdDir = new File(sdPath + EXPENSE_IMAGES_DIR);
			// mkdirs creates the whole folder chain before the runnable runs, so the file can be
			// created inside it.
			if (!sdDir.exists()) {
				sdDir.mkdirs();
			}

			final File destination = new File((sdPath + EXPENSE_IMAGES_DIR), filename);

			Runnable runnable = new Runnable() {

				@Override
				public void run() {
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();

					Logger.d("ExternalStorageUtility:-", "compressing image");

					try {
						// PNG is lossless, so the quality value 100 has no effect; the whole image
						// is buffered in memory before any file is opened.
						imageBitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);

						Logger.d("ExternalStorageUtility:-", "image compressed");

						Logger.d("ExternalStorageUtility:-", "inside try");
						destination.createNewFile();
						//write the bytes in file
						FileOutputStream fo = new FileOutputStream(destination);
						// The inner finally closes the stream even when write throws; that
						// IOException then reaches the outer catch, and no message is sent.
						try {
							fo.write(bytes.toByteArray());
						} finally {
							fo.close();
						}

						if(imageFileWriteCompletionHandler != null) {
							Logger.d("ExternalStorageUtility:-", "handler is not null");
							Message message = new Message();
							// Receivers tell this message apart by arg1; the path and the URI
							// travel in the bundle under the two keys below.
							message.arg1 = Constants.CODE_HANDLER_CREATED_FILE;
							Bundle bundle = new Bundle();
							bundle.putString("create_file_path", destination.getAbsolutePath());
							// getUriForFile needs a provider declared with this authority whose
							// configured paths include the images folder.
							Uri file = FileProvider.getUriForFile(
									Travolution.getContext(),
									"com.alvovo.mercury.fileprovider",
									destination);
							bundle.putString("created_file_uri", file.toString());

							message.setData(bundle);
							Logger.d("ExternalStorageUtility:-", "sendingMessage");
							imageFileWriteCompletionHandler.sendMessage(message);
						}

					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			};

			// With a handler, a new one-thread pool runs the work off the caller's thread; calling
			// shutdown right after submit still lets the queued task finish, and then the thread
			// ends.
			if(imageFileWriteCompletionHandler != null) {
				ExecutorService runExecutorService = Executors.newFixedThreadPool(1);
				runExecutorService.submit(runnable);
				runExecutorService.shutdown();
			}
			else {
				runnable.run();
			}

		}
	}

	/**
	 * Check if external storage is writable
	 * @return true if writable else false
	 */
	public static boolean isExternalStorageWritable() {
		String state = Environment.getExternalStorageState();
		// Only a fully mounted volume counts as writable; read-only mounts are excluded here but
		// accepted by the readable check below.
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			return true;
		}
		return false;
	}

	/**
	 * Check if external storage is readable
	 * @return true if readable else false
	 */
	public static boolean isExternalStorageReadable() {
		String state = Environment.getExternalStorageState();

		if (Environment.MEDIA_MOUNTED.equals(state) ||
				Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			return true;
		}
		return false;
	}
}
