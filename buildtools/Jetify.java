/*
 * Rewrites every .class file under the folder given as the first argument so that type names with
 * an old support-library prefix point at their androidx or Material counterpart. A remapper over
 * the prefix table is passed to ASM's ClassRemapper, which feeds each class to a writer, and the
 * result overwrites the file.
 */
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

/**
 * Build step, run by pom.xml: SmartRefreshLayout's served jars still name the old Android support
 * library. Gradle's Jetifier maps them to androidx; this does the same for the class files under
 * the given folder, in place. Usage: java -cp asm.jar:asm-commons.jar Jetify.java DIR
 */
public class Jetify {
    /**
     * The first matching key in insertion order wins, so specific entries must precede broader
     * ones: android/support/v4/view/animation/X has to hit its own entry before
     * android/support/v4/view/ catches it.
     */
    private static final Map<String, String> PREFIXES = new LinkedHashMap<>();

    static {
        PREFIXES.put("android/support/annotation/", "androidx/annotation/");
        PREFIXES.put("android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout");
        PREFIXES.put("android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout");
        PREFIXES.put("android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager");
        PREFIXES.put("android/support/v4/view/animation/", "androidx/interpolator/view/animation/");
        PREFIXES.put("android/support/v4/view/", "androidx/core/view/");
        PREFIXES.put("android/support/v4/widget/", "androidx/core/widget/");
        PREFIXES.put("android/support/v4/content/", "androidx/core/content/");
        PREFIXES.put("android/support/v4/app/", "androidx/fragment/app/");
        PREFIXES.put("android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView");
    }

    public static void main(String[] args) throws IOException {
        Remapper remapper = new Remapper() {
            @Override
            public String map(String name) {
                for (Map.Entry<String, String> e : PREFIXES.entrySet()) {
                    // Only the prefix is swapped, e.g. android/support/v4/view/ViewCompat becomes
                    // androidx/core/view/ViewCompat; a class entry also matches names extending
                    // it, such as ViewPager's inner classes.
                    if (name.startsWith(e.getKey())) return e.getValue() + name.substring(e.getKey().length());
                }
                return name;
            }
        };
        List<Path> classes;
        try (Stream<Path> s = Files.walk(Paths.get(args[0]))) {
            // All paths are collected and the walk closed before any file is rewritten.
            classes = s.filter(p -> p.toString().endsWith(".class")).collect(Collectors.toList());
        }
        for (Path p : classes) {
            ClassReader reader = new ClassReader(Files.readAllBytes(p));
            // With flags 0, stack sizes and frames are kept as read rather than recomputed.
            ClassWriter writer = new ClassWriter(0);
            reader.accept(new ClassRemapper(writer, remapper), 0);
            Files.write(p, writer.toByteArray());
        }
    }
}
