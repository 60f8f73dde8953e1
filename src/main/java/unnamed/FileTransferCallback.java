/*
 * Handles transfer events for one WFile: each data block resets the file's retryCount to 3, each
 * finished chunk posts the held TaskHolder on the default EventBus, and progress reports are
 * ignored.
 */
package unnamed;

import org.greenrobot.eventbus.EventBus;

import org.weldabex.api.FileTransferListener;
import org.weldabex.api.WFile;

public final class FileTransferCallback implements FileTransferListener {
  public final TaskHelper.TaskHolder listener;
  public final WFile file;

  public FileTransferCallback(TaskHelper.TaskHolder listener, WFile file) {
    this.listener = listener;
    this.file = file;
  }

  @Override
  public void onProgress(int transferred, int total, double progress) {
  }
  @Override
  public void onData(int chunkseq, byte[] buf) {
    file.retryCount = 3;
  }

  @Override
  public void onChunk(int chunkseq, byte[] buf, double progress) {
    EventBus.getDefault().post(listener);
  }
}
