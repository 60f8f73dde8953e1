/*
 * Kinds of push-to-talk audio failure: a clip too short, or playback failing.
 */
package unnamed;

public enum PttAudioError {
    MESSAGE_TOO_SHORT,
    MESSAGE_TOO_SHORT_TO_PLAY,
    AUDIO_PLAY_ERROR
}
