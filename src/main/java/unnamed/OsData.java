/*
 * Holds an operating system's release string, code name and rooted flag as an immutable value,
 * exposed through the FlagConfig getters. The title is the code name, the subtitle is the release,
 * and isActive is the rooted flag.
 */
package unnamed;

public final class OsData extends ConfigHolder.FlagConfig {

    public final String osRelease;

    public final String osCodeName;

    public final boolean isRooted;

    public OsData(String osRelease, String osCodeName, boolean isRooted) {
        // Both strings are rejected when null, so equals and hashCode can call them without
        // checks.
        if (osRelease == null) {
            throw new NullPointerException("Null osRelease");
        }
        this.osRelease = osRelease;
        if (osCodeName == null) {
            throw new NullPointerException("Null osCodeName");
        }
        this.osCodeName = osCodeName;
        this.isRooted = isRooted;
    }

    @Override
    public final boolean isActive() {
        return isRooted;
    }

    @Override
    public final String getTitle() {
        return osCodeName;
    }

    @Override
    public final String getSubtitle() {
        return osRelease;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Equality goes through the getters, so any FlagConfig with the same subtitle, title and
        // active flag counts as equal.
        if (o instanceof ConfigHolder.FlagConfig) {
            ConfigHolder.FlagConfig that = (ConfigHolder.FlagConfig) o;
            return this.osRelease.equals(that.getSubtitle()) && this.osCodeName.equals(that.getTitle()) && this.isRooted == that.isActive();
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Each field is folded in with the multiplier 1000003; the flag adds 1231 when true and
        // 1237 when false, the same values as Boolean.hashCode.
        return ((((osRelease.hashCode() ^ 1000003) * 1000003) ^ osCodeName.hashCode()) * 1000003) ^ (isRooted ? 1231 : 1237);
    }

    @Override
    public final String toString() {
        return "OsData{osRelease=" + osRelease + ", osCodeName=" + osCodeName + ", isRooted=" + isRooted + "}";
    }
}
