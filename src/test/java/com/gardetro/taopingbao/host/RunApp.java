package com.gardetro.taopingbao.host;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Runs the app from its launcher and takes commands (tap, text, back, wait, screen, shot; see
 * AppHost) from the file named by the system property host.commands, "-" for the standard input
 * of the mvn command. Without it, starts the app and prints its first screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {
    @Test
    public void run() throws Exception {
        Servers.start();
        AppHost host = AppHost.start();
        String path = System.getProperty("host.commands", "");
        if (path.isEmpty() || path.startsWith("${")) {
            System.out.print(host.screen());
            return;
        }
        InputStream in = "-".equals(path) ? mvnStdin() : new FileInputStream(path);
        host.run(new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8)));
    }

    /**
     * Surefire's forked JVM has its own stdin taken by surefire; the user's is that of the nearest
     * parent process with another stdin (the mvn JVM), reopened through Linux's /proc.
     */
    private static InputStream mvnStdin() throws IOException {
        Path own = Files.readSymbolicLink(Paths.get("/proc/self/fd/0"));
        for (ProcessHandle p = ProcessHandle.current().parent().orElse(null); p != null;
                p = p.parent().orElse(null)) {
            Path fd0 = Paths.get("/proc/" + p.pid() + "/fd/0");
            if (!Files.readSymbolicLink(fd0).equals(own)) {
                return new FileInputStream(fd0.toFile());
            }
        }
        return System.in;
    }
}
