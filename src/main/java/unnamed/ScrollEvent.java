package unnamed;

public final class ScrollEvent {
}
