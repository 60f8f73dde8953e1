/*
 * AutoValue value type that pairs an AndroidClientInfo credential with a Kind, where each Kind
 * constant carries a fixed int value.
 */
package unnamed;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class PushSource {
    public abstract AndroidClientInfo getCredential();

    public abstract PushSource.Kind getKind();

    public static enum Kind {
        UNKNOWN(0),
        ANDROID_FIREBASE(23);

        private final int value;

        private Kind(int value) {
            this.value = value;
        }
    }
}
