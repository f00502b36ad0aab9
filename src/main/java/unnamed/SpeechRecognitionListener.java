/*
 * Collects speech recognition results into a shared transcript and hands the outcome to
 * AudioSupport.deliverResult, together with the callback, recognizer, session and audio pipes.
 * Segment results and final results are trimmed and appended to the transcript, with a space
 * between them. onResults, onEndOfSegmentedSession and onError each deliver on every call. A
 * delivery carries either the transcript text with a null error, or null text with the error code
 * "denied", "language" or "failed". Partial results and the other listener events are ignored.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.Log;

import java.util.List;

public final class SpeechRecognitionListener implements RecognitionListener {
  public final StringBuilder transcript;
  public final ResultCallback resultCallback;
  public final SpeechRecognizer recognizer;
  public final ResultGuard session;
  public final ParcelFileDescriptor[] audioPipes;
  public final String language;

  /**
   * The context argument is accepted but not kept.
   */
  public SpeechRecognitionListener(
      StringBuilder transcript,
      ResultCallback resultCallback,
      SpeechRecognizer recognizer,
      ResultGuard session,
      ParcelFileDescriptor[] audioPipes,
      String language,
      RecognitionContext context
  ) {
    this.transcript = transcript;
    this.resultCallback = resultCallback;
    this.recognizer = recognizer;
    this.session = session;
    this.audioPipes = audioPipes;
    this.language = language;
  }

  /**
   * Only the first hypothesis in the bundle is used. A null bundle, a missing or empty list, or a
   * null first entry adds nothing.
   */
  public void appendResults(Bundle results) {
    String text = null;
    if (results != null) {
      List<String> lst =
          results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
      if (lst != null) {
        String first = lst.isEmpty() ? null : lst.get(0);
        if (first != null) {
          // trim whitespace and space characters at both ends
          int start = 0;
          int end = first.length() - 1;
          boolean startFound = false;
          // The loop first moves start past the leading blanks, then walks end back past the
          // trailing blanks. For example, "  hi " gives start 2 and end 3, which yields "hi". An
          // all-blank string leaves start past end and yields an empty string.
          while (start <= end) {
            char c = first.charAt(startFound ? end : start);
            // isSpaceChar also catches Unicode space separators such as the no-break space, which
            // isWhitespace does not.
            boolean space = Character.isWhitespace(c) || Character.isSpaceChar(c);
            if (!startFound) {
              if (!space) {
                startFound = true;
                continue;
              }
              start++;
              continue;
            }
            if (!space) break;
            end--;
          }
          text = first.subSequence(start, end + 1).toString();
        }
      }
    }
    if (text != null && !text.isEmpty()) {
      // Segments "hello" and "world" become "hello world". Empty text is skipped earlier, so no
      // double spaces appear.
      if (transcript.length() > 0) transcript.append(' ');
      transcript.append(text);
    }
  }

  @Override public void onReadyForSpeech(Bundle b) {}
  @Override public void onBeginningOfSpeech() {}
  @Override public void onRmsChanged(float r) {}
  @Override public void onBufferReceived(byte[] b) {}
  @Override public void onEndOfSpeech() {}
  @Override public void onEvent(int e, Bundle b) {}
  /**
   * Partial results never reach the transcript; only segment results and final results do.
   */
  @Override public void onPartialResults(Bundle b) {}

  @Override public void onSegmentResults(Bundle results) {
    appendResults(results);
  }

  /**
   * The final bundle is appended before the transcript is read, so the last phrase is included.
   */
  @Override public void onResults(Bundle results) {
    appendResults(results);
    final String text = transcript.toString();
    AudioSupport.deliverResult(resultCallback, recognizer, session, audioPipes, text, null);
  }

  /**
   * Delivers the segments collected so far without appending anything new.
   */
  @Override public void onEndOfSegmentedSession() {
    final String text = transcript.toString();
    AudioSupport.deliverResult(resultCallback, recognizer, session, audioPipes, text, null);
  }

  @Override public void onError(int error) {
    switch (error) {
      // silence or timeout: deliver what was heard so far
      case SpeechRecognizer.ERROR_NO_MATCH:
      case SpeechRecognizer.ERROR_SPEECH_TIMEOUT: {
        final String text = transcript.toString();
        AudioSupport.deliverResult(resultCallback, recognizer, session, audioPipes, text, null);
        break;
      }
      // The permission and language errors deliver null text even when a transcript exists.
      case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
        AudioSupport.deliverResult(resultCallback, recognizer, session, audioPipes, null, "denied");
        break;
      case SpeechRecognizer.ERROR_LANGUAGE_NOT_SUPPORTED:
        AudioSupport.deliverResult(resultCallback, recognizer, session, audioPipes, null, "language");
        break;
      case SpeechRecognizer.ERROR_LANGUAGE_UNAVAILABLE:
        // офлайн-модель не скачана для этого языка — пусть ОС её дотянет на будущее
        try {
          Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
          intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, "free_form");
          intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, language);
          intent.putExtra(RecognizerIntent.EXTRA_PREFER_OFFLINE, true);
          recognizer.triggerModelDownload(intent);
        } catch (Throwable ignored) {
        }
        // This runs whether or not the download request threw, because any Throwable is caught and
        // dropped.
        AudioSupport.deliverResult(resultCallback, recognizer, session, audioPipes, null, "language");
        break;
      default:
        // Unlisted error codes are logged, and any text collected so far is delivered in
        // preference to the "failed" code.
        Log.w("nanashi-stt", "recognize error " + error);
        if (transcript.length() > 0) {
          final String text = transcript.toString();
          AudioSupport.deliverResult(resultCallback, recognizer, session, audioPipes, text, null);
        } else {
          AudioSupport.deliverResult(resultCallback, recognizer, session, audioPipes, null, "failed");
        }
        break;
    }
  }
}
