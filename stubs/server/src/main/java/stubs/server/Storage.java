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
