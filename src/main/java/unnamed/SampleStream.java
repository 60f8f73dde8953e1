package unnamed;

import java.io.IOException;

/**
 * skipData takes a position in positionUs.
 */
public interface SampleStream {

  boolean isReady();

  void maybeThrowError() throws IOException;

  int skipData(long positionUs);
}
