/*
 * Stand-in for the ad server of the SDK and for the points server of the bundled third-party SDK.
 * Neither server can be had, so this small JDK-only program answers their protocols from a data
 * folder. The app reaches it as its HTTP proxy (http.proxyHost/http.proxyPort) and, for HTTPS,
 * through CONNECT (https.proxyHost/https.proxyPort) with a self-signed certificate that keytool
 * makes at start; the app trusts it through javax.net.ssl.trustStore.
 *
 * Run: java stubs/java/adserver/AdServer.java PORT DATA_DIR
 *
 * Data folder: init.json (banner_interval, push_time_list), banners.json, covers.json, exits.json,
 * wall.json (JSON arrays of ads), push/ID.json (one ad each), appinfo/PACKAGE.json, points.xml,
 * and files/ (images and APKs, served with Range).
 */
package adserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public class AdServer {

    private static final String STORE_PASS = "changeit";

    private static File keyStore;

    private final ServerSocket serverSocket;

    private final File data;

    private final SSLContext sslContext;

    /** The bodies of the requests made to the ad server's protocol, in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    public static void main(String[] args) throws Exception {
        AdServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("keystore " + keyStore().getAbsolutePath());
        System.out.println("listening on port " + server.port());
        System.out.flush();
    }

    public static AdServer start(int port, File data) throws Exception {
        return new AdServer(port, data);
    }

    private AdServer(int port, File data) throws Exception {
        this.data = data;
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream is = Files.newInputStream(keyStore().toPath())) {
            ks.load(is, STORE_PASS.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, STORE_PASS.toCharArray());
        sslContext = SSLContext.getInstance("TLS");
        sslContext.init(kmf.getKeyManagers(), null, null);
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(this::accept, "ad-server");
        acceptor.start();
    }

    /** The self-signed key store (also the app's trust store), made once per JVM. */
    public static synchronized File keyStore() throws Exception {
        if (keyStore == null) {
            File file = File.createTempFile("adserver", ".p12");
            file.delete();
            String keytool = System.getProperty("java.home") + "/bin/keytool";
            Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "stub", "-keyalg", "RSA",
                    "-keysize", "2048", "-validity", "30", "-dname", "CN=ws.tapjoyads.com",
                    "-ext", "san=dns:ws.tapjoyads.com", "-storetype", "PKCS12",
                    "-keystore", file.getAbsolutePath(), "-storepass", STORE_PASS)
                    .redirectErrorStream(true).start();
            p.getInputStream().readAllBytes();
            if (p.waitFor() != 0) {
                throw new IllegalStateException("keytool failed");
            }
            file.deleteOnExit();
            keyStore = file;
        }
        return keyStore;
    }

    /** Points this JVM's proxy settings and trust store at this server. */
    public void useAsProxy() throws Exception {
        String port = String.valueOf(port());
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", port);
        System.setProperty("https.proxyHost", "localhost");
        System.setProperty("https.proxyPort", port);
        System.setProperty("javax.net.ssl.trustStore", keyStore().getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", STORE_PASS);
    }

    public int port() {
        return serverSocket.getLocalPort();
    }

    public void stop() throws Exception {
        serverSocket.close();
    }

    private void accept() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                new Thread(() -> serve(socket)).start();
            } catch (Exception e) {
                // closed
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = s.getInputStream();
            String requestLine = readLine(in);
            if (requestLine.startsWith("CONNECT ")) {
                while (!readLine(in).isEmpty()) {
                    // skips the proxy headers
                }
                s.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes());
                String host = requestLine.split(" ")[1].split(":")[0];
                try (SSLSocket ssl = (SSLSocket) sslContext.getSocketFactory().createSocket(s, host, 443, true)) {
                    ssl.setUseClientMode(false);
                    handle(readLine(ssl.getInputStream()), ssl.getInputStream(), ssl.getOutputStream());
                }
            } else {
                handle(requestLine, in, s.getOutputStream());
            }
        } catch (Exception e) {
            System.out.println("error " + e);
        }
    }

    private void handle(String requestLine, InputStream in, OutputStream out) throws Exception {
        int length = 0;
        long rangeStart = -1;
        for (String header = readLine(in); !header.isEmpty(); header = readLine(in)) {
            String lower = header.toLowerCase();
            if (lower.startsWith("content-length:")) {
                length = Integer.parseInt(header.substring(15).trim());
            } else if (lower.startsWith("range:")) {
                // Only the open-ended form bytes=N- is read. An end offset or extra ranges are
                // dropped, so each partial reply runs to the end of the file, where an HTTP server
                // stops at the requested end.
                Matcher m = Pattern.compile("bytes=(\\d+)-").matcher(header);
                rangeStart = m.find() ? Long.parseLong(m.group(1)) : -1;
            }
        }
        String[] parts = requestLine.split(" ");
        String path = parts[1].replaceFirst("^[a-z]+://[^/]+", "");
        if (parts[0].equals("POST")) {
            // The body is read by Content-Length alone. A chunked request body, which HTTP/1.1
            // servers accept, leaves length at 0 and is read as empty.
            String body = new String(in.readNBytes(length), StandardCharsets.UTF_8);
            requests.add(body);
            System.out.println("request " + body);
            System.out.flush();
            send(out, "200 OK", "application/json", answer(body).getBytes(StandardCharsets.UTF_8), null);
        } else if (path.contains("/get_vg_store_items/user_account")) {
            System.out.println("points " + path);
            sendFile(out, new File(data, "points.xml"), -1);
        } else if (!path.contains("..")) {
            sendFile(out, new File(data, path.replaceFirst("\\?.*", "")), rangeStart);
        }
    }

    private String answer(String body) throws Exception {
        int protocol = Integer.parseInt(field(body, "protocol", "0"));
        switch (protocol) {
            case 10000:
                String deviceId = field(body, "device_id", "");
                if (deviceId.isEmpty() || deviceId.equals("null")) {
                    deviceId = UUID.randomUUID().toString();
                }
                return "{\"code\":0,\"device_id\":\"" + deviceId + "\"," + read("init.json").trim().substring(1);
            case 10002:
                return ads(read("banners.json"));
            case 10003:
                return ads(read("covers.json"));
            case 10004:
                return ads(read("exits.json"));
            case 10006:
                return ads(read("wall.json"));
            case 10005:
                int lastId = Integer.parseInt(field(body, "last_push_id", "0"));
                TreeMap<Integer, File> pushes = new TreeMap<>();
                File[] files = new File(data, "push").listFiles();
                for (File f : files == null ? new File[0] : files) {
                    pushes.put(Integer.parseInt(f.getName().replace(".json", "")), f);
                }
                Integer next = pushes.higherKey(lastId);
                return ads(next == null ? "[]" : "[" + read("push/" + pushes.get(next).getName()) + "]");
            case 10011:
                File info = new File(data, "appinfo/" + field(body, "package_name", "") + ".json");
                if (!info.isFile()) {
                    return "{\"code\":1,\"message\":\"unknown package\"}";
                }
                return "{\"code\":0," + read("appinfo/" + info.getName()).trim().substring(1);
            case 10001:
            case 10007:
            case 10008:
            case 10009:
            case 10010:
            case 10012:
            case 10013:
                return "{\"code\":0}";
            default:
                return "{\"code\":1,\"message\":\"unknown protocol\"}";
        }
    }

    private static String ads(String list) {
        return "{\"code\":0,\"advertises\":" + list + "}";
    }

    private String read(String name) throws Exception {
        return new String(Files.readAllBytes(new File(data, name).toPath()), StandardCharsets.UTF_8);
    }

    /** A top-level string or number value of the request body, by its name. */
    private static String field(String body, String name, String missing) {
        Matcher m = Pattern.compile("\"" + name + "\":\"?([^\",}]*)").matcher(body);
        return m.find() ? m.group(1) : missing;
    }

    private static void sendFile(OutputStream out, File file, long rangeStart) throws Exception {
        if (!file.isFile()) {
            send(out, "404 Not Found", "text/plain", "not found".getBytes(), null);
            return;
        }
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            long size = raf.length();
            // A start at or past the file's size falls back to the whole file, still sent as 206,
            // where an HTTP server answers 416 Range Not Satisfiable.
            long start = rangeStart >= 0 && rangeStart < size ? rangeStart : 0;
            byte[] bytes = new byte[(int) (size - start)];
            raf.seek(start);
            raf.readFully(bytes);
            String type = file.getName().endsWith(".png") ? "image/png" : "application/octet-stream";
            if (rangeStart >= 0) {
                send(out, "206 Partial Content", type, bytes, "bytes " + start + "-" + (size - 1) + "/" + size);
            } else {
                send(out, "200 OK", type, bytes, null);
            }
        }
    }

    private static void send(OutputStream out, String status, String type, byte[] body, String range)
            throws Exception {
        // Each reply closes the connection, so one connection carries one request, unlike
        // HTTP/1.1's default of keeping it open.
        String head = "HTTP/1.1 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length
                + (range != null ? "\r\nContent-Range: " + range : "") + "\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.UTF_8));
        out.write(body);
        out.flush();
    }

    private static String readLine(InputStream in) throws Exception {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c = in.read(); c != -1 && c != '\n'; c = in.read()) {
            if (c != '\r') {
                line.write(c);
            }
        }
        return line.toString(StandardCharsets.UTF_8);
    }
}
