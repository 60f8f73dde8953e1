/*
 * Task-completion callback that ignores the finished task and, when its wrapped FirebaseMessaging
 * listener's b() returns true, calls g() on that listener's enclosing FirebaseMessaging instance.
 */
package unnamed;

import com.google.firebase.messaging.FirebaseMessaging;

public final class AutoInitCompletionListener implements ResultHandler {

  public final FirebaseMessaging.a registrationListener;

  public AutoInitCompletionListener(FirebaseMessaging.a registrationListener) {
    this.registrationListener = registrationListener;
  }

  @Override
  public final void onResult(Event3 task) {
      FirebaseMessaging.a registrationListener = this.registrationListener;
      if (registrationListener.b()) {
          com.google.firebase.messaging.a instance = FirebaseMessaging.n;
          registrationListener.this$0.g();
      }
  }
}
