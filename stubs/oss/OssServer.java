// Stand-in for the OSS object store (the service can't be had here): an HTTP server on 127.0.0.1
// that takes an object's PUT, stores the body under <root>/<bucket>/<object> and answers 200 with
// an ETag (MD5 of the body) and a request id; a request whose access key id isn't the one it was
// started with gets OSS's 403 error XML. The OSS client reaches it as its HTTP proxy:
// -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>.
package oss;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.UUID;

public class OssServer {
    private final File root;
    private final String accessKeyId;
    private final HttpServer server;

    public OssServer(File root, String accessKeyId) throws IOException {
        this.root = root;
        this.accessKeyId = accessKeyId;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
    }

    /** Starts it and points this JVM's HTTP proxy at it; returns its port. */
    public int start() {
        server.start();
        int port = server.getAddress().getPort();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        return port;
    }

    public void stop() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    public File object(String bucket, String object) {
        return new File(new File(root, bucket), object);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String requestId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        String host = exchange.getRequestHeaders().getFirst("Host");
        String bucket = host.substring(0, host.indexOf('.'));
        String object = exchange.getRequestURI().getPath().substring(1);
        byte[] body = exchange.getRequestBody().readAllBytes();
        exchange.getResponseHeaders().add("x-oss-request-id", requestId);
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization == null || !authorization.startsWith("OSS " + accessKeyId + ":")) {
            String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error>\n  <Code>InvalidAccessKeyId</Code>\n"
                    + "  <Message>The OSS Access Key Id you provided does not exist in our records.</Message>\n"
                    + "  <RequestId>" + requestId + "</RequestId>\n  <HostId>" + host + "</HostId>\n</Error>\n";
            answer(exchange, 403, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
            return;
        }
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
