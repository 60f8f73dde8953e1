/*
 * Immutable AutoValue value types: the outer holder groups one server, one detail and one flag
 * configuration, each a nested AutoValue class whose abstract getters become the generated class's
 * fields.
 */
package unnamed;

import com.google.auto.value.AutoValue;

/**
 * AutoValue generates equals, hashCode and toString over these three getters, so two holders are
 * equal only when all three nested values are equal.
 */
@AutoValue
public abstract class ConfigHolder {

    public abstract ServerConfig getInfo();

    public abstract DetailConfig getSettings();

    public abstract FlagConfig getState();

    @AutoValue
    public abstract static class ServerConfig {
        public abstract String getKey();

        public abstract int getVersion();

        public abstract ClientType getClient();

        public abstract String getPrefix();

        public abstract String getRegion();

        public abstract String getBucket();
    }

    @AutoValue
    public abstract static class FlagConfig {
        public abstract boolean isActive();

        public abstract String getTitle();

        public abstract String getSubtitle();
    }

    @AutoValue
    public abstract static class DetailConfig {
        public abstract int getCount();

        public abstract int getCode();

        public abstract long getTimestamp();

        public abstract boolean isEnabled();

        public abstract String getUrl();

        public abstract String getPath();

        public abstract String getName();

        public abstract int getLevel();

        public abstract long getSize();
    }
}
