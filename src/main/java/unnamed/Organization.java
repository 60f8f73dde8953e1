package unnamed;

public final class Organization extends DirectoryModels.Entities.OrgUnit.Base {
    /**
     * The same instance is equal, and any object outside OrgUnit.Base is not.
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof DirectoryModels.Entities.OrgUnit.Base)) {
            return false;
        }
        ((DirectoryModels.Entities.OrgUnit.Base) obj).getClass();
        throw null;
    }

    @Override
    public final int hashCode() {
        throw null;
    }

    /**
     * Fixed text that reads no field.
     */
    @Override
    public final String toString() {
        return "Organization{clsId=null}";
    }
}
