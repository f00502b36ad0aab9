package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.speech.SpeechRecognizer;

import java.io.IOException;

/**
 * The stt channel's checks and its end of a recognition session.
 */
public final class AudioSupport {
    /** Whether on-device recognition that can take its audio from a file (API 33+) is here. */
    public static boolean isSupported(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && SpeechRecognizer.isOnDeviceRecognitionAvailable(context);
    }

    /**
     * Ends the session on the main thread: tells the callback, destroys the recognizer, closes the
     * pipes and answers the text, or the error when one is given.
     */
    public static void deliverResult(ResultCallback callback, SpeechRecognizer recognizer, ResultGuard guard,
            ParcelFileDescriptor[] pipes, String text, String error) {
        new Handler(Looper.getMainLooper()).post(() -> {
            callback.onSessionEnded();
            recognizer.destroy();
            for (ParcelFileDescriptor pipe : pipes) {
                try {
                    pipe.close();
                } catch (IOException ignored) {
                }
            }
            guard.reportError(text, error);
        });
    }
}
