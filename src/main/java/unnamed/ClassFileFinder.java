/*
 * Declares three lookup operations keyed by XS or by a Request, plus Request itself, a value class
 * used as their input. Request equality and hash combine classId, previouslyFoundClassFileContent
 * and outerClass, so two requests for the same class and outer class compare equal.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;

public interface ClassFileFinder {
    iD0 findClassFile(XS fqName);
    XC0 resolveOuterClass(Request request);

    void recordLookup(XS fqName);

    final class Request {
        public final Pq classId;
        public final byte[] previouslyFoundClassFileContent;
        public final P30 outerClass;

        /**
         * Examples: flags 4 or 5 drop outerClass to null, while flags 0 or 3 keep it.
         * previouslyFoundClassFileContent is always null, since this only constructor sets it so.
         */
        public Request(Pq classId, P30 outerClass, int i) {
            // bit 4 of the flags means "no outer class given"
            P30 outerClassOrNull = (i & 4) != 0 ? null : outerClass;
            this.classId = classId;
            this.previouslyFoundClassFileContent = null;
            this.outerClass = outerClassOrNull;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Request)) {
                return false;
            }
            Request request = (Request) obj;
            if (!Intrinsics.areEqual(this.classId, request.classId)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.previouslyFoundClassFileContent, request.previouslyFoundClassFileContent)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.outerClass, request.outerClass)) {
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            // Each field folds in as result * 31 + hash, with 0 for null. With both nullable
            // fields null, the result is 961 times classId's hash.
            int hashCode = this.classId.hashCode() * 31;
            byte[] bArr = this.previouslyFoundClassFileContent;
            int hashCode2 = (hashCode + (bArr == null ? 0 : Arrays.hashCode(bArr))) * 31;
            P30 outerClass = this.outerClass;
            return hashCode2 + (outerClass != null ? outerClass.hashCode() : 0);
        }

        @Override
        public final String toString() {
            return "Request(classId=" + this.classId + ", previouslyFoundClassFileContent=" + Arrays.toString(this.previouslyFoundClassFileContent) + ", outerClass=" + this.outerClass + ')';
        }
    }
}
