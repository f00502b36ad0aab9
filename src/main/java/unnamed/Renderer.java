/*
 * Declares what a renderer takes and reports. init gives it an index, a player id and a clock.
 * enable hands it formats, a sample stream, a start position and an offset, and replaceStream can
 * later swap them. render moves it to a position, and getCapabilities and getMediaClock expose
 * what it can play and its clock.
 */
package unnamed;

/**
 * Renders the samples of a stream. Its state is 0 (disabled), 1 (enabled) or 2 (started).
 */
public interface Renderer {

  RendererCapabilities getCapabilities();

  void init(int index, PlayerId playerId, Clock clock);

  void handleMessage(int messageType, Object message);

  void enable(RendererConfiguration configuration, Format[] formats, SampleStream stream, boolean joining,
              boolean mayRenderStartOfStream, long startPositionUs, long offsetUs, MediaPeriodId mediaPeriodId);

  void replaceStream(
    Format[] formats, SampleStream stream, long startPositionUs, long offsetUs, MediaPeriodId mediaPeriodId);

  SampleStream getStream();

  void setCurrentStreamFinal();

  boolean hasReadStreamToEnd();

  long getReadingPositionUs();

  void setTimeline(Timeline timeline);

  void start();

  void render(long positionUs, long elapsedRealtimeUs);

  void stop();

  void resetPosition(long positionUs, boolean joining);

  void disable();

  void reset();

  void release();

  boolean isReady();

  boolean isEnded();

  MediaClock getMediaClock();

  int getState();

  int getFlags();
}
