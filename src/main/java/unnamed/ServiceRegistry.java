/*
 * Contract for registering and unregistering a listener; each call takes a RegistrationRequest
 * that pairs the listener with the Context it belongs to.
 */
package unnamed;

import android.content.Context;

public interface ServiceRegistry {
    void register(RegistrationRequest registrationRequest);

    void unregister(RegistrationRequest registrationRequest);

    final class RegistrationRequest {
        public final RegistrationListener listener;
        public final Context context;
        public RegistrationRequest(Context context, RegistrationListener registrationListener) {
            this.context = context;
            this.listener = registrationListener;
        }
    }
}
