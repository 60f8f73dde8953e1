package unnamed;

public interface ActionBinding {
    void onAction();
}
