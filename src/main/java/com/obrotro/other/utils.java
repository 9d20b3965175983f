/*
 * Static helpers with no state beyond one message prefix: a non-cancelable transparent loading
 * dialog, percent-encoding of query text, and opening a saved file in another app through a
 * FileProvider content Uri, which the view helpers reach through openFile.
 */
package com.obrotro.other;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.obrotro.R;

import java.io.File;

/**
 * Shared helpers: the loading dialog, text made safe for a query string, and opening a downloaded
 * file with a viewer.
 */
public class utils {

    private static final String DOWNLOADED_AT = "Downloaded at: ";

    /**
     * Back and outside taps cannot close this dialog, so the caller must dismiss it; the
     * transparent window leaves only the spinner layout visible.
     */
    public static Dialog LoadingSpinner(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.aux_progress_spinner);
        dialog.setCancelable(false);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

    /**
     * Encodes the characters that would break a query string (& # % ? + = and the like).
     */
    public static String replaceSpecialChar(String text) {
        // Uri.encode keeps letters, digits and _-!.~'()* and percent-encodes the rest as UTF-8, so
        // "a&b c" becomes "a%26b%20c".
        return Uri.encode(text);
    }

    /**
     * Shows the download's message and, when the file was saved, opens it.
     */
    public static void viewFileThrough(Context context, String fileName, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        // Only a message that begins with the prefix carries a path: "Downloaded at:
        // /sdcard/x.pdf" opens "/sdcard/x.pdf", while any other message is only shown.
        if (message.startsWith(DOWNLOADED_AT)) {
            openFile(context, message.substring(DOWNLOADED_AT.length()));
        }
    }

    public static void viewFileProcessThrough(Fragment fragment, String fileName, String message) {
        viewFileThrough(fragment.requireContext(), fileName, message);
    }

    public static void viewWhyWhyAnalysis(Fragment fragment, String absolutePath, String fileName) {
        openFile(fragment.requireContext(), absolutePath);
    }

    private static void openFile(Context context, String path) {
        File file = new File(path);
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString()).toLowerCase();
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        // The authority must match a FileProvider declared as the package name plus ".provider";
        // getUriForFile throws IllegalArgumentException for a file outside that provider's
        // configured paths.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mime != null ? mime : "*/*");
        // The read grant lets the viewer open the content Uri; NEW_TASK is needed because the
        // Context may not be an Activity.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.no_application_available_to_view_file, Toast.LENGTH_LONG).show();
        }
    }
}
