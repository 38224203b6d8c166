// Stand-in for the app's backend hosts and Qiniu's upload hosts: serves Backend on 127.0.0.1, HTTP on 80 and HTTPS on 443 (stubs/backend.p12).
package net.velvovik.wed.stub;

import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * start() and stop() act once per JVM (the running server is kept in the system properties, so a
 * second class loader, as Robolectric's, sees it too). Files come from the stubs folder: the
 * system property stubs.dir, else the folder of -Djdk.net.hosts.file, else ./stubs.
 */
public final class BackendServer {

    private static final String STOP = "net.velvovik.wed.stub.stop", SMS = "net.velvovik.wed.stub.sms";
    private static final char[] PASSWORD = "velvovik".toCharArray();

    private BackendServer() {
    }

    public static synchronized void start() throws Exception {
        if (System.getProperties().get(STOP) != null) return;
        File dir = new File(System.getProperty("stubs.dir", System.getProperty("jdk.net.hosts.file") != null
                ? new File(System.getProperty("jdk.net.hosts.file")).getAbsoluteFile().getParent() : "stubs"));
        Backend backend;
        try (Reader r = new InputStreamReader(new FileInputStream(new File(dir, "backend-seed.json")), StandardCharsets.UTF_8)) {
            backend = new Backend(JsonParser.parseReader(r).getAsJsonObject());
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(dir, "backend.p12"))) {
            ks.load(in, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD);
        // Robolectric puts Conscrypt first among the security providers before each test, and the JDK's
        // TLS then fails its handshakes; so Conscrypt serves TLS wherever it is on the class path.
        Provider conscrypt = Security.getProvider("Conscrypt");
        try {
            if (conscrypt == null) conscrypt = (Provider) Class.forName("org.conscrypt.OpenSSLProvider").getConstructor().newInstance();
        } catch (Throwable e) {
            conscrypt = null;
        }
        SSLContext tls = conscrypt != null ? SSLContext.getInstance("TLS", conscrypt) : SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        final HttpServer http = HttpServer.create(new InetSocketAddress(loopback, 80), 50);
        final HttpsServer https;
        try {
            https = HttpsServer.create(new InetSocketAddress(loopback, 443), 50);
        } catch (Exception e) {
            http.stop(0);
            throw e;
        }
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        final ExecutorService pool = Executors.newCachedThreadPool(task -> {
            Thread t = new Thread(task, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        HttpHandler handler = x -> handle(backend, x);
        for (HttpServer s : new HttpServer[] {http, https}) {
            s.createContext("/", handler);
            s.setExecutor(pool);
            s.start();
        }
        System.getProperties().put(SMS, (Function<String, String>) backend::code);
        System.getProperties().put(STOP, (Runnable) () -> {
            http.stop(0);
            https.stop(0);
            pool.shutdownNow();
        });
    }

    public static synchronized void stop() {
        Object stop = System.getProperties().remove(STOP);
        System.getProperties().remove(SMS);
        if (stop instanceof Runnable) ((Runnable) stop).run();
    }

    /** The last SMS verification code the backend sent to a mobile, or null. */
    @SuppressWarnings("unchecked")
    public static String smsCode(String mobile) {
        Object f = System.getProperties().get(SMS);
        return f instanceof Function ? ((Function<String, String>) f).apply(mobile) : null;
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Backend stand-in on 127.0.0.1:80 and :443; stop with Ctrl-C.");
        Thread.currentThread().join();
    }

    private static void handle(Backend b, HttpExchange x) {
        try {
            String host = String.valueOf(x.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "").toLowerCase();
            String path = x.getRequestURI().getPath(), type = x.getRequestHeaders().getFirst("Content-Type");
            Map<String, String> p = new HashMap<>();
            form(x.getRequestURI().getRawQuery(), p);
            byte[] body = read(x.getRequestBody()), file = null;
            Matcher m = Pattern.compile("multipart/form-data;.*boundary=\"?([^\";]+)").matcher(String.valueOf(type));
            if (m.find()) file = multipart(body, m.group(1), p);
            else form(new String(body, StandardCharsets.UTF_8), p);
            synchronized (b) {
                if (host.endsWith("qiniu.com")) {
                    Object[] r = b.upload(p, file);
                    reqId(x);
                    send(x, (Integer) r[0], "application/json", ((String) r[1]).getBytes(StandardCharsets.UTF_8));
                } else if (path.startsWith("/img/")) {
                    byte[] img = b.image(path.substring(5));
                    send(x, img == null ? 404 : 200, img != null && img.length > 0 && img[0] == (byte) 0x89 ? "image/png" : "image/jpeg", img == null ? new byte[0] : img);
                } else {
                    String page = b.page(path, p), json = page == null ? b.api(path, p) : null;
                    send(x, page == null && json == null ? 404 : 200, page != null ? "text/html; charset=utf-8" : "application/json; charset=utf-8",
                            (page != null ? page : json == null ? "{\"error\":\"no such path\"}" : json).getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(x, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } catch (Exception ignored) {
                x.close();
            }
        }
    }

    /**
     * Qiniu's SDK takes an answer as Qiniu's only with a header named exactly "X-Reqid"; the JDK
     * writes header names as "X-reqid", so the name goes into the header map as it is (needs
     * --add-opens jdk.httpserver/com.sun.net.httpserver=ALL-UNNAMED; else the JDK's spelling).
     */
    @SuppressWarnings("unchecked")
    private static void reqId(HttpExchange x) {
        String id = UUID.randomUUID().toString().replace("-", "");
        try {
            Field map = Headers.class.getDeclaredField("map");
            map.setAccessible(true);
            ((Map<String, List<String>>) map.get(x.getResponseHeaders())).put("X-Reqid", Collections.singletonList(id));
        } catch (Exception e) {
            x.getResponseHeaders().add("X-Reqid", id);
        }
    }

    private static void send(HttpExchange x, int status, String type, byte[] body) throws Exception {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void form(String s, Map<String, String> p) throws Exception {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    /** Puts a multipart body's text fields into p and answers the bytes of its file part. */
    private static byte[] multipart(byte[] body, String boundary, Map<String, String> p) {
        byte[] file = null;
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + boundary))) {
            int at = part.indexOf("\r\n\r\n");
            if (at < 0) continue;
            Matcher name = Pattern.compile("\\bname=\"([^\"]*)\"").matcher(part.substring(0, at));
            byte[] value = part.substring(at + 4, Math.max(at + 4, part.length() - 2)).getBytes(StandardCharsets.ISO_8859_1);
            // Any part that carries a filename is taken as the file, and a later such part
            // replaces an earlier one; Qiniu's form upload reads the file only from the part named
            // "file".
            if (part.substring(0, at).contains("filename=")) file = value;
            else if (name.find()) p.put(name.group(1), new String(value, StandardCharsets.UTF_8));
        }
        return file;
    }
}
