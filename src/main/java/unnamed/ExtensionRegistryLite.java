/*
 * Holds a map of extensions: a mutable HashMap for the no-argument constructor, or an immutable
 * empty map for the int constructor. getInstance lazily resolves one shared instance, preferring a
 * registry obtained reflectively from ExtensionRegistryLoader and falling back to EMPTY.
 * ObjectIntPair is a key that pairs an object, compared by identity, with an int.
 */
package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class ExtensionRegistryLite {
   // 单例
   public static volatile ExtensionRegistryLite globalInstance;
   public static final ExtensionRegistryLite EMPTY;

   public final Map extensionsByNumber;

   static {
      // The loaded class is discarded and a ClassNotFoundException is swallowed, so static setup
      // continues either way.
      try {
         // 检查Extension类是否存在
         Class.forName("androidx.datastore.preferences.protobuf.Extension");
      } catch (ClassNotFoundException e) {
      }
      EMPTY = new ExtensionRegistryLite(0);
   }

   public ExtensionRegistryLite() {
      this.extensionsByNumber = new HashMap();
   }

    public static ExtensionRegistryLite getInstance() {
        ExtensionRegistryLite instance = globalInstance;
        // The volatile field is read outside the lock and again inside it, so threads that find it
        // already set never take the lock.
        if (instance == null) {
            synchronized (ExtensionRegistryLite.class) {
               instance = globalInstance;
                if (instance == null) {
                    Class registryClass = ExtensionRegistryLoader.extensionRegistryClass;
                    lookup: {
                        if (registryClass != null) {
                            // 若存在加载器类，则反射调用其getEmptyRegistry
                            try {
                               // Any exception from the reflective static call, such as a missing
                               // method, falls through to EMPTY.
                               instance = (ExtensionRegistryLite)registryClass.getDeclaredMethod("getEmptyRegistry").invoke((Object)null);
                                break lookup;
                            } catch (Exception e) {
                            }
                        }

                        instance = EMPTY;
                    }

                    globalInstance = instance;
                }
            }
        }

        return instance;
    }

   /**
    * The argument is ignored.
    */
   public ExtensionRegistryLite(int switcher) {
      this.extensionsByNumber = Collections.emptyMap();
   }

   public static final class ObjectIntPair {
      public final Object object;
      public final int protoBinary;

      public ObjectIntPair(Object object, int protoBinary) {
         this.object = object;
         this.protoBinary = protoBinary;
      }

      @Override
      public final boolean equals(Object obj) {
         if (!(obj instanceof ExtensionRegistryLite.ObjectIntPair)) {
            return false;
         } else {
            ExtensionRegistryLite.ObjectIntPair other = (ExtensionRegistryLite.ObjectIntPair)obj;
            return this.object == other.object && this.protoBinary == other.protoBinary;
         }
      }

      @Override
      public final int hashCode() {
         // Combines the identity hash with the int. An identity hash of 2 and an int of 5 give 2 *
         // 65535 + 5 = 131075; large hashes wrap around as int overflow.
         return System.identityHashCode(this.object) * '\uffff' + this.protoBinary;
      }
   }
}
