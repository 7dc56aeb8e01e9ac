package backend;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

/**
 * The stand-in backend of the test run. This package is loaded outside Robolectric's sandbox, so the
 * runner and the tests inside the sandbox share the one server.
 */
public final class TestBackend {
    private static BackendServer server;

    private TestBackend() {
    }

    /**
     * Starts the server on the first call and points the app (backend.url) and the session
     * recorder (recorder.url) at it. The recorder's own client trusts the JVM's default trust
     * store, which is made the one that holds the server's CA.
     */
    public static synchronized BackendServer get() throws Exception {
        if (server == null) {
            // Port 0 lets the system choose a free port. The chosen one is read back through
            // getBaseUrl.
            server = BackendServer.start(0);
            System.setProperty("backend.url", server.getBaseUrl());
            System.setProperty("recorder.url", server.getBaseUrl());
            // The keystore resource is copied to a file because the trustStore property needs a
            // file path.
            Path trustStore = Files.createTempFile("backend-ca", ".p12");
            trustStore.toFile().deleteOnExit();
            try (InputStream in = TestBackend.class.getResourceAsStream("/backend/server.p12")) {
                Files.copy(in, trustStore, StandardCopyOption.REPLACE_EXISTING);
            }
            // These properties are read when the default SSL context is first created, so they
            // must be set before any TLS connection is made in this JVM.
            System.setProperty("javax.net.ssl.trustStore", trustStore.toString());
            System.setProperty("javax.net.ssl.trustStorePassword", "standin");
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        }
        return server;
    }
}
