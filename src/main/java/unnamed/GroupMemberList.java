/*
 * Declares a raw List that also offers indexed member access, listener registration, its items and
 * the current selection.
 */
package unnamed;

import java.util.List;

public interface GroupMemberList extends List {
   ByteSequence getMemberAt(int index);

   void addListener(LeafByteString listener);

   List<?> getItems();

   MemberSelection getSelection();
}
