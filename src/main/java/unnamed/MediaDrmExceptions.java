/*
 * Recognizes MediaDrm state exceptions and turns their diagnostic info into a DRM error code
 * through PlaybackUtil.
 */
package unnamed;

import android.media.MediaDrm;

/**
 * Utilities for working with MediaDrm exceptions.
 */
public final class MediaDrmExceptions {

  public static boolean isMediaDrmStateException(Throwable exception) {
    return exception instanceof MediaDrm.MediaDrmStateException;
  }

  /**
   * Callers must check isMediaDrmStateException first; any other throwable makes this cast throw
   * ClassCastException.
   */
  public static int getDiagnosticInfoHash(Throwable exception) {
    MediaDrm.MediaDrmStateException ex = (MediaDrm.MediaDrmStateException) exception;
    return PlaybackUtil.toDrmErrorCode(PlaybackUtil.diagnosticInfoToErrorCode(ex.getDiagnosticInfo()));
  }

}
