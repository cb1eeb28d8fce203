/*
 * Fetches one URL on a background thread into a Downloads folder on external storage and reports
 * the outcome in a toast. The constructor shows a start toast and runs the task at once, so each
 * task object serves a single download and must be created on the main thread, as AsyncTask
 * requires for execute. doInBackground returns the saved File, or null for any failure, and
 * onPostExecute turns that into a success or failure message.
 */
package com.alvovo.utility;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.alvovo.base.http.HTTPClients;
import com.alvovo.mercury.R;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Downloads a file of the user's session, such as a cart's PDF, to external storage and tells the
 * user where it went. The download starts as soon as the task is created.
 */
public class DownloadTask extends AsyncTask<String, Void, File> {

    private static final String TAG = DownloadTask.class.getSimpleName();
    /**
     * Appended to the storage root's absolute path, which has no trailing separator, hence the
     * leading slash.
     */
    private static final String DOWNLOADS_DIR = "/Alvovo/Downloads/";

    /**
     * Kept for onPostExecute, which needs it for the result toast and its strings.
     */
    private final Context context;

    public DownloadTask(Context context, String url) {
        this.context = context;
        Toast.makeText(context, R.string.msg_download_started, Toast.LENGTH_SHORT).show();
        execute(url);
    }

    /**
     * Fetched through the app's HTTP client, which sends the session cookies. The file takes the
     * name the server gives it, else the URL's. Null on any failure.
     */
    @Override
    protected File doInBackground(String... urls) {
        if (!ExternalStorageUtility.isExternalStorageWritable()) {
            return null;
        }
        try {
            HttpResponse response = HTTPClients.getDefaultHttpClient().execute(new HttpGet(urls[0]));
            HttpEntity entity = response.getEntity();
            // A non-200 status or a response without a body counts as failure; any body is
            // consumed first so the connection is released.
            if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK || entity == null) {
                Log.e(TAG, "Download failed: " + response.getStatusLine());
                if (entity != null) {
                    entity.consumeContent();
                }
                return null;
            }
            Header disposition = response.getFirstHeader("Content-Disposition");
            // guessFileName prefers the Content-Disposition name, else takes one from the URL, and
            // may use the MIME type for the extension; a file already there under that name is
            // overwritten.
            String fileName = URLUtil.guessFileName(urls[0], disposition != null ? disposition.getValue() : null,
                    entity.getContentType() != null ? entity.getContentType().getValue() : null);

            File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + DOWNLOADS_DIR);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, fileName);
            InputStream in = entity.getContent();
            OutputStream out;
            try {
                out = new FileOutputStream(file);
            } catch (IOException e) {
                // If the output file cannot be opened, the response stream is closed before
                // rethrowing, and the outer catch reports the failure.
                in.close();
                throw e;
            }
            try {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            } finally {
                out.close();
                in.close();
            }
            return file;
        } catch (IOException e) {
            Log.e(TAG, "Download failed", e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(File file) {
        Toast.makeText(context, file != null ? context.getString(R.string.msg_download_complete, file.getAbsolutePath())
                : context.getString(R.string.msg_download_failed), Toast.LENGTH_LONG).show();
    }
}
