/*
 * Value object holding a required Crashlytics install id and an optional Firebase installation id.
 * Equality and hashing compare both ids, and the Firebase id may be null on either side.
 */
package unnamed;

public final class InstallIdsImpl extends InstallIdSource.InstallIdsBase {
    public final String crashlyticsInstallId;
    public final String firebaseInstallationId;

    /**
     * A null Crashlytics id fails fast here, so equals, hashCode and toString can dereference it
     * without a check; a null Firebase id is accepted.
     */
    public InstallIdsImpl(String crashlyticsInstallId, String firebaseInstallationId) {
        if (crashlyticsInstallId == null) {
            throw new NullPointerException("Null crashlyticsInstallId");
        }

        this.crashlyticsInstallId = crashlyticsInstallId;
        this.firebaseInstallationId = firebaseInstallationId;
    }

    @Override
    public final String getCrashlyticsInstallId() {
        return this.crashlyticsInstallId;
    }

    @Override
    public final String getFirebaseInstallationId() {
        return this.firebaseInstallationId;
    }

    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        } else {
            // Compares through the base type's getters, so any InstallIdsBase with equal ids
            // matches, not only this class; two null Firebase ids count as equal.
            if (object instanceof InstallIdSource.InstallIdsBase) {
                InstallIdSource.InstallIdsBase installIds = (InstallIdSource.InstallIdsBase) object;
                return this.crashlyticsInstallId.equals(installIds.getCrashlyticsInstallId()) && (this.firebaseInstallationId == null ? installIds.getFirebaseInstallationId() == null : this.firebaseInstallationId.equals(installIds.getFirebaseInstallationId()));
            }

            return false;
        }
    }

    @Override
    public final int hashCode() {
        // Mixes the two hashes with the multiplier 1000003; a null Firebase id contributes 0, in
        // line with equals treating two nulls as equal.
        return 1000003 * (this.crashlyticsInstallId.hashCode() ^ 1000003) ^ (this.firebaseInstallationId == null ? 0 : this.firebaseInstallationId.hashCode());
    }

    @Override
    public final String toString() {
        return  v.l(new StringBuilder("InstallIds{crashlyticsInstallId=").append(this.crashlyticsInstallId).append(", firebaseInstallationId="), this.firebaseInstallationId, "}");
    }
}
