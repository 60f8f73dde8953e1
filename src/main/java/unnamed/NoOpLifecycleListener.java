/*
 * LifecycleListener whose register and unregister both ignore the request and do nothing.
 */
package unnamed;

public final class NoOpLifecycleListener implements LifecycleListener {
   @Override
   public final void register(LifecycleListener.RegistrationRequest registrationRequest) {
   }

   @Override
   public final void unregister(LifecycleListener.RegistrationRequest registrationRequest) {
   }
}
