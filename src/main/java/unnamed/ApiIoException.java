/*
 * Checked I/O exception that carries only a detail message, passed to IOException.
 */
package unnamed;

import java.io.IOException;

public final class ApiIoException extends IOException {
  private static final long serialVersionUID = 1L;

  public ApiIoException(String detailMessage) {
    super(detailMessage);
  }
}
