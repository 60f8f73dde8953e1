/*
 * Stand-in for DSBridge (wendu.dsbridge), which no registry serves: the web view the app shows
 * its plugin and EAS pages in, with a page's calls "namespace.method" handed to the registered object.
 */
package wendu.dsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

public class DWebView extends WebView {

    private final Map<String, Object> javascriptObjects = new HashMap<>();

    public DWebView(Context context) {
        super(context);
        addJavascriptInterface(new Bridge(), "_dsbridge");
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addJavascriptInterface(new Bridge(), "_dsbridge");
    }

    public void addJavascriptObject(Object object, String namespace) {
        if (object != null) {
            javascriptObjects.put(namespace == null ? "" : namespace, object);
        }
    }

    public void removeJavascriptObject(String namespace) {
        javascriptObjects.remove(namespace == null ? "" : namespace);
    }

    Object call(String name, String argumentsJson) throws Exception {
        int dot = name.lastIndexOf('.');
        Object target = javascriptObjects.get(dot < 0 ? "" : name.substring(0, dot));
        String methodName = name.substring(dot + 1);
        if (target == null) {
            throw new NoSuchMethodException(name);
        }
        JSONObject arguments = argumentsJson == null || argumentsJson.isEmpty() ? new JSONObject() : new JSONObject(argumentsJson);
        Object data = arguments.opt("data");
        String callback = arguments.optString("_dscbstub", null);
        for (Method method : target.getClass().getMethods()) {
            if (!method.getName().equals(methodName) || method.getAnnotation(JavascriptInterface.class) == null) {
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            if (types.length == 1) {
                return method.invoke(target, data);
            }
            if (types.length == 2 && types[1].isInterface()) {
                Object handler = Proxy.newProxyInstance(types[1].getClassLoader(), new Class<?>[]{types[1]}, (proxy, m, args) -> {
                    if (m.getDeclaringClass() == Object.class) {
                        return m.getName().equals("equals") ? proxy == args[0] : m.getName().equals("hashCode") ? System.identityHashCode(proxy) : "handler";
                    }
                    if (callback != null) {
                        Object value = args == null || args.length == 0 ? null : args[0];
                        // Any handler method runs the page callback with the value turned into a
                        // quoted string, so a number or null arrives as text, and the callback is
                        // kept; DSBridge passes the value itself, and its complete() also deletes
                        // the callback.
                        String script = callback + "(" + JSONObject.quote(String.valueOf(value)) + ")";
                        new Handler(Looper.getMainLooper()).post(() -> evaluateJavascript(script, null));
                    }
                    return null;
                });
                return method.invoke(target, data == null ? JSONObject.NULL : data, handler);
            }
        }
        throw new NoSuchMethodException(name);
    }

    private final class Bridge {
        @JavascriptInterface
        public String call(String name, String argumentsJson) {
            try {
                Object result = DWebView.this.call(name, argumentsJson);
                return new JSONObject().put("code", 0).put("data", result == null ? JSONObject.NULL : result).toString();
            } catch (Exception e) {
                return "{\"code\":-1}";
            }
        }
    }
}
