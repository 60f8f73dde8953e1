/*
 * Holds one crash-report file entry as a name plus byte array, with value equality against any
 * FileEntry.
 */
package unnamed;

import java.util.Arrays;

public final class NamedFile extends CrashReport.FileBundle.FileEntry {
   public final String filename;
   public final byte[] contents;

   public NamedFile(String filename, byte[] contents) {
      this.filename = filename;
      this.contents = contents;
   }

   @Override
   public final byte[] getContents() {
      return this.contents;
   }

   @Override
   public final String getFilename() {
      return this.filename;
   }

   @Override
   public final boolean equals(Object obj) {
      if (obj == this) {
         return true;
      } else if (obj instanceof CrashReport.FileBundle.FileEntry) {
         CrashReport.FileBundle.FileEntry other = (CrashReport.FileBundle.FileEntry) obj;
         String otherName = other.getFilename();
         // Entries are equal only when the names match and the bytes match one by one. A
         // NamedFile's array is read directly instead of through getContents.
         if (this.filename.equals(otherName)) {
            byte[] otherContents;
            if (other instanceof NamedFile) {
               otherContents = ((NamedFile) other).contents;
            } else {
               otherContents = other.getContents();
            }

            if (Arrays.equals(this.contents, otherContents)) {
               return true;
            }
         }

         return false;
      } else {
         return false;
      }
   }

   @Override
   public final int hashCode() {
      int nameHash = this.filename.hashCode();
      // The name hash is mixed with 1000003 and then XORed with the content hash, so two
      // NamedFiles that are equal also hash equally.
      return Arrays.hashCode(this.contents) ^ (nameHash ^ 1000003) * 1000003;
   }

   @Override
   public final String toString() {
      // Every byte is printed, so the string grows with the file size.
      return "File{filename=" + this.filename + ", contents=" + Arrays.toString(this.contents) + "}";
   }
}
