package unnamed;

public class ContactResults {
    public int count;
}
