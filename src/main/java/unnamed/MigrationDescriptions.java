/*
 * Produces the text descriptions of a migration setup as an array. The global level comes first,
 * then an under-migration entry if a migration level is set. One entry follows for each
 * user-defined level, in the map's iteration order.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;

import java.util.Map;

public final class MigrationDescriptions extends Lambda<String[]> implements ResultSupplier<String[]> {
    public final MigrationInfo settings;

    public MigrationDescriptions(MigrationInfo settings) {
        super(0);
        this.settings = settings;
    }

    @Override
    public final String[] getResult() {
        ListBuilder list = new ListBuilder<>(null);
        MigrationInfo info = this.settings;
        list.add(info.globalLevel.getDescription());

        MigrationLevel level = info.migrationLevel;
        if (level != null) {
            list.add("under-migration:" + level.getDescription());
        }
        for (Map.Entry entry : info.userDefinedLevels.entrySet()) {
            // Example: key K whose level description is D yields "@K:D".
            list.add("@" + entry.getKey() + ':' + ((MigrationLevel) entry.getValue()).getDescription());
        }
        return (String[]) AppContext.build(list).toArray(new String[0]);
    }
}
