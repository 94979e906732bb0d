package com.lanrolia.dried.helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.SparseArray;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import unnamed.Logger;

/**
 * Picks pictures from the gallery for an activity. {@link #selectFile} opens the system picker;
 * the host forwards its onActivityResult here, and each picked picture is copied into the app's
 * cache directory, so the callback gets local file paths that stay readable after the picker's
 * grant ends.
 */
public class ImagePickerHelper {

    public static final String TAG = "ImagePickerHelper";

    public Activity activity;
    /**
     * Pending picks by request code: the callback and the most pictures to hand back.
     */
    public SparseArray<OnSelectListener> listeners = new SparseArray<>();
    public SparseArray<Integer> maxCounts = new SparseArray<>();

    public ImagePickerHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Opens the gallery. The result comes back through {@link #onActivityResult} with the same
     * request code, and at most maxCount paths are passed to the listener (an empty list when the
     * user cancels or nothing could be read).
     */
    public void selectFile(int requestCode, int maxCount, OnSelectListener listener) {
        listeners.put(requestCode, listener);
        maxCounts.put(requestCode, Math.max(1, maxCount));
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            // No document picker: fall back to the media store's gallery.
            Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            pick.setType("image/*");
            try {
                activity.startActivityForResult(pick, requestCode);
            } catch (ActivityNotFoundException e1) {
                Logger.d(TAG, "no picker: " + e1.getMessage());
                deliver(requestCode, new ArrayList<String>());
            }
        }
    }

    /**
     * Handles the picker's result; results for request codes this helper did not start are
     * ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (listeners.get(requestCode) == null) {
            return;
        }
        List<String> paths = new ArrayList<>();
        if (resultCode == Activity.RESULT_OK && data != null) {
            int max = maxCounts.get(requestCode, 1);
            List<Uri> uris = new ArrayList<>();
            ClipData clipData = data.getClipData();
            if (clipData != null) {
                for (int i = 0; i < clipData.getItemCount() && uris.size() < max; i++) {
                    Uri uri = clipData.getItemAt(i).getUri();
                    if (uri != null) {
                        uris.add(uri);
                    }
                }
            }
            if (uris.isEmpty() && data.getData() != null) {
                uris.add(data.getData());
            }
            for (int i = 0; i < uris.size(); i++) {
                File file = copyToCache(uris.get(i), i);
                if (file != null) {
                    paths.add(file.getAbsolutePath());
                }
            }
        }
        deliver(requestCode, paths);
    }

    private void deliver(int requestCode, List<String> paths) {
        OnSelectListener listener = listeners.get(requestCode);
        listeners.remove(requestCode);
        maxCounts.remove(requestCode);
        if (listener != null) {
            listener.onSelect(requestCode, paths);
        }
    }

    /**
     * Copies the content behind uri into a new cache file named after the time and index, with an
     * extension from its MIME type ("jpg" when unknown). Returns null when it cannot be read.
     */
    private File copyToCache(Uri uri, int index) {
        ContentResolver resolver = activity.getContentResolver();
        String extension = null;
        String mimeType = resolver.getType(uri);
        if (!TextUtils.isEmpty(mimeType)) {
            extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
        }
        if (TextUtils.isEmpty(extension)) {
            extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        }
        if (TextUtils.isEmpty(extension)) {
            extension = "jpg";
        }
        File dir = new File(activity.getCacheDir(), "picker");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, "pick_" + System.currentTimeMillis() + "_" + index + "." + extension);
        InputStream in = null;
        OutputStream out = null;
        try {
            in = resolver.openInputStream(uri);
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
            return file;
        } catch (IOException | SecurityException e) {
            Logger.d(TAG, "copy failed: " + e.getMessage());
            file.delete();
            return null;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Receives the local paths of the picked pictures for one request code.
     */
    public interface OnSelectListener {
        void onSelect(int requestCode, List<String> filePaths);
    }
}
