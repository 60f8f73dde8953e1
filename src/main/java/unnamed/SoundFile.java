package unnamed;

import org.garrorio.wowtalkbiz.R;

/**
 * The sound file of each chat notice sound, as a raw resource; DEFAULT has none (0) and plays the
 * system's notification sound.
 */
public enum SoundFile {
    DEFAULT(0),
    POWA(R.raw.notice_powa),
    TURIN(R.raw.notice_turin),
    TEEN(R.raw.notice_teen),
    TARARAN(R.raw.notice_tararan);

    private final int resId;

    SoundFile(int resId) {
        this.resId = resId;
    }

    /** The raw resource id, 0 for DEFAULT. */
    public int value() {
        return resId;
    }
}
