/*
 * An ArrayList of ArgumentMarker that also serves as ArgumentListMarker. Its Object-taking lookups
 * and remove reject foreign types before ArrayList sees them.
 */
package unnamed;

import java.util.ArrayList;

public final class FilteredList extends ArrayList<ArgumentMarker> implements ArgumentListMarker {

  public FilteredList(int initialCapacity) {
    super(initialCapacity);
  }

  // null is passed on to the list; any other element of a foreign type is never contained

  @Override
  public final boolean contains(Object o) {
    if (o != null && !(o instanceof ArgumentMarker)) {
      return false;
    }
    // The cast cannot fail, since only null or an ArgumentMarker gets here.
    return super.contains((ArgumentMarker) o);
  }

  @Override
  public final int indexOf(Object o) {
    if (o != null && !(o instanceof ArgumentMarker)) {
      return -1;
    }
    return super.indexOf((ArgumentMarker) o);
  }

  @Override
  public final int lastIndexOf(Object o) {
    if (o != null && !(o instanceof ArgumentMarker)) {
      return -1;
    }
    return super.lastIndexOf((ArgumentMarker) o);
  }

  @Override
  public final boolean remove(Object o) {
    // Only the Object overload is covered; remove(int) still removes by index.
    if (o != null && !(o instanceof ArgumentMarker)) {
      return false;
    }
    return super.remove((ArgumentMarker) o);
  }
}
