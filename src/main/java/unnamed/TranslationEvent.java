/*
 * Holder pairing a fixed translation result with a settable integer type.
 */
package unnamed;

public final class TranslationEvent {
    public final TranslationResult result;
    public int type;

    public TranslationEvent(TranslationResult result) {
        this.result = result;
    }
}
