// Test harness: starts the stand-ins for the app's backend and for the YouTube Data API once per
// classloader and points the app's settings (system properties) at them.
package stubs;

public final class StubServers {
    public static final String SALT = "stub-salt";
    public static final String API_KEY = "stub-api-key";

    private static StubServers instance;

    public final BackendServer backend = new BackendServer(SALT);
    public final YouTubeServer youtube = new YouTubeServer(API_KEY);

    private StubServers() {
    }

    /** Starts both servers on first use and (re)sets the sub4sub.* system properties to them. */
    public static synchronized StubServers start() {
        if (instance == null) instance = new StubServers();
        System.setProperty("sub4sub.baseUrl", instance.backend.baseUrl());
        System.setProperty("sub4sub.youtubeRootUrl", instance.youtube.rootUrl());
        System.setProperty("sub4sub.salt", SALT);
        System.setProperty("sub4sub.apiKey", API_KEY);
        return instance;
    }

    /** Clears everything both servers stored, back to the seed and default settings. */
    public void reset() {
        backend.reset();
        youtube.reset();
    }
}
