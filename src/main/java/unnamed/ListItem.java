package unnamed;

/** An entry of a mixed list (buddy rows, approval notices). */
public interface ListItem {
}
