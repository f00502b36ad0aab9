package unnamed;

import com.teldelin.nanashi.MainActivity;

/**
 * The stt channel's transcription, or the media channel's WAV to M4A encoding: the constructor
 * chooses which one run() does.
 */
public final class DecodeTask implements Runnable {
    public final MainActivity activity;
    public final String path;
    public final ResultGuard guard;
    public final String locale;
    public final String input;
    public final String output;
    public final ReplyResult result;
    public final int type;

    public DecodeTask(String path, ResultGuard guard, MainActivity activity, String locale) {
        this.path = path;
        this.guard = guard;
        this.activity = activity;
        this.locale = locale;
        this.input = null;
        this.output = null;
        this.result = null;
        this.type = 0;
    }

    public DecodeTask(MainActivity activity, String input, String output, ReplyResult result, int type) {
        this.activity = activity;
        this.input = input;
        this.output = output;
        this.result = result;
        this.type = type;
        this.path = null;
        this.guard = null;
        this.locale = null;
    }

    @Override
    public void run() {
        if (guard != null) {
            transcribe();
        } else {
            encode();
        }
    }

    // ---- speech to text (stt channel) ----

    private void transcribe() {
        throw new UnsupportedOperationException("TODO");
    }

    // ---- WAV to M4A (media channel) ----

    private void encode() {
        throw new UnsupportedOperationException("TODO");
    }
}
