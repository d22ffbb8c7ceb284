// Stand-in for the storage service's download side: serves the objects that the storage stand-in (stubs/aliyun-oss) keeps, each bucket on its own host, as OSS hands out access domains.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Each bucket's access domain is http://127.0.0.1:port with a port of its own (the app takes the
 * object key as the path after the host: OSSUtils.getKeyFromImgUrl); GET /key answers the file
 * &lt;folder&gt;/&lt;bucket&gt;/key that the storage stand-in wrote. The folder is the storage
 * stand-in's: system property oss.local.dir, else the app's files/oss, which a test names through
 * {@link Backend#storageDir(File)}.
 */
final class Storage {
    private File dir;
    private final Map<String, HttpServer> buckets = new HashMap<>();

    Storage() {
        String set = System.getProperty("oss.local.dir");
        dir = set != null && !set.isEmpty() ? new File(set) : new File(System.getProperty("java.io.tmpdir"), "oss");
    }

    synchronized void dir(File folder) { dir = folder; }

    /** The bucket's access domain, e.g. http://127.0.0.1:40123 (no slash at the end). */
    synchronized String domain(String bucket) {
        HttpServer server = buckets.get(bucket);
        if (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            } catch (IOException e) {
                throw new IllegalStateException("no port for bucket " + bucket, e);
            }
            server.createContext("/", ex -> serve(bucket, ex));
            server.setExecutor(Executors.newSingleThreadExecutor(r -> {
                Thread t = new Thread(r, "stand-in-storage-" + bucket);
                t.setDaemon(true);
                return t;
            }));
            server.start();
            buckets.put(bucket, server);
        }
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The object stored under that key in any bucket, or null. */
    synchronized File find(String key) {
        File[] buckets = dir.listFiles(File::isDirectory);
        for (File b : buckets == null ? new File[0] : buckets) {
            File f = new File(b, key);
            if (!key.isEmpty() && f.isFile()) return f;
        }
        return null;
    }

    /** The length in seconds of the MP3 stored under that key, as a backend reads an uploaded file's; 0 for none. */
    int seconds(String key) {
        File f = key.toLowerCase(java.util.Locale.ROOT).endsWith(".mp3") ? find(key) : null;
        try {
            return f == null ? 0 : mp3Seconds(f);
        } catch (IOException e) {
            return 0;
        }
    }

    /** The length in seconds (rounded) of an MP3 file, counted from its MPEG audio frames' headers. */
    static int mp3Seconds(File f) throws IOException {
        byte[] b = Files.readAllBytes(f.toPath());
        int i = 0;
        if (b.length > 10 && b[0] == 'I' && b[1] == 'D' && b[2] == '3') {   // an ID3v2 tag first
            i = 10 + ((b[6] & 0x7f) << 21 | (b[7] & 0x7f) << 14 | (b[8] & 0x7f) << 7 | (b[9] & 0x7f));
        }
        int[] v1 = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
        int[] v2 = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};
        int[] rates = {44100, 48000, 32000};
        double seconds = 0;
        while (i + 4 <= b.length) {
            int version = (b[i + 1] >> 3) & 3;             // 3: MPEG 1, 2: MPEG 2, 0: MPEG 2.5
            int bitIx = (b[i + 2] >> 4) & 15;
            int rateIx = (b[i + 2] >> 2) & 3;
            if ((b[i] & 0xff) != 0xff || (b[i + 1] & 0xe0) != 0xe0 || ((b[i + 1] >> 1) & 3) != 1 || version == 1
                    || bitIx == 0 || bitIx == 15 || rateIx == 3) {
                i++;                                        // not a Layer III frame header: look further
                continue;
            }
            int rate = rates[rateIx] >> (version == 3 ? 0 : version == 2 ? 1 : 2);
            int samples = version == 3 ? 1152 : 576;
            int kbps = version == 3 ? v1[bitIx] : v2[bitIx];
            seconds += (double) samples / rate;
            i += samples / 8 * kbps * 1000 / rate + ((b[i + 2] >> 1) & 1);
        }
        return (int) Math.round(seconds);
    }

    synchronized void stop() {
        for (HttpServer s : buckets.values()) s.stop(0);
        buckets.clear();
    }

    private void serve(String bucket, HttpExchange ex) throws IOException {
        File root;
        synchronized (this) {
            root = new File(dir, bucket);
        }
        String key = URLDecoder.decode(ex.getRequestURI().getRawPath(), "UTF-8");
        while (key.startsWith("/")) key = key.substring(1);
        File f = new File(root, key);
        boolean found = !key.isEmpty() && f.isFile()
                && f.getCanonicalPath().startsWith(root.getCanonicalPath() + File.separator);
        byte[] out = found ? Files.readAllBytes(f.toPath()) : ("no such object: " + key).getBytes("UTF-8");
        String type = found ? URLConnection.guessContentTypeFromName(f.getName()) : "text/plain; charset=utf-8";
        ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        Backend.log("storage " + bucket + "/" + key + " -> " + (found ? out.length + " bytes" : "404"));
        ex.sendResponseHeaders(found ? 200 : 404, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }
}
