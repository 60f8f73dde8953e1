/*
 * Stores the event sink passed in on onListen into a field reached through the plugin, and sets
 * that field back to null on onCancel. The sink is therefore only present between a listen and its
 * cancel.
 */
package unnamed;

import com.mr.flutter.plugin.filepicker.FilePickerPlugin;

public final class FilePickerStreamHandler implements EventChannelWrapper.StreamHandler {
    public final FilePickerPlugin plugin;

    public FilePickerStreamHandler(FilePickerPlugin filePickerPlugin) {
        this.plugin = filePickerPlugin;
    }

    @Override // unnamed.EventChannelWrapper.StreamHandler
    public final void onCancel() {
        this.plugin.f.p = null;
    }

    @Override // unnamed.EventChannelWrapper.StreamHandler
    public final void onListen(EventChannelWrapper.StreamRequestHandler.EventSink eventSink) {
        this.plugin.f.p = eventSink;
    }
}
