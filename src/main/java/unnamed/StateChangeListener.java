/*
 * Callbacks for start, pause, resume, close and error, with onUpdate receiving a PttAudioError.
 */
package unnamed;

public interface StateChangeListener {
    void onClose();

    void onError();

    void onPause();

    void onResume();

    void onStart();

    void onUpdate(PttAudioError error);
}
