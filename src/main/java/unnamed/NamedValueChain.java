/*
 * Builds a "name{key=value, ...}" string from values added in order, kept in a singly linked list
 * behind an empty head node. The tail field lets add append without walking the list.
 */
package unnamed;

public final class NamedValueChain {
    public final Node head = new Node();
    public final String name;
    public Node tail;

    public NamedValueChain(String str) {
        this.name = str;
        this.tail = this.head;
    }

    public final void add(Object obj, String str) {
        Node node = new Node();
        this.tail.next = node;
        this.tail = node;
        node.value = obj;
        node.key = str;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder(32);
        sb.append(this.name);
        sb.append('{');
        String str = "";
        // The separator starts empty and becomes ", " after the first entry. For example, name
        // "Point" after add(3, "x") and add(4, null) gives "Point{x=3, 4}".
        for (Node node = this.head.next; node != null; node = node.next) {
            sb.append(str);
            String str2 = node.key;
            // A null key prints only the value; a null value prints as "null".
            if (str2 != null) {
                sb.append(str2);
                sb.append('=');
            }
            sb.append(node.value);
            str = ", ";
        }
        sb.append('}');
        return sb.toString();
    }

    public static final class Node {
        public Node next;
        public String key;
        public Object value;
    }
}
