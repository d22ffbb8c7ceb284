// Stand-in for the app's MQTT broker: starts Debian's mosquitto on loopback with TLS and client certificates (stubs/server/mqtt).
package stubs.server;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Runs "mosquitto -c" on a config written from stubs/server/mqtt/mosquitto.conf with the port
 * filled in: TLS on 127.0.0.1, the test authority's server certificate, client certificates
 * required (the app presents src/main/assets/client-cert.pem).
 */
public final class Broker {
    public static final int DEFAULT_PORT = 8883;

    private final int port;
    private Process process;
    private Path dir;

    public Broker(int port) { this.port = port; }

    public int port() { return port; }

    /** The folder with mosquitto.conf and the broker's certificates. */
    static File mqttDir() {
        String set = System.getProperty("stand-ins.mqtt-dir");
        if (set != null) return new File(set);
        for (File d = new File("").getAbsoluteFile(); d != null; d = d.getParentFile()) {
            File f = new File(d, "stubs/server/mqtt");
            if (new File(f, "mosquitto.conf").isFile()) return f;
        }
        throw new IllegalStateException("stubs/server/mqtt not found above " + new File("").getAbsolutePath());
    }

    public synchronized Broker start() throws IOException, InterruptedException {
        // Checks before launching, so a listener already on the port is never mistaken for this
        // broker by the wait loop below.
        if (listening()) throw new IllegalStateException("port " + port + " on 127.0.0.1 is busy: pick another broker port");
        File certs = mqttDir();
        dir = Files.createTempDirectory("stand-in-mqtt");
        String conf = new String(Files.readAllBytes(new File(certs, "mosquitto.conf").toPath()), StandardCharsets.UTF_8)
                .replace("@PORT@", String.valueOf(port))
                .replace("@DIR@", certs.getAbsolutePath())
                .replace("@USER@", System.getProperty("user.name"));
        Path confFile = dir.resolve("mosquitto.conf");
        Files.write(confFile, conf.getBytes(StandardCharsets.UTF_8));
        String exe = new File("/usr/sbin/mosquitto").canExecute() ? "/usr/sbin/mosquitto" : "mosquitto";
        try {
            process = new ProcessBuilder(exe, "-c", confFile.toString())
                    .redirectErrorStream(true)
                    .redirectOutput(dir.resolve("mosquitto.log").toFile())
                    .start();
        } catch (IOException e) {
            throw new IllegalStateException("mosquitto is not installed (apt-get install mosquitto)", e);
        }
        Process started = process;
        Runtime.getRuntime().addShutdownHook(new Thread(started::destroy));   // no broker outlives its JVM
        // Polls up to 100 times, 50 ms apart, which is about five seconds. It stops early if
        // mosquitto has already exited, so a bad config fails at once and reports its log.
        for (int i = 0; i < 100 && !listening(); i++) {
            if (!process.isAlive()) break;
            Thread.sleep(50);
        }
        if (!listening()) {
            String log = new String(Files.readAllBytes(dir.resolve("mosquitto.log")), StandardCharsets.UTF_8);
            stop();
            throw new IllegalStateException("mosquitto did not start on 127.0.0.1:" + port + ":\n" + log);
        }
        System.out.println("[broker] mosquitto on ssl://127.0.0.1:" + port + " (log " + dir.resolve("mosquitto.log") + ")");
        return this;
    }

    public synchronized void stop() {
        if (process != null) {
            process.destroy();
            try {
                process.waitFor();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            process = null;
        }
        if (dir != null) {   // its config and log go with it
            for (File f : dir.toFile().listFiles()) f.delete();
            dir.toFile().delete();
            dir = null;
        }
    }

    private boolean listening() {
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress("127.0.0.1", port), 200);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Runs the broker alone: java stubs.server.Broker [port] (default 8883). */
    public static void main(String[] args) throws Exception {
        Broker b = new Broker(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT).start();
        Runtime.getRuntime().addShutdownHook(new Thread(b::stop));
        Thread.currentThread().join();
    }
}
