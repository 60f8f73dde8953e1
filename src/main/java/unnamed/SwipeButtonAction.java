package unnamed;

/** What a button revealed under a swiped row does when tapped. */
public interface SwipeButtonAction {
    void onClick();
}
