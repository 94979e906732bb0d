package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.postprocessors.BlurPostProcessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;

/**
 * Loads images into Fresco {@link SimpleDraweeView}s. A null or empty address clears the view
 * (its placeholder shows) instead of failing.
 */
public final class ImageLoader {

    /** Blur radius for backgrounds and locked media (the largest the blur filter accepts). */
    private static final int BLUR_RADIUS = 25;

    private ImageLoader() {
    }

    /** Plain load of {@code url}. */
    public static void load(SimpleDraweeView view, String url) {
        view.setImageURI(toUri(url));
    }

    /** Same as {@link #load}. */
    public static void loadImage(SimpleDraweeView view, String url) {
        load(view, url);
    }

    /** Same as {@link #load}. */
    public static void displayImage(SimpleDraweeView view, String url) {
        load(view, url);
    }

    /** Same as {@link #load}. */
    public static void loadAvatar(SimpleDraweeView view, String url) {
        load(view, url);
    }

    /** Loads a local file given by its bare path. */
    public static void loadLocalImage(SimpleDraweeView view, String filePath) {
        view.setImageURI(TextUtils.isEmpty(filePath) ? null : Uri.fromFile(new File(filePath)));
    }

    /** A blurred copy of {@code url}, used behind the call screen and the profile header. */
    public static void loadBackground(String url, SimpleDraweeView view) {
        loadBlurred(url, view);
    }

    /** Private media of a non-VIP viewer: shown blurred. */
    public static void loadLockedImage(String url, SimpleDraweeView view) {
        loadBlurred(url, view);
    }

    /** The non-VIP view of a liker's picture: shown blurred. */
    public static void displayImageByUrl(String url, SimpleDraweeView view) {
        loadBlurred(url, view);
    }

    private static void loadBlurred(String url, SimpleDraweeView view) {
        Uri uri = toUri(url);
        if (uri == null) {
            view.setImageURI((Uri) null);
            return;
        }
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setPostprocessor(new BlurPostProcessor(BLUR_RADIUS, view.getContext()))
                .build();
        view.setController(Fresco.newDraweeControllerBuilder()
                .setOldController(view.getController())
                .setImageRequest(request)
                .build());
    }

    private static Uri toUri(String url) {
        return TextUtils.isEmpty(url) ? null : Uri.parse(url);
    }
}
