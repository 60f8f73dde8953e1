/*
 * Implementers receive a note id to load and a note id that has been updated.
 */
package unnamed;

public interface PluginItem {
    void loadNoteInfo(long noteId);

    void onNoteUpdated(long noteId);
}
