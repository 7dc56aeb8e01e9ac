package backend;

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
     * recorder (recorder.url) at it.
     */
    public static synchronized BackendServer get() throws Exception {
        if (server == null) {
            server = BackendServer.start(0);
            System.setProperty("backend.url", server.getBaseUrl());
            System.setProperty("recorder.url", server.getBaseUrl());
        }
        return server;
    }
}
