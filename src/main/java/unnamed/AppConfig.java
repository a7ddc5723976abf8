package unnamed;

/**
 * apiKey is read once, when the class loads.
 */
public class AppConfig {
    /**
     * The YouTube API key, a setting: no real key exists here.
     */
    public static String apiKey = System.getProperty("sub4sub.apiKey", "");

    /**
     * The two kinds of campaign action: subscribing and viewing.
     */
    public enum ActionType {SUB, VIEW}
}
