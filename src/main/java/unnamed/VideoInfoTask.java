package unnamed;

import com.teldelin.nanashi.MainActivity;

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

    @Override
    public void run() {
        throw new UnsupportedOperationException("TODO");
    }
}
