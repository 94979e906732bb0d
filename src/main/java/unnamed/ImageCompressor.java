package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.lanrolia.dried.App;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Shrinks a picked photo into a new file in the app cache. The source file is never returned or
 * changed, so the caller may delete the result.
 */
public final class ImageCompressor {

    private ImageCompressor() {
    }

    /**
     * Decodes {@code srcPath} scaled down (aspect kept, upright per its EXIF orientation) to fit
     * {@code maxWidth} x {@code maxHeight}, encodes it with {@code config} into a new cache file and
     * returns that file. When the photo cannot be decoded, the original bytes are copied into the
     * cache file instead. Never returns null.
     */
    public static File compress(String srcPath, int maxWidth, int maxHeight, ImageConfig config) {
        String ext = config.format == Bitmap.CompressFormat.PNG ? ".png" : ".jpg";
        File out = new File(App.getContext().getCacheDir(), "compress_" + System.currentTimeMillis() + ext);

        Bitmap bitmap = decode(srcPath, maxWidth, maxHeight);
        if (bitmap == null) {
            copy(srcPath, out);
            return out;
        }
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(config.format, config.quality, os);
        } catch (IOException e) {
            copy(srcPath, out);
        } finally {
            bitmap.recycle();
        }
        return out;
    }

    private static Bitmap decode(String srcPath, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int degrees = rotation(srcPath);
        // Width and height as shown, after the EXIF rotation.
        int width = degrees % 180 == 0 ? options.outWidth : options.outHeight;
        int height = degrees % 180 == 0 ? options.outHeight : options.outWidth;

        int sample = 1;
        while (width / (sample * 2) >= maxWidth && height / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap decoded = BitmapFactory.decodeFile(srcPath, options);
        if (decoded == null) {
            return null;
        }

        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        int shownWidth = degrees % 180 == 0 ? decoded.getWidth() : decoded.getHeight();
        int shownHeight = degrees % 180 == 0 ? decoded.getHeight() : decoded.getWidth();
        float scale = Math.min(1f, Math.min((float) maxWidth / shownWidth, (float) maxHeight / shownHeight));
        matrix.postScale(scale, scale);
        Bitmap result = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), matrix, true);
        if (result != decoded) {
            decoded.recycle();
        }
        return result;
    }

    private static int rotation(String srcPath) {
        try {
            int orientation = new ExifInterface(srcPath).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    private static void copy(String srcPath, File out) {
        try (InputStream in = new FileInputStream(srcPath); OutputStream os = new FileOutputStream(out)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                os.write(buffer, 0, n);
            }
        } catch (IOException e) {
            Logger.d("ImageCompressor", "copy failed: " + e);
        }
    }
}
