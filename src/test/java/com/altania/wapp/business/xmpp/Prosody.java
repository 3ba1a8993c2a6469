/*
 * Builds a throwaway prosody setup in a temp folder: it writes a config for one local virtual host
 * and one external component, registers the single account with prosodyctl before the server
 * starts, runs prosody in the foreground, and waits until both its client and component ports
 * accept connections. PushServer connects to the component port, performs the XEP-0114 handshake,
 * and then lets a test read stanzas routed to the push domain and write stanzas back. stop ends
 * the process and deletes the temp folder.
 */
package com.altania.wapp.business.xmpp;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Comparator;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Debian's prosody, started for a test on free ports of 127.0.0.1: clients log in to the host
 * 127.0.0.1 (the address the stand-in's push/pushServerAddr names); the domain pushserver.example
 * is an external component (XEP-0114) that the test plays as the push server.
 */
final class Prosody {
    static final String PUSH_DOMAIN = "pushserver.example";
    /**
     * Written into the component section of the config and hashed into the handshake; both sides
     * must use the same value.
     */
    private static final String SECRET = "push-component-secret";

    private final Process process;
    private final File dir;
    final int port;
    /**
     * Port on which prosody accepts external components; only PushServer connects to it.
     */
    private final int componentPort;

    private Prosody(Process process, File dir, int port, int componentPort) {
        this.process = process;
        this.dir = dir;
        this.port = port;
        this.componentPort = componentPort;
    }

    /**
     * Binds port 0 so the system picks a free port, then closes the socket and returns the number.
     */
    private static int freePort() throws IOException {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    /** Starts the server with one account on the host 127.0.0.1. */
    static Prosody start(String user, String password) throws Exception {
        File dir = Files.createTempDirectory("prosody").toFile();
        new File(dir, "data").mkdir();
        new File(dir, "certs").mkdir();
        int port = freePort();
        int componentPort = freePort();
        File conf = new File(dir, "prosody.cfg.lua");
        // Every path points into dir, so pid, data, certificates and logs stay in the temp folder;
        // plain-text login without TLS and with server-to-server off lets the app log in over an
        // unencrypted local socket.
        Files.writeString(conf.toPath(), "run_as_root = true\n"
                + "pidfile = \"" + dir + "/prosody.pid\"\n"
                + "data_path = \"" + dir + "/data\"\n"
                + "certificates = \"" + dir + "/certs\"\n"
                + "plugin_paths = {}\n"
                + "modules_enabled = { \"roster\"; \"saslauth\"; \"disco\"; \"ping\" }\n"
                + "modules_disabled = { \"s2s\" }\n"
                + "interfaces = { \"127.0.0.1\" }\n"
                + "c2s_ports = { " + port + " }\n"
                + "component_ports = { " + componentPort + " }\n"
                + "component_interfaces = { \"127.0.0.1\" }\n"
                + "s2s_ports = {}\n"
                + "c2s_require_encryption = false\n"
                + "allow_unencrypted_plain_auth = true\n"
                + "authentication = \"internal_plain\"\n"
                + "log = { { levels = { min = \"info\" }, to = \"file\", filename = \"" + dir + "/prosody.log\" } }\n"
                + "VirtualHost \"127.0.0.1\"\n"
                + "Component \"" + PUSH_DOMAIN + "\"\n"
                + "    component_secret = \"" + SECRET + "\"\n");
        // Registered against the same config before the server starts, so the account is already
        // in the data folder when clients log in; a command still running after 20 seconds is
        // killed and start fails.
        Process register = new ProcessBuilder("prosodyctl", "--config", conf.getPath(), "register", user, "127.0.0.1",
                password).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        if (!register.waitFor(20, TimeUnit.SECONDS)) {
            register.destroyForcibly();
            throw new IllegalStateException("prosodyctl register did not finish");
        }
        // -F keeps prosody in the foreground, so this Process is the server itself and destroying
        // it stops the server; its output is appended to console.log in the temp folder.
        Process p = new ProcessBuilder("prosody", "--config", conf.getPath(), "-F").redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.appendTo(new File(dir, "console.log"))).start();
        Prosody prosody = new Prosody(p, dir, port, componentPort);
        // One 15-second deadline covers both ports, checked in order: the client port first, then
        // the component port.
        long end = System.currentTimeMillis() + 15000;
        for (int each : new int[] {port, componentPort}) {
            while (true) {
                try (Socket s = new Socket("127.0.0.1", each)) {
                    break;
                } catch (IOException e) {
                    // A process that has already exited fails at once instead of waiting out the
                    // deadline.
                    if (System.currentTimeMillis() > end || !p.isAlive()) {
                        // stop also deletes the temp folder.
                        prosody.stop();
                        throw new IllegalStateException("prosody did not start", e);
                    }
                    Thread.sleep(50);
                }
            }
        }
        return prosody;
    }

    /** Connects the push server: the external component that serves the domain pushserver.example. */
    PushServer pushServer() throws Exception {
        return new PushServer(componentPort);
    }

    void stop() {
        process.destroy();
        try {
            // destroy asks the process to end; if it is still running after 5 seconds it is killed
            // forcibly, with another 5 seconds to wait.
            if (!process.waitFor(5, TimeUnit.SECONDS)) {
                process.destroyForcibly().waitFor(5, TimeUnit.SECONDS);
            }
        } catch (InterruptedException e) {
            process.destroyForcibly();
        }
        try {
            // Paths sorted in reverse put each file before the folder that holds it, so every
            // folder is empty by the time it is deleted.
            Files.walk(dir.toPath()).sorted(Comparator.reverseOrder()).map(java.nio.file.Path::toFile)
                    .forEach(File::delete);
        } catch (IOException ignored) {
            // a temp directory left behind
        }
    }

    /** The test's push server: reads the stanzas sent to its domain and writes raw stanzas back. */
    static final class PushServer {
        /**
         * Matches one whole iq, message or presence element, either self-closing or up to the
         * closing tag of the same name through the backreference; DOTALL lets it span lines and
         * the lazy match stops at the first such closing tag.
         */
        private static final Pattern STANZA = Pattern.compile("<(iq|message|presence)\\b[^>]*?(/>|>.*?</\\1>)",
                Pattern.DOTALL);
        private final Socket socket;
        private final Writer out;
        /**
         * Everything the component has received, appended by the reader thread; every access holds
         * its monitor.
         */
        private final StringBuilder in = new StringBuilder();
        /**
         * Offset in in up to which text has been consumed by awaitText or poll; each later search
         * starts here.
         */
        private int read;

        private PushServer(int port) throws Exception {
            socket = new Socket("127.0.0.1", port);
            // Timeout 0 makes reads block without limit; the reader loop ends only when read
            // returns -1 or throws because the socket closed.
            socket.setSoTimeout(0);
            out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
            Reader reader = new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8);
            // The daemon reader thread copies incoming text into in and wakes any waiter in
            // awaitText.
            Thread t = new Thread(() -> {
                char[] buf = new char[4096];
                try {
                    int n;
                    while ((n = reader.read(buf)) > 0) {
                        synchronized (in) {
                            in.append(buf, 0, n);
                            in.notifyAll();
                        }
                    }
                } catch (IOException ignored) {
                    // closed
                }
            }, "push-component");
            t.setDaemon(true);
            t.start();
            // Handshake order: open the stream to the push domain, read the server's stream header
            // and its id, send the hex SHA-1 of that id followed by the secret, then wait for the
            // empty handshake element that accepts it.
            send("<stream:stream xmlns='jabber:component:accept' xmlns:stream='http://etherx.jabber.org/streams' to='"
                    + PUSH_DOMAIN + "'>");
            String id = attr(awaitText(Pattern.compile("<stream:stream[^>]*>")), "id");
            byte[] sha = MessageDigest.getInstance("SHA-1").digest((id + SECRET).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            // Each byte becomes two lowercase hex digits, so the 20-byte digest gives 40
            // characters.
            for (byte b : sha) {
                hex.append(String.format("%02x", b));
            }
            send("<handshake>" + hex + "</handshake>");
            awaitText(Pattern.compile("<handshake\\s*/>|<handshake></handshake>"));
        }

        /**
         * Waits up to 20 seconds for pattern to match at or after read and moves read past the
         * match; on timeout the unconsumed text goes into the AssertionError.
         */
        private String awaitText(Pattern pattern) throws InterruptedException {
            long end = System.currentTimeMillis() + 20000;
            synchronized (in) {
                while (true) {
                    Matcher m = pattern.matcher(in);
                    if (m.find(read)) {
                        read = m.end();
                        return m.group();
                    }
                    long left = end - System.currentTimeMillis();
                    if (left <= 0) {
                        throw new AssertionError("push server got no " + pattern + " in: " + in.substring(read));
                    }
                    // wait releases the monitor so the reader thread can append, and returns on
                    // its notifyAll or when the time left runs out.
                    in.wait(left);
                }
            }
        }

        /**
         * The next stanza sent to the push server that contains the text (earlier ones are passed
         * over), or null while none has come: the test polls it in waitFor, which runs the app's
         * main thread meanwhile.
         */
        String poll(String text) {
            synchronized (in) {
                Matcher m = STANZA.matcher(in);
                // A stanza still arriving does not match yet, so read stays before it and a later
                // poll finds it whole.
                while (m.find(read)) {
                    read = m.end();
                    if (m.group().contains(text)) {
                        return m.group();
                    }
                }
                return null;
            }
        }

        /**
         * Flushed at once so each stanza reaches prosody without waiting for the buffer to fill.
         */
        void send(String xml) throws IOException {
            out.write(xml);
            out.flush();
        }

        /**
         * Looks only at the start tag, up to the first '>', and returns the value of the named
         * attribute in either quote style, or null; for "<stream:stream from='x' id='a1'>" and
         * "id" it returns a1.
         */
        static String attr(String element, String name) {
            Matcher m = Pattern.compile("\\s" + name + "=['\"]([^'\"]*)['\"]").matcher(element.substring(0,
                    element.indexOf('>')));
            return m.find() ? m.group(1) : null;
        }

        /**
         * Closing the socket also ends the reader thread's blocking read.
         */
        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }
}
