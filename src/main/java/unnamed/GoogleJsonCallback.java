/*
 * Abstract callback that fixes the error type of GoogleCallbackBase to GoogleJsonErrorContainer,
 * leaving the result type T to subclasses.
 */
package unnamed;

import com.google.api.client.googleapis.json.GoogleJsonErrorContainer;

public abstract class GoogleJsonCallback<T> implements GoogleCallbackBase<T, GoogleJsonErrorContainer> {
}
