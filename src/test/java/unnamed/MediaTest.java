/*
 * Runs the "nanashi/media" channel against Robolectric's fake metadata retriever and codec, and
 * checks the static JPEG helper. Work for videoInfo and wavToM4a finishes on another thread and
 * posts its single reply to the main looper, so call keeps polling that looper until an answer
 * arrives.
 */
package unnamed;

import static android.media.MediaMetadataRetriever.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowMediaMetadataRetriever.*;

import android.graphics.*;
import android.media.*;
import android.os.Looper;
import android.view.Surface;
import com.teldelin.nanashi.MainActivity;
import java.io.*;
import java.nio.*;
import java.nio.file.Files;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MediaTest {
  /**
   * Keeps the last value or error code and counts every reply, so a doubled reply fails the check
   * in call.
   */
  static class R implements ReplyResult {
    Object value; String code; int n;

    public void success(Object v) { value = v; n++; }
    public void error(String c, String m, Object d) { code = c; n++; }
    public void notImplemented() { n++; }
  }

  static R call(String method, String... kv) throws Exception {
    MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
    Map<String, Object> args = new HashMap<>();
    for (int i = 0; i < kv.length; i += 2) args.put(kv[i], kv[i + 1]);
    R r = new R();
    a.channels.get("nanashi/media").onMethodCall(new MethodCall(method, args), r);
    // Polls for up to 500 rounds of 10 ms, about five seconds, running posted tasks each time
    // until a reply has come.
    for (int i = 0; i < 500 && r.n == 0; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
    assertEquals(1, r.n);
    return r;
  }

  static Bitmap bmp(int w, int h) { return Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888); }

  static int[] size(byte[] jpg) {
    // JPEG data begins with the bytes FF D8; %x prints each byte as two hex digits.
    assertEquals("ffd8", String.format("%x%x", jpg[0], jpg[1]));
    BitmapFactory.Options o = new BitmapFactory.Options();
    // Decodes only the header to read the width and height without allocating pixels.
    o.inJustDecodeBounds = true;
    BitmapFactory.decodeByteArray(jpg, 0, jpg.length, o);
    return new int[] {o.outWidth, o.outHeight};
  }

  @Test
  public void videoInfo() throws Exception {
    assertEquals("bad_args", call("videoInfo").code);
    DataSource v = DataSource.toDataSource("/v.mp4");
    addMetadata(v, METADATA_KEY_VIDEO_WIDTH, "1920");
    addMetadata(v, METADATA_KEY_VIDEO_HEIGHT, "1080");
    addMetadata(v, METADATA_KEY_DURATION, "4200");
    addFrame(v, 0, bmp(1920, 1080));
    Map<?, ?> m = (Map<?, ?>) call("videoInfo", "path", "/v.mp4").value;
    assertEquals(1920, m.get("width"));
    assertEquals(1080, m.get("height"));
    assertEquals(4200L, m.get("durationMs"));
    // A 1920x1080 frame gives a 640x360 thumbnail, so the longer side is capped at 640 and the
    // aspect ratio is kept.
    assertArrayEquals(new int[] {640, 360}, size((byte[]) m.get("thumbnail")));
    addException(DataSource.toDataSource("/bad"), new IllegalArgumentException());
    assertEquals("failed", call("videoInfo", "path", "/bad").code);
  }

  @Test
  public void wavToM4a() throws Exception {
    // An input with no output path is answered with bad_args before any file is touched.
    assertEquals("bad_args", call("wavToM4a", "input", "/a.wav").code);
    ByteArrayOutputStream fed = new ByteArrayOutputStream();
    MediaFormat[] f = {null};
    ShadowMediaCodec.addEncoder("audio/mp4a-latm", new ShadowMediaCodec.CodecConfig(1024, 1024,
        new ShadowMediaCodec.CodecConfig.Codec() {
          public void process(ByteBuffer in, ByteBuffer out) {
            byte[] b = new byte[in.remaining()];
            in.get(b);
            fed.write(b, 0, b.length);
            out.put(b);
          }

          public void onConfigured(MediaFormat m, Surface s, MediaCrypto c, int flags) { f[0] = m; }
        }));
    byte[] pcm = new byte[3000];
    new Random(1).nextBytes(pcm);
    // Stereo 22050 Hz, with an odd-sized (padded) chunk before "data".
    ByteBuffer w = ByteBuffer.allocate(56 + pcm.length).order(ByteOrder.LITTLE_ENDIAN);
    // The RIFF size is the whole file minus 8: (56 + 3000) - 8 = 48 + 3000. The fmt chunk is 16
    // bytes: PCM format 1, two channels, 22050 Hz, byte rate 88200 (22050 * 2 channels * 2 bytes),
    // block align 4 and 16 bits. LIST declares 3 bytes but takes 4 with its pad.
    w.put("RIFF".getBytes()).putInt(48 + pcm.length).put("WAVEfmt ".getBytes()).putInt(16)
        .putShort((short) 1).putShort((short) 2).putInt(22050).putInt(88200).putShort((short) 4).putShort((short) 16)
        .put("LIST".getBytes()).putInt(3).put(new byte[4]).put("data".getBytes()).putInt(pcm.length).put(pcm);
    File in = File.createTempFile("wav", null);
    File out = new File(in + ".m4a");
    Files.write(in.toPath(), w.array());
    assertNull(call("wavToM4a", "input", in.getPath(), "output", out.getPath()).code);
    // The encoder must receive exactly the PCM samples, with no header or pad byte mixed in.
    assertArrayEquals(pcm, fed.toByteArray());
    assertEquals(22050, f[0].getInteger(MediaFormat.KEY_SAMPLE_RATE));
    assertEquals(2, f[0].getInteger(MediaFormat.KEY_CHANNEL_COUNT));
    // AAC profile 2 is AAC-LC in MediaCodecInfo.CodecProfileLevel.
    assertEquals(2, f[0].getInteger(MediaFormat.KEY_AAC_PROFILE));
    assertEquals(pcm.length, out.length());
    // The m4a just written is not a RIFF/WAVE file, so using it as input fails.
    assertEquals("failed", call("wavToM4a", "input", out.getPath(), "output", out + "2").code);
  }

  @Test
  public void jpegScaling() {
    // The longer side is cut to 640 in proportion: 1080x1920 becomes 360x640, and 4000x2 becomes
    // 640 by 0.32, kept at 1. A 300x200 bitmap is already under the cap and stays as it is.
    assertArrayEquals(new int[] {360, 640}, size(MainActivity.compressBitmapToJpeg(bmp(1080, 1920))));
    assertArrayEquals(new int[] {640, 1}, size(MainActivity.compressBitmapToJpeg(bmp(4000, 2))));
    assertArrayEquals(new int[] {300, 200}, size(MainActivity.compressBitmapToJpeg(bmp(300, 200))));
  }
}
