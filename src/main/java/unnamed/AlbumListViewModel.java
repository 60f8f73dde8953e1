/*
 * AndroidX ViewModel for the album list with no state of its own.
 */
package unnamed;

import androidx.lifecycle.ViewModel;

public final class AlbumListViewModel extends ViewModel {
}
