package unnamed;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;

/**
 * Fresco controller builders (Fresco must be initialised, see {@link AppInitializer}).
 */
public final class DraweeHelper {

    private DraweeHelper() {
    }

    public static PipelineDraweeControllerBuilder newBuilder() {
        return Fresco.newDraweeControllerBuilder();
    }
}
