/*
 * Holds header value factories keyed by header name and turns them into a plain name-to-value map
 * on demand. The constructor takes the shared default map, which holds at most a sanitized
 * User-Agent entry. getHeaders builds the string map once through buildHeaders, caches it
 * unmodifiable and returns that same map on later calls.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An immutable set of lazy headers.
 */
public final class LazyHeaders implements Headers {
  public final Map<String, List<LazyHeaderFactory>> headers;

  /**
   * Volatile so a map built under the lock in getHeaders is seen complete by other threads; null
   * until the first call.
   */
  public volatile Map<String, String> headersCache;

  public LazyHeaders() {
    this.headers = Collections.unmodifiableMap(DefaultHeaders.DEFAULT_HEADERS);
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof LazyHeaders) {
      LazyHeaders other = (LazyHeaders) o;
      return headers.equals(other.headers);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return headers.hashCode();
  }

  @Override
  public String toString() {
    return "LazyHeaders{" + "headers=" + headers + '}';
  }

  @Override
  public Map<String, String> getHeaders() {
    // The outer check skips locking once the map exists; the inner check stops a thread that
    // waited on the lock from building it again.
    if (headersCache == null) {
      synchronized (this) {
        if (headersCache == null) {
          headersCache = Collections.unmodifiableMap(buildHeaders());
        }
      }
    }

    return headersCache;
  }

  public HashMap<String, String> buildHeaders() {
    HashMap<String, String> result = new HashMap<>();
    for (Map.Entry<String, List<LazyHeaderFactory>> entry : headers.entrySet()) {
      List<LazyHeaderFactory> values = entry.getValue();
      StringBuilder sb = new StringBuilder();
      // Example: factories returning "a", null and "b" give "a,b", since null and empty values are
      // skipped; if every factory returns empty, the header name is left out.
      for (int i = 0, size = values.size(); i < size; i++) {
        LazyHeaderFactory value = values.get(i);
        String headerValue = value.buildHeader();
        if (!TextUtils.isEmpty(headerValue)) {
          sb.append(headerValue);
          if (i != values.size() - 1) {
            sb.append(',');
          }
        }
      }
      String headerValue = sb.toString();
      if (!TextUtils.isEmpty(headerValue)) {
        result.put(entry.getKey(), headerValue);
      }
    }

    return result;
  }

  public static final class DefaultHeaders {
    public static final Map<String, List<LazyHeaderFactory>> DEFAULT_HEADERS = getSanitizedUserAgent();
    public Map<String, List<LazyHeaderFactory>> headers;

    // replaces control and non-ASCII characters in the system user agent with '?'
    private static Map<String, List<LazyHeaderFactory>> getSanitizedUserAgent() {
      // A missing or empty http.agent property leaves the default map empty.
      String sanitizedUserAgent = System.getProperty("http.agent");
      if (!TextUtils.isEmpty(sanitizedUserAgent)) {
        int length = sanitizedUserAgent.length();
        StringBuilder sb = new StringBuilder(sanitizedUserAgent.length());
        for (int i = 0; i < length; i++) {
          char c = sanitizedUserAgent.charAt(i);
          // Tab and characters from space through tilde are kept, so a line feed, DEL or an
          // accented letter each becomes one '?'.
          if ((c > '\u001f' || c == '\t') && c < '\u007f') {
            sb.append(c);
          } else {
            sb.append('?');
          }
        }

        sanitizedUserAgent = sb.toString();
      }
      Map<String, List<LazyHeaderFactory>> temp = new HashMap<>(2);
      if (!TextUtils.isEmpty(sanitizedUserAgent)) {
        temp.put(
            "User-Agent", Collections.<LazyHeaderFactory>singletonList(new StringHeader(sanitizedUserAgent)));
      }
      return Collections.unmodifiableMap(temp);
    }

  }

  /**
   * Factory that returns a fixed string; equality and hash code follow that string.
   */
  public static final class StringHeader implements LazyHeaderFactory {
    public final String value;

    public StringHeader(String value) {
      this.value = value;
    }

    @Override
    public String buildHeader() {
      return value;
    }

    @Override
    public boolean equals(Object o) {
      if (o instanceof StringHeader) {
        StringHeader other = (StringHeader) o;
        return value.equals(other.value);
      }
      return false;
    }

    @Override
    public int hashCode() {
      return value.hashCode();
    }

    @Override
    public String toString() {
      return "StringHeaderFactory{" + "value='" + value + '\'' + '}';
    }
  }
}
