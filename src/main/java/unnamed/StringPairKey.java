/*
 * A key that adds two nullable strings to BaseKey's identity. Two keys are equal only when BaseKey
 * considers them equal, their runtime classes match and both strings match, with null matching
 * only null. hashCode mixes the same three parts, so equal keys hash alike.
 */
package unnamed;

public class StringPairKey extends BaseKey {
    public final String firstValue;
    public final String secondValue;

    public StringPairKey(String key, String fst, String snd) {
        super(key, false);
        this.firstValue = fst;
        this.secondValue = snd;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The getClass comparison means a subclass instance is never equal to a StringPairKey,
        // even with equal fields.
        if (!super.equals(obj) || getClass() != obj.getClass()) {
            return false;
        }
        StringPairKey stringPairKey = (StringPairKey) obj;
        String str = stringPairKey.secondValue;
        String str2 = this.secondValue;
        // Null-safe comparison of secondValue, then of firstValue; a null field equals only a null
        // field.
        if (str2 == null) {
            if (str != null) {
                return false;
            }
        } else if (!str2.equals(str)) {
            return false;
        }
        String str3 = stringPairKey.firstValue;
        String str4 = this.firstValue;
        if (str4 == null) {
            if (str3 != null) {
                return false;
            }
        } else if (!str4.equals(str3)) {
            return false;
        }
        return true;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Combines base hash, secondValue, then firstValue with multiplier 31, counting null as 0;
        // with both strings null the result is the base hash times 961.
        int hashCode = (super.hashCode() * 31) + (this.secondValue == null ? 0 : this.secondValue.hashCode());
        int i = hashCode * 31;
        String str = this.firstValue;
        return i + (str != null ? str.hashCode() : 0);
    }
}
