/*
 * Exposes a Flutter method channel named "flutter_ai_chat" that answers only the platform-version
 * query. unregister creates the channel and installs this object as its handler, while register
 * detaches the handler. The channel field is shared state, so unregister must run first; calling
 * register before it throws.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.os.Build;

public final class FlutterAiChatPlugin implements ServiceRegistry, MethodChannelWrapper.MethodCallHandler {
    public MethodChannelWrapper channel;

    @Override // unnamed.ServiceRegistry
    public final void unregister(ServiceRegistry.RegistrationRequest flutterPluginBinding) {
        Intrinsics.checkNotNullParameter(flutterPluginBinding, "flutterPluginBinding");
        MethodChannelWrapper methodChannelWrapper = new MethodChannelWrapper(flutterPluginBinding.messenger, "flutter_ai_chat");
        // The channel is stored so that register can later detach the handler from the same
        // instance.
        this.channel = methodChannelWrapper;
        methodChannelWrapper.setMethodCallHandler(this);
    }

    @Override // unnamed.ServiceRegistry
    public final void register(ServiceRegistry.RegistrationRequest binding) {
        Intrinsics.checkNotNullParameter(binding, "binding");
        MethodChannelWrapper methodChannelWrapper = this.channel;
        if (methodChannelWrapper != null) {
            methodChannelWrapper.setMethodCallHandler(null);
        } else {
            // Reached when register runs before unregister has created the channel; the throw null
            // after it is unreachable.
            Intrinsics.throwUninitializedPropertyAccessException("channel");
            throw null;
        }
    }

    @Override // unnamed.MethodChannelWrapper.MethodCallHandler
    public final void onMethodCall(MultiPurposeHolder call, MethodResult result) {
        Intrinsics.checkNotNullParameter(call, "call");
        // Any other method name falls through to onNotImplemented, so Dart callers receive a
        // not-implemented response instead of no reply.
        if (Intrinsics.areEqual((String) call.method, "getPlatformVersion")) {
            // Replies with the OS release string prefixed by "Android", so a release of "14"
            // yields "Android 14".
            result.onSuccess("Android " + Build.VERSION.RELEASE);
            return;
        }
        result.onNotImplemented();
    }
}
