/*
 * Starts a local HttpServer whose /docs/ context answers 200 only when the request carries the
 * expected Basic Authorization header and 401 otherwise. It then registers that folder with its
 * user and password, and checks that a file under it resolves to an HttpFileObject whose exists()
 * the server accepts. The registration lives in FileSystem's static maps, so the finally block
 * removes it along with the protocol name.
 */
package com.tf.io.custom;

import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.tf.io.custom.provider.http.HttpFileObject;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.Test;

/** A file of a web folder that the protocol settings name is reached with the settings' credentials. */
public class CustomFileSystemTest {

    @Test
    public void webFolderFileIsReachedWithItsUserAndPassword() throws Exception {
        String expected = "Basic " + Base64.getEncoder().encodeToString("alice:secret".getBytes(StandardCharsets.UTF_8));
        // Port 0 lets the system pick a free port, which is read back from getAddress to build the
        // root.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/docs/", exchange -> {
            boolean allowed = expected.equals(exchange.getRequestHeaders().getFirst("Authorization"));
            // A length of -1 sends the status with no response body.
            exchange.sendResponseHeaders(allowed ? 200 : 401, -1);
            exchange.close();
        });
        server.start();
        String root = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            // as FileSystem registers each entry of the tf.custom.protocols setting
            CustomFileSystemInfo.create(root, "/docs/", "alice", "secret", "http", "Docs", false, null);
            FileObject file = FileSystem.resolveFile(root + "/docs/report.doc");
            assertTrue(file.getClass().getName(), file instanceof HttpFileObject);
            assertTrue("the server accepted the credentials", file.exists());
        } finally {
            FileSystem.getFileSystemInfos().remove(root + "/docs/");
            FileSystem.getProtocolNames().remove("http");
            server.stop(0);
        }
    }
}
