package unnamed;

/** Posted on the EventBus when the area code download ends: 101 stored, 102 failed. */
public final class AreaCodeLoadEvent {
    public final int code;

    public AreaCodeLoadEvent(int code) {
        this.code = code;
    }
}
