/*
 * Runs one of two jobs, chosen by the constructor that built it. The four-argument form sets
 * guard, so run() transcribes: it decodes the audio file at path to PCM and streams it through a
 * pipe into an on-device SpeechRecognizer, and replies go through guard. The five-argument form
 * leaves guard null, so run() encodes: it reads a 16-bit PCM WAV at input and writes AAC into an
 * MPEG-4 file at output, answering through result on the activity's handler. The ended flag is
 * what the session side shares with the audio-writing loop.
 */
package unnamed;

import android.content.Intent;
import android.media.AudioFormat;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.ParcelFileDescriptor;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.Log;

import com.teldelin.nanashi.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * The stt channel's transcription, or the media channel's WAV to M4A encoding: the constructor
 * chooses which one run() does.
 */
public final class DecodeTask implements Runnable, ResultCallback, RecognitionContext {
    public final MainActivity activity;
    public final String path;
    public final ResultGuard guard;
    public final String locale;
    public final String input;
    public final String output;
    public final ReplyResult result;
    public final int type;

    /**
     * Transcription form: guard is non-null here, which is what makes run() choose transcribe; the
     * WAV fields stay null.
     */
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

    /**
     * Encoding form: guard, path and locale stay null, so run() chooses encode; result gets
     * success after the file is finished, or error on any exception.
     */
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
        // Only guard decides the job, so a task built for encoding must keep it null.
        if (guard != null) {
            transcribe();
        } else {
            encode();
        }
    }

    // ---- speech to text (stt channel) ----

    /** Set once the recognition session ended, so transcribe stops feeding audio. */
    private volatile boolean ended;

    @Override
    public void onSessionEnded() {
        // Only sets the flag; volatile makes the write visible to the thread running transcribe,
        // which checks it before each chunk and starts no new chunk once it sees it.
        ended = true;
    }

    /**
     * Decodes the file at path to 16-bit PCM and feeds it through a pipe to an on-device
     * recognizer, whose listener answers through the guard.
     */
    private void transcribe() {
        try {
            // A one-element array lets decodeToPcm hand back the final PCM format along with the
            // bytes.
            MediaFormat[] format = new MediaFormat[1];
            byte[] pcm = decodeToPcm(format);
            // pipes[0] is the read end, given to the recognizer as its audio source; pipes[1] is
            // the write end that this thread fills below.
            ParcelFileDescriptor[] pipes = ParcelFileDescriptor.createPipe();
            // Sample rate and channel count come from format[0], which decodeToPcm leaves as the
            // decoder's output format, so they describe the raw PCM rather than the compressed
            // track.
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                    .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                    .putExtra(RecognizerIntent.EXTRA_AUDIO_SOURCE, pipes[0])
                    .putExtra(RecognizerIntent.EXTRA_AUDIO_SOURCE_ENCODING, AudioFormat.ENCODING_PCM_16BIT)
                    .putExtra(RecognizerIntent.EXTRA_AUDIO_SOURCE_SAMPLING_RATE,
                            format[0].getInteger(MediaFormat.KEY_SAMPLE_RATE))
                    .putExtra(RecognizerIntent.EXTRA_AUDIO_SOURCE_CHANNEL_COUNT,
                            format[0].getInteger(MediaFormat.KEY_CHANNEL_COUNT))
                    .putExtra(RecognizerIntent.EXTRA_SEGMENTED_SESSION, RecognizerIntent.EXTRA_AUDIO_SOURCE);
            if (!locale.isEmpty()) {
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, locale);
            }
            // Creating the recognizer and calling startListening run on the activity's handler,
            // while this thread goes straight on to write audio into the pipe, so the two proceed
            // at the same time.
            activity.handler.post(() -> {
                SpeechRecognizer recognizer = SpeechRecognizer.createOnDeviceSpeechRecognizer(activity);
                recognizer.setRecognitionListener(new SpeechRecognitionListener(
                        new StringBuilder(), this, recognizer, guard, pipes, locale, this));
                recognizer.startListening(intent);
            });
            // Closing the write side at the end tells the recognizer that the audio is over.
            try (OutputStream out = new ParcelFileDescriptor.AutoCloseOutputStream(pipes[1])) {
                // Writes 8192 bytes at a time and checks ended before each chunk; for example,
                // 20000 bytes go out as 8192, 8192 and 3616 unless the session ends first.
                for (int off = 0; off < pcm.length && !ended; off += 8192) {
                    out.write(pcm, off, Math.min(8192, pcm.length - off));
                }
            }
        } catch (Exception e) {
            // A write cut off by the end of the session is no failure: the listener has answered.
            if (!ended) {
                Log.w("nanashi-stt", "transcribe failed", e);
                // Only a failure while the session is still open reaches the guard, as a generic
                // "failed" error.
                guard.reportError(null, "failed");
            }
        }
    }

    /** Decodes the first audio track at path to 16-bit PCM; format[0] ends as the PCM's format. */
    private byte[] decodeToPcm(MediaFormat[] format) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        MediaCodec codec = null;
        try {
            extractor.setDataSource(path);
            // The loop stops at the first track whose MIME type starts with audio/, because
            // format[0] becomes non-null; no later track is selected.
            for (int i = 0; i < extractor.getTrackCount() && format[0] == null; i++) {
                if (extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME).startsWith("audio/")) {
                    extractor.selectTrack(i);
                    format[0] = extractor.getTrackFormat(i);
                }
            }
            // A file with no audio track fails here, before any codec exists, so finally releases
            // only the extractor.
            if (format[0] == null) {
                throw new IOException("no audio track");
            }
            codec = MediaCodec.createDecoderByType(format[0].getString(MediaFormat.KEY_MIME));
            codec.configure(format[0], null, null, 0);
            codec.start();
            ByteArrayOutputStream pcm = new ByteArrayOutputStream();
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            boolean inputDone = false;
            while (true) {
                // Once the end-of-stream buffer is queued, no more input buffers are requested and
                // the loop only drains output; 10000 is the dequeue timeout in microseconds.
                int in = inputDone ? -1 : codec.dequeueInputBuffer(10000);
                if (in >= 0) {
                    // readSampleData returns a negative size at the end of the track; Math.max
                    // turns that into an empty buffer that carries only the end-of-stream flag.
                    int size = extractor.readSampleData(codec.getInputBuffer(in), 0);
                    inputDone = size < 0;
                    codec.queueInputBuffer(in, 0, Math.max(size, 0), extractor.getSampleTime(),
                            inputDone ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
                    extractor.advance();
                }
                int out = codec.dequeueOutputBuffer(info, 10000);
                // The decoder's output format replaces the track format, so the caller's sample
                // rate and channel count match the PCM bytes.
                if (out == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    format[0] = codec.getOutputFormat();
                } else if (out >= 0) {
                    // Copies info.size bytes starting at info.offset before the buffer is released
                    // back to the codec.
                    byte[] chunk = new byte[info.size];
                    ByteBuffer buffer = codec.getOutputBuffer(out);
                    buffer.position(info.offset);
                    buffer.get(chunk);
                    pcm.write(chunk, 0, chunk.length);
                    codec.releaseOutputBuffer(out, false);
                    // Returns only on the end-of-stream output buffer, so every decoded byte has
                    // been collected; finally releases the codec and extractor on both return and
                    // throw.
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        return pcm.toByteArray();
                    }
                }
            }
        } finally {
            if (codec != null) {
                codec.release();
            }
            extractor.release();
        }
    }

    // ---- WAV to M4A (media channel) ----

    /** Writes the 16-bit PCM WAV at input as AAC-LC in an MPEG-4 file at output. */
    private void encode() {
        try {
            RandomAccessFile file = new RandomAccessFile(input, "r");
            // The whole WAV is read into memory, with its length cast to int.
            byte[] wav = new byte[(int) file.length()];
            file.readFully(wav);
            file.close();
            ByteBuffer header = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
            int channels = 0, rate = 0, bits = 0, start = 0, end = 0;
            // After "RIFF", its size and "WAVE" come chunks: an id, a size, data padded to even.
            for (int at = 12; at + 8 <= wav.length; at += 8 + ((header.getInt(at + 4) + 1) & ~1)) {
                String id = new String(wav, at, 4, StandardCharsets.US_ASCII);
                if (id.equals("fmt ")) {
                    // Inside the fmt chunk the channel count is at +10, the sample rate at +12 and
                    // the bits per sample at +22, all little-endian.
                    channels = header.getShort(at + 10);
                    rate = header.getInt(at + 12);
                    bits = header.getShort(at + 22);
                } else if (id.equals("data")) {
                    // The scan stops at the data chunk; start to end spans the PCM bytes, and
                    // chunks after it are never read.
                    start = at + 8;
                    end = start + header.getInt(at + 4);
                    break;
                }
            }
            // end stays 0 when no data chunk was found, and bits stays 0 when no fmt chunk was
            // found, so both cases are rejected here.
            if (!new String(wav, 8, 4, StandardCharsets.US_ASCII).equals("WAVE") || bits != 16 || end == 0) {
                throw new IllegalArgumentException("not a 16-bit PCM WAV: " + input);
            }
            // The output is AAC-LC at 64000 bits per second, keeping the WAV's own sample rate and
            // channel count.
            MediaMuxer muxer = new MediaMuxer(output, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, rate, channels);
            format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            format.setInteger(MediaFormat.KEY_BIT_RATE, 64000);
            MediaCodec codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            // frame is bytes per sample frame for 16-bit audio, for example 4 for stereo; track
            // gets its value only once the encoder reports its output format.
            int frame = 2 * channels, at = start, track = 0;
            boolean fed = false;
            while (true) {
                int index = fed ? -1 : codec.dequeueInputBuffer(10000);
                if (index >= 0) {
                    ByteBuffer buffer = codec.getInputBuffer(index);
                    // Fills each input buffer with whole frames only, capped by the bytes left:
                    // 8191 free bytes with 4-byte frames gives 8188.
                    int size = Math.min(buffer.remaining() / frame * frame, end - at);
                    buffer.put(wav, at, size);
                    // Timestamp of this buffer's first frame: at 44100 Hz stereo, 8192 bytes in is
                    // 2048 frames, and 2048 * 1000000 / 44100 gives 46439 microseconds.
                    long timeUs = (at - start) / frame * 1000000L / rate;
                    at += size;
                    // The buffer that reaches end carries the end-of-stream flag, and no input
                    // buffer is requested after it.
                    fed = at >= end;
                    codec.queueInputBuffer(index, 0, size, timeUs, fed ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
                }
                index = codec.dequeueOutputBuffer(info, 10000);
                // The muxer can start only once the encoder's output format is known, so the track
                // is added and the muxer started here, before any sample is written.
                if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    track = muxer.addTrack(codec.getOutputFormat());
                    muxer.start();
                } else if (index >= 0) {
                    // Codec-config buffers are skipped because the format given to addTrack
                    // already carries that data; empty buffers are skipped as well.
                    if (info.size > 0 && (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0) {
                        muxer.writeSampleData(track, codec.getOutputBuffer(index), info);
                    }
                    codec.releaseOutputBuffer(index, false);
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        break;
                    }
                }
            }
            // The codec and muxer are stopped and released only on this path; stopping the muxer
            // finishes the MPEG-4 file before success is posted.
            codec.stop();
            codec.release();
            muxer.stop();
            muxer.release();
            // Posting to the activity's handler answers result there instead of on the thread that
            // ran the encoding.
            activity.handler.post(() -> result.success(null));
        } catch (Exception e) {
            // Any failure, a rejected WAV included, answers an error with code failed and the
            // exception's text.
            activity.handler.post(() -> result.error("failed", e.toString(), null));
        }
    }
}
