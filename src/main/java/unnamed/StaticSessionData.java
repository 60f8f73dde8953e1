/*
 * Immutable value of three config parts (app, OS and device) compared by value with any
 * ConfigHolder. getInfo returns the app part, getState the OS part and getSettings the device
 * part.
 */
package unnamed;

public final class StaticSessionData extends ConfigHolder {
    public final ConfigHolder.ServerConfig appData;
    public final ConfigHolder.FlagConfig osData;
    public final ConfigHolder.DetailConfig deviceData;

    /**
     * AppInfo, OsData and DeviceInfo are stored as the matching ConfigHolder types.
     */
    public StaticSessionData(AppInfo appInfo, OsData osData, DeviceInfo deviceInfo) {
        this.appData = appInfo;
        this.osData = osData;
        this.deviceData = deviceInfo;
    }

    @Override
    public final ConfigHolder.ServerConfig getInfo() {
        return this.appData;
    }

    @Override
    public final ConfigHolder.DetailConfig getSettings() {
        return this.deviceData;
    }

    @Override
    public final ConfigHolder.FlagConfig getState() {
        return this.osData;
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof ConfigHolder) {
            ConfigHolder configHolder = (ConfigHolder) obj;
            // Any ConfigHolder whose three getters return equal parts is equal, whatever its
            // class. All three fields must be non-null.
            return this.appData.equals(configHolder.getInfo()) && this.osData.equals(configHolder.getState()) && this.deviceData.equals(configHolder.getSettings());
        }
        return false;
    }

    public final int hashCode() {
        // With M = 1000003 the hash is ((app ^ M) * M ^ os) * M ^ device, so swapping two parts
        // usually changes it.
        return ((((this.appData.hashCode() ^ 1000003) * 1000003) ^ this.osData.hashCode()) * 1000003) ^ this.deviceData.hashCode();
    }

    public final String toString() {
        return "StaticSessionData{appData=" + this.appData + ", osData=" + this.osData + ", deviceData=" + this.deviceData + "}";
    }
}
