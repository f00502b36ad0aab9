package unnamed;

import android.media.MediaMetadataRetriever;

import com.teldelin.nanashi.MainActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * The media channel's "videoInfo": reads a video's size, length and first frame off the main
 * thread and answers them on the main thread.
 */
public final class VideoInfoTask implements Runnable {
    public final MainActivity activity;
    public final String path;
    public final ReplyResult result;
    public final int type;

    public VideoInfoTask(MainActivity activity, String path, ReplyResult result, int type) {
        this.activity = activity;
        this.path = path;
        this.result = result;
        this.type = type;
    }

    /** Answers width, height, durationMs and a JPEG thumbnail, or error "failed". */
    @Override
    public void run() {
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(path);
            Map<String, Object> info = new HashMap<>();
            info.put("width", Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)));
            info.put("height", Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)));
            info.put("durationMs", Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
            info.put("thumbnail", MainActivity.compressBitmapToJpeg(retriever.getFrameAtTime(0)));
            retriever.release();
            activity.handler.post(() -> result.success(info));
        } catch (Exception e) {
            activity.handler.post(() -> result.error("failed", e.toString(), null));
        }
    }
}
