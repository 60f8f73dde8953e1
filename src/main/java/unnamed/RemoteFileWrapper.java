/*
 * Wraps a WRemoteFile for a multi-item list adapter, reporting item type 1 for flagged files and 0
 * otherwise.
 */
package unnamed;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import org.weldabex.api.WRemoteFile;

public final class RemoteFileWrapper implements MultiItemEntity {

   public final WRemoteFile file;


   @Override
   public final int getItemType() {
      return this.file.flagged?1:0;
   }

   public RemoteFileWrapper(WRemoteFile file) {
      super();
      this.file = file;
   }

}
