/*
 * Contract for one HTTP request, run either blocking through execute or asynchronously through
 * enqueue with a callback. CallFactory creates RealHttpCall instances.
 */
package unnamed;

import java.io.IOException;

public interface HttpCall extends Cloneable {
  public HttpRequest request();

  public HttpResponseInfo execute() throws IOException;

  public void enqueue(HttpCallback responseCallback);

  public void cancel();

  public boolean isExecuted();

  interface CallFactory {
    public RealHttpCall newCall(HttpRequest request);
  }
}
