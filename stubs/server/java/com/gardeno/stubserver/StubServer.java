// Stand-in for the restaurant's server and Google's directions service, which the app reaches under
// the host names in stubs/server/hosts: one server on port 80 (http) and 443 (https) answers every
// name. Run from the project directory (Maven's working directory): it reads stubs/server/data.json,
// creates target/stub.p12 (its certificate, and the app's trust store) and logs each request to
// target/stub-server.log.
package com.gardeno.stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public final class StubServer {

    static final String DATA = "stubs/server/data.json", HOSTS = "stubs/server/hosts";
    static final String STORE = "target/stub.p12", PASSWORD = "stubserver", LOG = "target/stub-server.log";
    /** Set while a server runs in this JVM: Robolectric's sandbox loads its own copy of this class. */
    private static final String RUNNING = "stubserver.running";
    /** A test sets this to an endpoint's name (a system property, which the sandbox shares) to have it fail with 500. */
    public static final String FAIL = "stubserver.fail";
    private static final Object LOCK = new Object(), LOG_LOCK = new Object();

    private static HttpServer http;
    private static HttpsServer https;
    private static Restaurant restaurant;

    /** A file part of a multipart request. */
    static final class Part {
        final String filename, type;
        final byte[] bytes;

        Part(String filename, String type, byte[] bytes) {
            this.filename = filename;
            this.type = type;
            this.bytes = bytes;
        }
    }

    private StubServer() {
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("Stub server on ports 80 and 443, logging to " + LOG);
        Thread.currentThread().join();
    }

    /** Starts both listeners; does nothing when a stub server already runs in this JVM. */
    public static synchronized void start() {
        if (System.getProperty(RUNNING) != null)
            return;
        try {
            restaurant = new Restaurant(new String(Files.readAllBytes(Paths.get(DATA)), UTF_8));
            makeCertificate();
            http = HttpServer.create(new InetSocketAddress(80), 0);
            https = HttpsServer.create(new InetSocketAddress(443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            http.createContext("/", StubServer::handle);
            https.createContext("/", StubServer::handle);
            http.start();
            https.start();
        } catch (Exception e) {
            throw new IllegalStateException("The stub server could not start", e);
        }
        System.setProperty(RUNNING, "true");
        log("started on ports 80 and 443");
    }

    public static synchronized void stop() {
        if (http == null)
            return;
        http.stop(0);
        https.stop(0);
        http = null;
        https = null;
        System.clearProperty(RUNNING);
        log("stopped");
    }

    static void log(String line) {
        synchronized (LOG_LOCK) {
            try (Writer w = new OutputStreamWriter(new FileOutputStream(LOG, true), UTF_8)) {
                w.write(LocalDateTime.now() + " " + line + "\n");
            } catch (IOException e) {
                // a lost log line must not lose the answer
            }
        }
    }

    /** A self-signed certificate naming every host in the hosts file, made once by keytool. */
    private static void makeCertificate() throws IOException, InterruptedException {
        if (Files.exists(Paths.get(STORE)))
            return;
        Files.createDirectories(Paths.get(STORE).getParent());
        StringBuilder san = new StringBuilder();
        for (String line : Files.readAllLines(Paths.get(HOSTS))) {
            String[] words = line.replaceAll("#.*", "").trim().split("\\s+");
            for (int i = 1; i < words.length; i++)
                san.append(san.length() == 0 ? "SAN=" : ",").append("dns:").append(words[i]);
        }
        Path keytool = Paths.get(System.getProperty("java.home"), "bin", "keytool");
        Process p = new ProcessBuilder(keytool.toString(), "-genkeypair", "-keystore", STORE, "-storetype", "PKCS12",
                "-storepass", PASSWORD, "-keypass", PASSWORD, "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048",
                "-validity", "3650", "-dname", "CN=Restaurant stub server", "-ext", san.toString())
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.appendTo(new File(LOG))).start();
        if (p.waitFor() != 0)
            throw new IOException("keytool failed, see " + LOG);
        log("created " + STORE + " with " + san);
    }

    private static SSLContext sslContext() throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Paths.get(STORE))) {
            store.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        return ssl;
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> params = new LinkedHashMap<>();
            Map<String, Part> files = new HashMap<>();
            readForm(ex.getRequestURI().getRawQuery(), params);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/form-data"))
                readMultipart(body, type, params, files);
            else if (type.startsWith("application/x-www-form-urlencoded"))
                readForm(new String(body, UTF_8), params);
            String scheme = ex instanceof HttpsExchange ? "https://" : "http://";
            StringBuilder line = new StringBuilder(ex.getRequestMethod() + " " + scheme + ex.getRequestHeaders().getFirst("Host") + path + " " + params);
            for (Map.Entry<String, Part> f : files.entrySet())
                line.append(" file ").append(f.getKey()).append("=").append(f.getValue().filename).append(" (").append(f.getValue().bytes.length).append(" bytes)");
            log(line.toString());

            if (path.equals("/resto/" + System.getProperty(FAIL))) {
                send(ex, 500, "text/plain", "Failing as the test asked".getBytes(UTF_8));
            } else if (path.startsWith("/resto/images/")) {
                String name = path.substring("/resto/images/".length());
                Part upload;
                synchronized (LOCK) {
                    upload = restaurant.upload(name);
                }
                if (upload != null) {
                    String guessed = URLConnection.guessContentTypeFromName(name);
                    send(ex, 200, guessed != null ? guessed : upload.type, upload.bytes);
                } else if (name.endsWith(".png")) {
                    send(ex, 200, "image/png", png(name));
                } else {
                    send(ex, 404, "text/plain", ("No image " + name).getBytes(UTF_8));
                }
            } else if (path.equals("/maps/api/directions/json")) {
                reply(ex, Directions.answer(params));
            } else {
                JsonObject answer = null;
                if (path.startsWith("/resto/")) {
                    synchronized (LOCK) {
                        answer = restaurant.answer(path.substring("/resto/".length()), params, files);
                    }
                }
                if (answer == null)
                    send(ex, 404, "text/plain", ("Nothing at " + path).getBytes(UTF_8));
                else
                    reply(ex, answer);
            }
        } catch (RuntimeException e) {
            log("failed: " + e);
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(UTF_8));
        }
    }

    private static void reply(HttpExchange ex, JsonObject answer) throws IOException {
        String json = answer.toString();
        log("  -> " + (json.length() > 300 ? json.substring(0, 300) + "..." : json));
        send(ex, 200, "application/json; charset=utf-8", json.getBytes(UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void readForm(String form, Map<String, String> params) {
        if (form == null || form.isEmpty())
            return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
    }

    /** Splits a multipart/form-data body: text parts go to params, parts with a filename to files. */
    private static void readMultipart(byte[] body, String type, Map<String, String> params, Map<String, Part> files) {
        String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        // ISO-8859-1 maps each byte to one char, so the file bytes survive the split unchanged.
        for (String chunk : new String(body, ISO_8859_1).split(Pattern.quote(boundary))) {
            int start = chunk.indexOf("\r\n\r\n");
            if (start < 0 || !chunk.endsWith("\r\n"))
                continue; // the preamble and the closing "--"
            String head = chunk.substring(0, start);
            byte[] content = chunk.substring(start + 4, chunk.length() - 2).getBytes(ISO_8859_1);
            String name = match(head, "[; ]name=\"([^\"]*)\""), filename = match(head, "[; ]filename=\"([^\"]*)\"");
            if (filename == null)
                params.put(name, new String(content, UTF_8));
            else
                files.put(name, new Part(filename, String.valueOf(match(head, "(?im)^content-type:\\s*(.*)$")), content));
        }
    }

    private static String match(String s, String regex) {
        Matcher m = Pattern.compile(regex).matcher(s);
        return m.find() ? m.group(1).trim() : null;
    }

    /** A small plain PNG whose colour follows from its name. */
    private static byte[] png(String name) throws IOException {
        BufferedImage image = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
        for (int y = 0; y < image.getHeight(); y++)
            for (int x = 0; x < image.getWidth(); x++)
                image.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
