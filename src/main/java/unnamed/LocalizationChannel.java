/*
 * Registers a handler on the Flutter method channel flutter/localization. It answers
 * Localization.getStringResource by asking the resolver for a string by key and optional locale.
 * resolver is assigned from outside after construction, and until then incoming calls return
 * without any reply.
 */
package unnamed;

public final class LocalizationChannel {
    public final MethodCallChannelWrapper channel;
    public LocalizationResolver resolver;

    public interface LocalizationResolver {
    }

    public LocalizationChannel(BinaryMessenger binaryMessenger) {
        MethodCallChannelWrapper wrapper = new MethodCallChannelWrapper(binaryMessenger, "flutter/localization", AppContext.methodCodec, null);
        this.channel = wrapper;
        wrapper.setMethodCallHandler(new MethodCallChannelWrapper.MethodCallHandler() {
            @Override
            public final void onMethodCall(MultiPurposeHolder call, MethodResultAdapter result) {
                LocalizationChannel localizationChannel = LocalizationChannel.this;
                if (localizationChannel.resolver == null) {
                    return;
                }
                String str = (String) call.data;
                // Any other method name is answered as not implemented.
                if (!str.equals("Localization.getStringResource")) {
                    result.onNotImplemented();
                    return;
                }
                CarouselLayoutBase datum = (CarouselLayoutBase) call.payload;
                try {
                    String key = datum.getString("key");
                    String locale = datum.values.containsKey("locale") ? datum.getString("locale") : null;
                    // The resolver is cast to LocalizationResolverImpl, so any other
                    // implementation throws ClassCastException here. A JsonValueException from
                    // reading the arguments is reported as error code "error" with its message.
                    result.onSuccess(((LocalizationResolverImpl) localizationChannel.resolver).getStringResource(key, locale));
                } catch (JsonValueException e) {
                    result.onError("error", e.getMessage(), null);
                }
            }
        });
    }
}
