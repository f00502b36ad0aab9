package unnamed;

import android.content.Context;
import android.os.ParcelFileDescriptor;
import android.speech.SpeechRecognizer;

public final class AudioSupport {
    public static boolean isSupported(Context context) {
        throw new UnsupportedOperationException("TODO");
    }

    public static void deliverResult(ResultCallback callback, SpeechRecognizer recognizer, ResultGuard guard,
            ParcelFileDescriptor[] pipes, String text, String error) {
        throw new UnsupportedOperationException("TODO");
    }
}
