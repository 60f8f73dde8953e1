/*
 * Picks, once at class load, a platform helper that invokes interface default methods through
 * method handles and may supply a callback executor. On a Dalvik VM it installs AndroidInvoker,
 * which posts callbacks to the main thread and refuses default-method calls below API 26.
 * Elsewhere it uses the base class with the private Lookup constructor enabled.
 */
package unnamed;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.lang.invoke.MethodHandles;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.concurrent.Executor;

import org.codehaus.mojo.animal_sniffer.IgnoreJRERequirement;

public class RuntimePlatform {

    public static final RuntimePlatform instance;
    public final Constructor<MethodHandles.Lookup> lookupConstructor;
    public final boolean useLookupConstructor;

    /**
     * The base class supplies no executor; AndroidInvoker overrides this to return one.
     */
    public Executor verify() {
        return null;
    }

    public RuntimePlatform(boolean z) {
        Constructor<MethodHandles.Lookup> lookup = null;
        this.useLookupConstructor = z;
        if (z) {
            // Fetches the private Lookup(Class, int) constructor; if it is absent,
            // lookupConstructor stays null and invokeDefaultMethod falls back to
            // MethodHandles.lookup().
            try {
                Constructor<MethodHandles.Lookup> lookup2 = MethodHandles.Lookup.class.getDeclaredConstructor(Class.class, Integer.TYPE);
                lookup = lookup2;
                lookup.setAccessible(true);
            } catch (NoClassDefFoundError | NoSuchMethodException unused) {
            }
        }
        this.lookupConstructor = lookup;
    }

    // Uses the private Lookup constructor when available so interface default methods can be invoked.
    @IgnoreJRERequirement
    public Object invokeDefaultMethod(Method method, Class<?> cls, Object obj, Object... objArr) throws Throwable {
        if (this.lookupConstructor != null) {
            // Passes -1 as the mode, so every access-mode bit is set on the Lookup created for cls
            // before unreflectSpecial binds the default method to obj.
            return this.lookupConstructor.newInstance(cls, -1).unreflectSpecial(method, cls).bindTo(obj).invokeWithArguments(objArr);
        }
        return MethodHandles.lookup().unreflectSpecial(method, cls).bindTo(obj).invokeWithArguments(objArr);
    }

    public static final class AndroidInvoker extends RuntimePlatform {

        public static final class MainThreadExecutor implements Executor {

            public final Handler handler = new Handler(Looper.getMainLooper());

            @Override
            public final void execute(Runnable runnable) {
                this.handler.post(runnable);
            }
        }

        public AndroidInvoker(boolean z) {
            super(z);
        }

        @Override
        public final Executor verify() {
            // Creates a new executor, with its own main-looper Handler, on each call.
            return new MainThreadExecutor();
        }

        @Override
        public final Object invokeDefaultMethod(Method method, Class<?> cls, Object obj, Object... objArr) throws Throwable {
            // Below API 26 this always throws, whether or not lookupConstructor was found.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                throw new UnsupportedOperationException("Calling default methods on API 24 and 25 is not supported");
            }
            return super.invokeDefaultMethod(method, cls, obj, objArr);
        }
    }

    static {
        RuntimePlatform platform;
        boolean equals = "Dalvik".equals(System.getProperty("java.vm.name"));
        if (equals) {
            // Passes true only from API 24 up, so older devices never attempt to use the private
            // constructor.
            platform = new AndroidInvoker(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N);
        } else {
            platform = new RuntimePlatform(true);
        }
        instance = platform;
    }
}
