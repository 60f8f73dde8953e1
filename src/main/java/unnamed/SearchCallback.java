/*
 * Names an observer type that receives ContactsController values.
 */
package unnamed;

public interface SearchCallback extends Observer2<ContactsController> {
}
