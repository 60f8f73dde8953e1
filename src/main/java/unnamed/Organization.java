package unnamed;

public final class Organization extends DirectoryModels.Entities.OrgUnit.Base {
    /**
     * The same instance is equal, and any object outside OrgUnit.Base is not. Within it, only
     * another Organization is equal, as every one reads clsId=null (see toString).
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof DirectoryModels.Entities.OrgUnit.Base)) {
            return false;
        }
        return ((DirectoryModels.Entities.OrgUnit.Base) obj).getClass() == getClass();
    }

    @Override
    public final int hashCode() {
        return 0;
    }

    /**
     * Fixed text that reads no field.
     */
    @Override
    public final String toString() {
        return "Organization{clsId=null}";
    }
}
