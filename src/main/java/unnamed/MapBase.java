package unnamed;

public final class MapBase {
}
