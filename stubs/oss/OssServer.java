// Stand-in for the OSS object store (the service can't be had here): an HTTPS server on 127.0.0.1
// that takes an object's PUT, stores the body under <root>/<bucket>/<object> and answers 200 with
// an ETag (MD5 of the body) and a request id; a request whose access key id isn't the one it was
// started with gets OSS's 403 error XML. The OSS client reaches it through a proxy on 127.0.0.1
// that start() names as this JVM's http and https proxy: the proxy tunnels CONNECT to the server
// and refuses anything else, so only HTTPS gets through. The server's certificate, for
// *.aliyuncs.com, is made by the JDK's keytool and start() makes it this JVM's trust store.
package oss;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class OssServer {
    private static final String PASSWORD = "oss-stand-in";
    private final File root;
    private final String accessKeyId;
    private final File keyStore;
    private final HttpsServer server;
    private final ServerSocket proxy;
    private final Map<String, CountDownLatch> held = new ConcurrentHashMap<>();

    public OssServer(File root, String accessKeyId) throws IOException {
        this.root = root;
        this.accessKeyId = accessKeyId;
        keyStore = new File(Files.createTempDirectory("oss").toFile(), "oss.p12");
        try {
            Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                    "-genkeypair", "-keystore", keyStore.getPath(), "-storetype", "PKCS12", "-storepass", PASSWORD,
                    "-alias", "oss", "-keyalg", "EC", "-dname", "CN=*.aliyuncs.com", "-ext", "SAN=dns:*.aliyuncs.com",
                    "-validity", "2").redirectErrorStream(true).start();
            keytool.getInputStream().readAllBytes();
            if (keytool.waitFor() != 0) throw new IOException("keytool could not make the certificate");
            KeyStore store = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(keyStore)) {
                store.load(in, PASSWORD.toCharArray());
            }
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, PASSWORD.toCharArray());
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(keys.getKeyManagers(), null, null);
            server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(tls));
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
        server.setExecutor(Executors.newCachedThreadPool(OssServer::daemon));
        server.createContext("/", this::handle);
        proxy = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
    }

    /** Starts it, points this JVM's proxy and trust store at it; returns the proxy's port. */
    public int start() {
        server.start();
        daemon(() -> {
            while (!proxy.isClosed()) {
                try {
                    Socket client = proxy.accept();
                    daemon(() -> tunnel(client)).start();
                } catch (IOException e) {
                    return;
                }
            }
        }).start();
        String port = String.valueOf(proxy.getLocalPort());
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", port);
        }
        System.setProperty("javax.net.ssl.trustStore", keyStore.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        return proxy.getLocalPort();
    }

    public void stop() {
        for (String name : new String[]{"http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort",
                "javax.net.ssl.trustStore", "javax.net.ssl.trustStorePassword", "javax.net.ssl.trustStoreType"}) {
            System.clearProperty(name);
        }
        try {
            proxy.close();
        } catch (IOException ignored) {
        }
        server.stop(0);
    }

    public File object(String bucket, String object) {
        return new File(new File(root, bucket), object);
    }

    /** Answers the next PUT of this object, as a slow store would, only once the latch is counted down. */
    public CountDownLatch hold(String object) {
        CountDownLatch latch = new CountDownLatch(1);
        held.put(object, latch);
        return latch;
    }

    private void tunnel(Socket client) {
        try {
            StringBuilder head = new StringBuilder();
            InputStream in = client.getInputStream();
            for (int b; head.indexOf("\r\n\r\n") < 0 && (b = in.read()) != -1; ) head.append((char) b);
            OutputStream out = client.getOutputStream();
            if (!head.toString().startsWith("CONNECT ")) {
                out.write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                client.close();
                return;
            }
            Socket upstream = new Socket("127.0.0.1", server.getAddress().getPort());
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            daemon(() -> pipe(upstream, client)).start();
            pipe(client, upstream);
        } catch (IOException e) {
            close(client);
        }
    }

    private static void pipe(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
        } catch (IOException ignored) {
        } finally {
            close(from);
            close(to);
        }
    }

    private static void close(Socket socket) {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    private static Thread daemon(Runnable runnable) {
        Thread thread = new Thread(runnable, "oss-stand-in");
        thread.setDaemon(true);
        return thread;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String requestId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        String host = exchange.getRequestHeaders().getFirst("Host");
        String bucket = host.substring(0, host.indexOf('.'));
        String object = exchange.getRequestURI().getPath().substring(1);
        byte[] body = exchange.getRequestBody().readAllBytes();
        CountDownLatch latch = held.remove(object);
        try {
            // If the latch is never counted down, the wait gives up after 10 seconds and the
            // request is answered as usual, since the await result is ignored; real OSS has no
            // such pause.
            if (latch != null) latch.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        exchange.getResponseHeaders().add("x-oss-request-id", requestId);
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        // Only the key id in front of the colon is checked and the signature after it is never
        // verified, so a wrong secret still gets 200; real OSS checks the signature and answers
        // 403 SignatureDoesNotMatch.
        if (authorization == null || !authorization.startsWith("OSS " + accessKeyId + ":")) {
            String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error>\n  <Code>InvalidAccessKeyId</Code>\n"
                    + "  <Message>The OSS Access Key Id you provided does not exist in our records.</Message>\n"
                    + "  <RequestId>" + requestId + "</RequestId>\n  <HostId>" + host + "</HostId>\n</Error>\n";
            answer(exchange, 403, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
            return;
        }
        // Every method but PUT gets an empty 405, and only after the key check passes, so a GET or
        // DELETE of a stored object fails here where real OSS would serve or delete it.
        if (!exchange.getRequestMethod().equals("PUT")) {
            answer(exchange, 405, "text/plain", new byte[0]);
            return;
        }
        File file = object(bucket, object);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), body);
        try {
            String md5 = String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(body)));
            exchange.getResponseHeaders().add("ETag", "\"" + md5 + "\"");
        } catch (Exception e) {
            throw new IOException(e);
        }
        answer(exchange, 200, "text/plain", new byte[0]);
    }

    private static void answer(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
