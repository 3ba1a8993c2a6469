/*
 * Starts a mosquitto broker as a child process on a free local port with a throwaway config, waits
 * until it accepts connections, and stops it by destroying the process.
 */
package com.altania.wapp.business.mqtt;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

/** Debian's mosquitto broker, started for a test on a free port of 127.0.0.1. */
final class Mosquitto {
    private final Process process;
    final int port;

    private Mosquitto(Process process, int port) {
        this.process = process;
        this.port = port;
    }

    static Mosquitto start() throws Exception {
        int port;
        // Binding port 0 lets the system pick a free port; the socket is closed so the broker can
        // take it.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        File conf = File.createTempFile("mosquitto", ".conf");
        conf.deleteOnExit();
        // Anonymous clients and no persistence, so each test starts with an empty broker.
        Files.writeString(conf.toPath(), "listener " + port + " 127.0.0.1\nallow_anonymous true\npersistence false\n");
        Process p = new ProcessBuilder("mosquitto", "-c", conf.getPath()).redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        long end = System.currentTimeMillis() + 10000;
        // Polls every 50 ms for up to 10 seconds; a refused connection means the broker is not
        // listening yet.
        while (true) {
            try (Socket s = new Socket("127.0.0.1", port)) {
                return new Mosquitto(p, port);
            } catch (IOException e) {
                if (System.currentTimeMillis() > end) {
                    p.destroy();
                    throw new IllegalStateException("mosquitto did not start", e);
                }
                Thread.sleep(50);
            }
        }
    }

    void stop() {
        process.destroy();
    }
}
