/*
 * Exercises on-device speech transcription over the "nanashi/stt" channel against Robolectric's
 * fake SpeechRecognizer, MediaExtractor and MediaCodec. transcribe checks the whole path: an audio
 * file is decoded to PCM, fed through a file descriptor passed in the recognizer intent, and the
 * segment results are joined into one reply. listen drives SpeechRecognitionListener directly to
 * check how segments and error codes become the single answer.
 */
package unnamed;

import static android.os.Looper.getMainLooper;
import static android.speech.SpeechRecognizer.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowSpeechRecognizer.getLatestSpeechRecognizer;

import android.content.Intent;
import android.media.MediaFormat;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import com.teldelin.nanashi.MainActivity;
import java.io.FileInputStream;
import java.util.*;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class SttTest {
  final List<String> got = new ArrayList<>();
  final ReplyResult reply = new ReplyResult() {
    public void success(Object v) { got.add("ok " + v); }
    public void notImplemented() { got.add("none"); }
    public void error(String c, String m, Object d) { got.add(c + "/" + m); }
  };

  /**
   * Replies and recognizer setup happen off the test thread, so this runs main-looper tasks every
   * 10 ms. It fails if the condition is not met within five seconds.
   */
  static void until(BooleanSupplier c) throws Exception {
    for (long end = System.currentTimeMillis() + 5000; !c.getAsBoolean(); Thread.sleep(10)) {
      assertTrue(System.currentTimeMillis() < end);
      shadowOf(getMainLooper()).idle();
    }
  }

  static Bundle said(String s) {
    Bundle b = new Bundle();
    b.putStringArrayList(RESULTS_RECOGNITION, new ArrayList<>(List.of(s)));
    return b;
  }

  @Test public void transcribe() throws Exception {
    MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
    MethodCallHandler stt = a.channels.get("nanashi/stt");
    ShadowSpeechRecognizer.setIsOnDeviceRecognitionAvailable(false);
    stt.onMethodCall(new MethodCall("supported", null), reply);
    stt.onMethodCall(new MethodCall("transcribe", Map.of("path", "/a.m4a")), reply);
    stt.onMethodCall(new MethodCall("transcribe", Map.of()), reply);
    until(() -> got.size() == 3);
    // Errors arrive with code "failed" and the reason as message. The missing-path reply comes
    // before the unsupported one, even though that request was sent first.
    assertEquals(List.of("ok false", "failed/bad_args", "failed/unsupported"), got);

    got.clear();
    ShadowSpeechRecognizer.setIsOnDeviceRecognitionAvailable(true);
    stt.onMethodCall(new MethodCall("supported", null), reply);
    byte[] pcm = new byte[3000];
    new Random(1).nextBytes(pcm);
    // A fake 16 kHz mono track and a decoder that copies its input unchanged, so the recognizer
    // should be fed exactly these bytes.
    ShadowMediaExtractor.addTrack(DataSource.toDataSource("/a.m4a"),
        MediaFormat.createAudioFormat("audio/mp4a-latm", 16000, 1), pcm);
    ShadowMediaCodec.addDecoder("audio/mp4a-latm",
        new ShadowMediaCodec.CodecConfig(1024, 1024, (in, out) -> out.put(in)));
    stt.onMethodCall(new MethodCall("transcribe", Map.of("path", "/a.m4a", "locale", "de-DE")), reply);
    until(() -> getLatestSpeechRecognizer() != null);
    ShadowSpeechRecognizer r = shadowOf(getLatestSpeechRecognizer());
    Intent i = r.getLastRecognizerIntent();
    assertEquals("de-DE", i.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
    assertEquals(16000, i.getIntExtra(RecognizerIntent.EXTRA_AUDIO_SOURCE_SAMPLING_RATE, 0));
    assertEquals(1, i.getIntExtra(RecognizerIntent.EXTRA_AUDIO_SOURCE_CHANNEL_COUNT, 0));
    ParcelFileDescriptor audio = i.getParcelableExtra(RecognizerIntent.EXTRA_AUDIO_SOURCE);
    // The audio is written to the descriptor asynchronously, so the test waits until all 3000
    // bytes are there before reading.
    until(() -> audio.getStatSize() == pcm.length);
    assertArrayEquals(pcm, new FileInputStream(audio.getFileDescriptor()).readAllBytes());

    r.triggerOnSegmentResults(said(" hello "));
    r.triggerOnSegmentResults(said("world"));
    r.triggerOnEndOfSegmentedSession();
    r.triggerOnError(ERROR_CLIENT);
    until(() -> got.size() == 2);
    shadowOf(getMainLooper()).idle();
    // Segments are trimmed and joined with a space. The error arriving after the end of the
    // session adds no second reply. Afterwards the recognizer is destroyed and the audio
    // descriptor is closed.
    assertEquals(List.of("ok true", "ok hello world"), got);
    assertTrue(r.isDestroyed());
    assertFalse(audio.getFileDescriptor().valid());
  }

  /** Feeds the segments to a listener, then ends with the error (0: end of session). */
  String listen(int error, String... segments) {
    got.clear();
    SpeechRecognizer r = createSpeechRecognizer(RuntimeEnvironment.getApplication());
    SpeechRecognitionListener l = new SpeechRecognitionListener(new StringBuilder(), () -> {}, r,
        new ResultGuard(1, reply), new ParcelFileDescriptor[0], "fr", null);
    for (String s : segments) l.onSegmentResults(said(s));
    if (error == 0) l.onEndOfSegmentedSession(); else l.onError(error);
    shadowOf(getMainLooper()).idle();
    return got.get(0);
  }

  @Test public void listenerRules() {
    // Non-breaking and figure spaces are trimmed like ordinary whitespace, and a segment that
    // becomes empty adds no extra space.
    assertEquals("ok hi there", listen(0, "\u00a0 hi\t", " \u2007", "there "));
    // A no-match error still answers with the text heard so far.
    assertEquals("ok a b", listen(ERROR_NO_MATCH, "a", "b"));
    // A permission error fails as denied even when text was heard.
    assertEquals("failed/denied", listen(ERROR_INSUFFICIENT_PERMISSIONS, "a"));
    assertEquals("failed/language", listen(ERROR_LANGUAGE_NOT_SUPPORTED));
    assertEquals("failed/language", listen(ERROR_LANGUAGE_UNAVAILABLE));
    // A language error also asks the recognizer to download the model for the listener's language,
    // here "fr".
    assertEquals("fr", shadowOf(getLatestSpeechRecognizer()).getLatestModelDownloadIntent()
        .getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
    // A network error fails only when nothing was heard. With text, it answers that text instead.
    assertEquals("failed/failed", listen(ERROR_NETWORK));
    assertEquals("ok x", listen(ERROR_NETWORK, "x"));
  }
}
