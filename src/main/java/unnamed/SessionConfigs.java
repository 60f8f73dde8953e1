/*
 * Value type holding five nullable session settings. equals, hashCode and toString handle all five
 * fields with null-aware comparison, hashing and printing.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class SessionConfigs {

    public final Boolean sessionEnabled;

    public final Double sessionSamplingRate;

    public final Integer sessionRestartTimeout;

    public final Integer cacheDuration;

    public final Long cacheUpdatedTime;

    public SessionConfigs(Boolean bool, Double d, Integer num, Integer num2, Long l) {
        this.sessionEnabled = bool;
        this.sessionSamplingRate = d;
        this.sessionRestartTimeout = num;
        this.cacheDuration = num2;
        this.cacheUpdatedTime = l;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SessionConfigs)) {
            return false;
        }
        SessionConfigs sessionConfigs = (SessionConfigs) obj;
        // Intrinsics.areEqual treats two nulls as equal, so configs that leave the same fields
        // null can still compare equal.
        return Intrinsics.areEqual(this.sessionEnabled, sessionConfigs.sessionEnabled) && Intrinsics.areEqual(this.sessionSamplingRate, sessionConfigs.sessionSamplingRate) && Intrinsics.areEqual(this.sessionRestartTimeout, sessionConfigs.sessionRestartTimeout) && Intrinsics.areEqual(this.cacheDuration, sessionConfigs.cacheDuration) && Intrinsics.areEqual(this.cacheUpdatedTime, sessionConfigs.cacheUpdatedTime);
    }

    @Override // java.lang.Object
    public final int hashCode() {
        Boolean bool = this.sessionEnabled;
        // Null fields count as 0, and each partial hash is multiplied by 31 before the next field
        // is added. For example, with sessionEnabled=true (hash 1231) and the rest null, the
        // result is 1231·31⁴ = 1136854351.
        int hashCode = (bool == null ? 0 : bool.hashCode()) * 31;
        Double d = this.sessionSamplingRate;
        int hashCode2 = (hashCode + (d == null ? 0 : d.hashCode())) * 31;
        Integer num = this.sessionRestartTimeout;
        int hashCode3 = (hashCode2 + (num == null ? 0 : num.hashCode())) * 31;
        Integer num2 = this.cacheDuration;
        int hashCode4 = (hashCode3 + (num2 == null ? 0 : num2.hashCode())) * 31;
        Long l = this.cacheUpdatedTime;
        // The last field is added without a further multiply by 31.
        return hashCode4 + (l != null ? l.hashCode() : 0);
    }

    @Override // java.lang.Object
    public final String toString() {
        return "SessionConfigs(sessionEnabled=" + this.sessionEnabled + ", sessionSamplingRate=" + this.sessionSamplingRate + ", sessionRestartTimeout=" + this.sessionRestartTimeout + ", cacheDuration=" + this.cacheDuration + ", cacheUpdatedTime=" + this.cacheUpdatedTime + ")";
    }
}
