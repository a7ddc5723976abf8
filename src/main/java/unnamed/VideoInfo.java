package unnamed;

/**
 * A YouTube video as the search and lookup tasks give it.
 */
public class VideoInfo {
    /**
     * Plain public fields with no checks; a task sets each one it has and leaves the rest null.
     */
    public String videoId;
    public String title;
    public String description;
    public String thumbUrl;
}
