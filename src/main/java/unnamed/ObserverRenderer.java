/*
 * A renderer that reads no media and only watches the render clock. It reports ready and ended at
 * all times, and it answers format queries with capabilities built from all zeros. State moves
 * from 0 to 1 on enable, 1 to 2 on start, 2 to 1 on stop and 1 to 0 on disable, and
 * Assertions.checkState rejects any other order. Each render call compares timeUs with the
 * previous call's value. When time moves on after at least three repeated values, it posts a
 * TaggedRunnable to the host's handler.
 */
package unnamed;

public final class ObserverRenderer implements Renderer, RendererCapabilities {

  public final ObserverHost host;

  public int state;
  public long lastTimeUs;
  public int sameTimeCount;
  public boolean endOfStream;
  public SampleStream stream;

  public ObserverRenderer(ObserverHost host) {
    this.host = host;
    this.lastTimeUs = 0L;
    this.sameTimeCount = 0;
  }

  @Override
  public String getName() {
    return "ObserverRenderer";
  }

  @Override
  public int getTrackType() {
    // no track type
    return -2;
  }

  @Override
  public RendererCapabilities getCapabilities() {
    return this;
  }

  @Override
  public void init(int index, PlayerId playerId, Clock clock) {
  }

  @Override
  public void handleMessage(int messageType, Object message) {
  }



  @Override
  public void replaceStream(
    Format[] formats, SampleStream stream, long startPositionUs, long offsetUs, MediaPeriodId mediaPeriodId) {
    // A stream cannot be swapped once it has been marked final; disable or resetPosition must
    // clear endOfStream first.
    Assertions.checkState(!this.endOfStream);
    this.stream = stream;
  }

  @Override
  public SampleStream getStream() {
    return this.stream;
  }

  @Override
  public void setCurrentStreamFinal() {
    this.endOfStream = true;
  }

  @Override
  public boolean hasReadStreamToEnd() {
    return this.endOfStream;
  }

  @Override
  public long getReadingPositionUs() {
    return Long.MIN_VALUE;
  }

  @Override
  public void start() {
    Assertions.checkState(this.state == 1);
    this.state = 2;
  }

  @Override
  public void setTimeline(Timeline timeline) {
  }



  @Override
  public boolean isReady() {
    return true;
  }

  @Override
  public boolean isEnded() {
    return true;
  }

  @Override
  public void render(long timeUs, long elapsedRealtimeUs) {
    // lastTimeUs starts at 0, so a first call at time 0 already counts as a repeat. For timeUs 7,
    // 7, 7, 7, 8, the three repeats raise sameTimeCount to 3, so the call with 8 posts and resets
    // the count to 0.
    long previousTimeUs = this.lastTimeUs;
    int count = this.sameTimeCount;

    if (timeUs == previousTimeUs) {
      this.sameTimeCount = ++count;
    } else {
      // the clock stood still for at least three ticks before moving again
      if (count >= 3) {
        this.host.handler.post(new TaggedRunnable(4, this));
      }

      this.sameTimeCount = 0;
    }

    this.lastTimeUs = timeUs;
  }



  @Override
  public void stop() {
    Assertions.checkState(this.state == 2);
    this.state = 1;
  }

  @Override
  public void enable(RendererConfiguration configuration, Format[] formats, SampleStream stream, boolean joining,
                     boolean mayRenderStartOfStream, long startPositionUs, long offsetUs, MediaPeriodId mediaPeriodId) {
    Assertions.checkState(this.state == 0);
    this.state = 1;
    // Enabling sets the stream through replaceStream, so the endOfStream check applies here too.
    replaceStream(formats, stream, startPositionUs, offsetUs, mediaPeriodId);
  }

  @Override
  public int supportsFormat(Format format) {
    return RendererCapabilities.create(0, 0, 0, 0);
  }

  @Override
  public MediaClock getMediaClock() {
    return null;
  }

  @Override
  public int getState() {
    return this.state;
  }

  @Override
  public void reset() {
    // Reset is allowed only while disabled, and it changes no state.
    Assertions.checkState(this.state == 0);
  }

  @Override
  public boolean supportsMixedMimeTypeAdaptation() {
    return true;
  }

  @Override
  public int getFlags() {
    return 0;
  }

  @Override
  public void resetPosition(long positionUs, boolean joining) {
    // Clearing the final flag lets replaceStream accept a new stream again after a seek.
    this.endOfStream = false;
  }

  @Override
  public void disable() {
    Assertions.checkState(this.state == 1);
    this.state = 0;
    this.stream = null;
    this.endOfStream = false;
  }

  @Override
  public void release() {
  }
}
