package unnamed;

/** A stamp of a stamp pack: its pack, its id in the pack and its place in the pack's order. */
public class Stamp {
    public int packId;
    public String stampId;
    public int weight;
}
