/*
 * Channel holding ready and active flags, a sample-rate index and a fixed table of four sample
 * rates.
 */
package unnamed;

public final class SampleRateChannel extends ChannelBase {

  public final static int[] SAMPLE_RATES = { 5512, 11025, 22050, 44100 };
  public boolean ready;
  public boolean active;
  public int sampleRateIndex;

  public SampleRateChannel(Object source) {
    super(source);
  }
}
