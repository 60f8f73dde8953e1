package unnamed;

public class BoardState {
    public boolean busy;

    public boolean isBusy() {
        return busy;
    }
}
