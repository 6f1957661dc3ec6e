package com.gardetro.taopingbao.host;

import com.gardetro.taopingbao.MyApplication;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * The app's Application as a device starts it: in a new process (the app's singletons, static
 * fields of their own class, start empty; Robolectric keeps classes loaded from one test to the
 * next), with ApplicationInfo.nativeLibraryDir filled before onCreate (SoLoader, which Fresco
 * starts, reads it; Robolectric leaves it null). Named by robolectric.properties (application=).
 */
public class HostApplication extends MyApplication {
    private static List<String> appClasses;

    @Override
    public void onCreate() {
        freshProcess();
        File lib = new File(getApplicationInfo().dataDir, "lib");
        lib.mkdirs();
        getApplicationInfo().nativeLibraryDir = lib.getPath();
        super.onCreate();
    }

    private static void freshProcess() {
        try {
            if (appClasses == null) {
                Path root = Paths.get("target/classes");
                try (Stream<Path> files = Files.walk(root.resolve("com/gardetro"))) {
                    appClasses = files.map(p -> root.relativize(p).toString())
                            .filter(n -> n.endsWith(".class"))
                            .map(n -> n.substring(0, n.length() - 6).replace(File.separatorChar, '.'))
                            .collect(Collectors.toList());
                }
            }
            for (String name : appClasses) {
                Class<?> c = Class.forName(name, false, HostApplication.class.getClassLoader());
                for (Field f : c.getDeclaredFields()) {
                    int m = f.getModifiers();
                    if (Modifier.isStatic(m) && !Modifier.isFinal(m) && f.getType() == c) {
                        f.setAccessible(true);
                        f.set(null, null);
                    }
                }
            }
        } catch (IOException | ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
