/*
 * Abstract base for a host bound to a FragmentActivity: the constructor keeps the activity both as
 * activity and as context, creates a fragment manager helper and a Handler, and subclasses supply
 * dumping, inflation, permission checks and invalidation.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;

import androidx.fragment.app.FragmentActivity;

import java.io.PrintWriter;

public abstract class ComponentHost<E> extends HostContainer {
   public final Activity activity;
   public final Context context;
   public final AppFragmentManager helper = new AppFragmentManager();
   public final Handler handler;

   public ComponentHost(FragmentActivity activity) {
      super();
      // The no-argument Handler binds to the Looper of the thread running the constructor, so
      // construction needs a thread that has a Looper.
      Handler handler = new Handler();
      this.activity = activity;
      AppContext.checkNotNull(activity, "context == null");
      this.context = activity;
      this.handler = handler;
   }

   public abstract void dump(PrintWriter writer, String[] args);

   public abstract FragmentActivity getFragmentActivity();

   public abstract LayoutInflater getLayoutInflater();

   public abstract boolean hasPermission(String permission);

   public abstract void invalidateHost();
}
