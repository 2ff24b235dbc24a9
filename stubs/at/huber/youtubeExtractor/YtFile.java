// Stand-in for YouTubeExtractor's YtFile (not served): the address of one format of a video.
package at.huber.youtubeExtractor;

/**
 * Holds no Format here, unlike the library's YtFile, which also offers getFormat().
 */
public class YtFile {
    private final String url;

    YtFile(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
