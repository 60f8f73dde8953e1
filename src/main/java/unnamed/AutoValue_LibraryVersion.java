/*
 * Immutable value that pairs a library name, which may be null, with a required version. The
 * constructor rejects a null version. equals accepts any LibraryVersion and compares both fields
 * through its accessors, and hashCode mixes the same two fields.
 */
package unnamed;

public final class AutoValue_LibraryVersion extends LibraryVersion {
    public final String libraryName;
    public final String version;

    public AutoValue_LibraryVersion(String libraryName, String version) {
        this.libraryName = libraryName;
        if (version == null) {
            throw new NullPointerException("Null version");
        }
        this.version = version;
    }

    @Override
    public final String libraryName() {
        return libraryName;
    }

    @Override
    public final String version() {
        return version;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof LibraryVersion) {
            LibraryVersion other = (LibraryVersion) o;
            // Names are compared null-safely, so two null names are equal. Version is never null
            // here, so it is compared directly.
            return (libraryName == null ? other.libraryName() == null : libraryName.equals(other.libraryName())) && version.equals(other.version());
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // A null name hashes as 0. Each field is mixed in by XOR with 1000003 as the multiplier.
        return ((libraryName == null ? 0 : libraryName.hashCode()) ^ 1000003) * 1000003 ^ version.hashCode();
    }

    @Override
    public final String toString() {
        return StringBuilderUtil.finish(new StringBuilder("LibraryVersion{libraryName=").append(libraryName).append(", version="), version, "}");
    }
}
