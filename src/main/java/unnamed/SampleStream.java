package unnamed;

import java.io.IOException;

/**
 * readData fills formatHolder or buffer according to readFlags; skipData takes a position in
 * positionUs.
 */
public interface SampleStream {

  boolean isReady();

  void maybeThrowError() throws IOException;

  int readData(EmptyViewBinding formatHolder, BaseMessage buffer, int readFlags);

  int skipData(long positionUs);
}
