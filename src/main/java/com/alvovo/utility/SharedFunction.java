/*
 * Static helpers that share media and text to WhatsApp through the current activity, resolve a
 * content or file URI to a filesystem path, and convert HTML into styled text. The methods keep no
 * state and do not call each other.
 */
package com.alvovo.utility;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.SpannedString;

import com.alvovo.travolution.Travolution;

public class SharedFunction {

    /**
     * Builds an ACTION_SEND intent locked to the WhatsApp package, addressing the chat through a
     * "jid" extra made of the number plus the WhatsApp suffix. Any exception, such as no app
     * handling the intent, is printed and ignored.
     */
    public static void sendMessageToWhatsapp(String mobileNo, String type, Uri uri, String message) {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setAction(Intent.ACTION_SEND);
            intent.setType(type);

            if (StringUtility.isNotNull(message)) {
                intent.putExtra(Intent.EXTRA_TEXT, message);
            }

            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.putExtra("jid", mobileNo + "@s.whatsapp.net");
            intent.setPackage("com.whatsapp");
            Travolution.getCurrentBaseActivity().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Content URIs are queried for the "_data" column of their first row, and file URIs return
     * their path. Other schemes, an empty cursor or a failed query give null.
     */
    public static String getPath(Context context, Uri uri) {
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {"_data"};
            Cursor cursor = null;

            try {
                cursor = context.getContentResolver().query(uri, projection, null, null, null);
                // A null cursor or a missing column throws here, and the catch below turns that
                // into a null result.
                int column_index = cursor.getColumnIndexOrThrow("_data");
                if (cursor.moveToFirst())
                    return cursor.getString(column_index);
            } catch (Exception exception) {
                exception.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }

        return null;
    }

    /**
     * Null or empty input gives an empty SpannedString. API 24 and later use compact mode, and
     * older versions use the one-argument fromHtml.
     */
    public static Spanned htmlToString(String htmlString){
        Spanned htmlSpannedString = new SpannedString("");

        if(StringUtility.isNonEmpty(htmlString)){

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                htmlSpannedString = Html.fromHtml(htmlString, Html.FROM_HTML_MODE_COMPACT);
            } else {
                htmlSpannedString = Html.fromHtml(htmlString);
            }
        }

        return htmlSpannedString;

    }
}
