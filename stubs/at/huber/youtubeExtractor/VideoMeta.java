// Stand-in for YouTubeExtractor's VideoMeta (not served); the stand-in page carries no metadata.
package at.huber.youtubeExtractor;

/**
 * Empty here, unlike the library's VideoMeta, which carries the title, author and other details.
 */
public class VideoMeta {
}
