/*
 * Checks the store-and-upload behaviour of cz with a cy config, writing entries into a temporary
 * directory and uploading them to a local HttpServer. The server's /log context records each
 * request body in bodies and answers with the JSON in reply, which a test changes before calling
 * the upload. setUp stores two entries, k1 and k2, so every test starts with both on disk. The
 * tests expect one file per key named key + ".0", removal after an answer with code 1, and nothing
 * removed on another code or a failed connection.
 */
package com.amap.api.services.a;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class czTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HttpServer server;
    private final List<String> bodies = new ArrayList<>();
    /**
     * Read on each request, so a test may change it any time before cz.a(config).
     */
    private String reply = "{\"code\":1}";
    private cy config;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; the URL at 258 reads the real one back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/log", exchange -> {
            bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] answer = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        config = new cy();
        // A fresh temporary folder per test, so no entry is left from another test.
        config.a = new File(folder.getRoot(), "logs").getPath();
        config.c = "http://127.0.0.1:" + server.getAddress().getPort() + "/log";
        cz.a("k1", "first-entry".getBytes(), config);
        cz.a("k2", "second".getBytes(), config);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private boolean stored(String key) {
        return new File(config.a, key + ".0").exists();
    }

    @Test
    public void writesOneFilePerKeyAndKeepsTheFirst() throws Exception {
        // A second write to a stored key is expected to leave the first bytes untouched.
        cz.a("k1", "again".getBytes(), config);
        assertArrayEquals("first-entry".getBytes(), Files.readAllBytes(new File(config.a, "k1.0").toPath()));
        assertTrue(stored("k2"));
    }

    @Test
    public void uploadAnsweredWithCodeOneRemovesWhatWasSent() {
        cz.a(config);
        assertEquals(1, bodies.size());
        assertTrue(bodies.get(0).contains("first-entry") && bodies.get(0).contains("second"));
        assertFalse(stored("k1") || stored("k2"));
    }

    @Test
    public void otherCodeKeepsTheEntries() {
        reply = "{\"code\":0}";
        cz.a(config);
        assertEquals(1, bodies.size());
        assertTrue(stored("k1") && stored("k2"));
    }

    @Test
    public void limitSendsOnlyWhatFitsAndKeepsTheRest() {
        // "first-entry" is 11 bytes and "second" 6, 17 together, so a limit of 12 fits only one;
        // which one goes is not fixed, hence either body passes and exactly one file must remain.
        config.f.limit = 12;
        cz.a(config);
        String sent = bodies.get(0);
        assertTrue(sent.equals("first-entry") || sent.equals("second"));
        assertTrue(stored("k1") != stored("k2"));
    }

    @Test
    public void unreachableServerKeepsTheEntries() {
        // With the server stopped the connection fails, and both entries must stay for a later
        // try.
        server.stop(0);
        cz.a(config);
        assertTrue(stored("k1") && stored("k2"));
    }
}
