package unnamed;

public interface ParcelProvider<T> {
    T getParcel();
}
