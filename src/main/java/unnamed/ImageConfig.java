package unnamed;

import android.graphics.Bitmap;

/**
 * How {@link ImageCompressor} encodes its output.
 */
public enum ImageConfig {

    /** JPEG at quality 85. */
    DEFAULT(Bitmap.CompressFormat.JPEG, 85);

    public final Bitmap.CompressFormat format;
    public final int quality;

    ImageConfig(Bitmap.CompressFormat format, int quality) {
        this.format = format;
        this.quality = quality;
    }
}
