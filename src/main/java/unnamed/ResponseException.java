/*
 * Defines an IOException for failed HTTP responses, plus helpers that turn an HttpResponse2 into
 * text. buildMessage joins the status code, the status message and the error info. ErrorDetails
 * reads the response body and appends it after that text to form its message.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Exception carrying the status of an HTTP response.
 */
public class ResponseException extends IOException {

    private static final long serialVersionUID = -1875819453475890043L;

    public ResponseException(String detailMessage) {
        super(detailMessage);
    }

    /**
     * For example, status 404 with message "Not Found" and an error of type "X" saying "gone"
     * gives "404 Not Found\nX gone". A zero status code is left out. The error part starts on a
     * new line only if text came before it.
     */
    public static StringBuilder buildMessage(HttpResponse2 response) {
        StringBuilder result = new StringBuilder();

        final int statusCode = response.statusCode;
        if (statusCode != 0) {
            result.append(statusCode);
        }
        final String reasonPhrase = response.statusMessage;
        if (reasonPhrase != null) {
            if (statusCode != 0) {
                result.append(' ');
            }
            result.append(reasonPhrase);
        }
        final ErrorInfo error = response.errorInfo;
        if (error != null) {
            if (result.length() > 0) {
                result.append('\n');
            }
            String type = error.type;
            if (type != null) {
                result.append(type).append(' ');
            }
            result.append(error.message);
        }
        return result;
    }

    public static final class ErrorDetails {
        public String message;
        public String body;

        public ErrorDetails(HttpResponse2 response) {
            // The delegated constructor requires a non-negative status code and non-null error
            // info headers; a null errorInfo fails here too.
            this(response.statusCode, response.statusMessage, response.errorInfo.headers);

            try {
                InputStream stream = response.getContent();
                // A missing or empty body leaves body null, so only the status text forms the
                // message.
                if (stream == null) {
                    body = "";
                } else {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    StreamUtils.copy(stream, baos, true);
                    // The body is decoded with the response's content charset.
                    String str = response.getContentCharset().name();
                    body = baos.toString(str);
                }
                if (body.length() == 0) {
                    body = null;
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

            StringBuilder sb = ResponseException.buildMessage(response);
            if (body != null) {
                sb.append(LineSeparators.lineSeparator)
                        .append(body);
            }
            message = sb.toString();
        }

        public ErrorDetails(int statusCode, String reasonPhrase, HeaderMap headers) {
            com.google.common.base.Preconditions.checkArgument(statusCode >= 0);
            headers.getClass();
        }
    }
}
