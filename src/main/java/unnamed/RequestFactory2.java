/*
 * Builds ErrorInfo requests bound to one AbstractHttpCall transport, running an optional
 * initializer before the URL and content are set.
 */
package unnamed;

import java.io.IOException;

public final class RequestFactory2 {
    public final AbstractHttpCall client;
    public final RequestInitializer initializer;

    public RequestFactory2(AbstractHttpCall transport, RequestInitializer initializer) {
        this.client = transport;
        this.initializer = initializer;
    }

    public ErrorInfo newRequest(
            String url, HttpMethod requestMethod, ContentSource content)
            throws IOException {
        AbstractHttpCall transport = client;
        ErrorInfo request = new ErrorInfo(transport);
        // A null method keeps whatever method the new ErrorInfo starts with.
        if (requestMethod != null) {
            request.requestMethod = requestMethod;
        }
        RequestInitializer initializer = this.initializer;
        if (initializer != null) {
            // The initializer runs after the method is set but before the URL and content, so it
            // can override the method while the URL and any non-null content passed here override
            // its values.
            initializer.initialize(request);
        }
        request.setUrl(url);
        if (content != null) {
            request.content = content;
        }
        return request;
    }
}
