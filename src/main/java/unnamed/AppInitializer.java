package unnamed;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;

/**
 * Process-start setup, run from the app's file provider before {@code Application.onCreate}: keeps
 * the application for {@link AppHelper}, starts tracking activities for {@link ActivityStack} and
 * initialises Fresco (Java decoders only; the native parts are not shipped). Runs once for an
 * application; App.onCreate calls it too, for a process where no provider started first.
 */
public final class AppInitializer {

    private static Application initialized;

    private AppInitializer() {
    }

    public static synchronized void init(Application application) {
        if (application == null || application == initialized) {
            return;
        }
        initialized = application;
        AppHelper.getInstance().setApplication(application);
        application.registerActivityLifecycleCallbacks(ActivityStack.getInstance());
        if (!Fresco.hasBeenInitialized()) {
            // Java heap buffers and the Java transcoder: the native parts are not shipped.
            ImagePipelineConfig config = ImagePipelineConfig.newBuilder(application)
                    .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                    .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
                    .experiment().setNativeCodeDisabled(true)
                    .build();
            Fresco.initialize(application, config, null, false);
        }
    }
}
