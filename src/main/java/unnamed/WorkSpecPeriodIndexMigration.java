/*
 * Schema migration from version 7 to 8 that adds an index on workspec's period_start_time column.
 * IF NOT EXISTS makes a repeated run a no-op.
 */
package unnamed;

public final class WorkSpecPeriodIndexMigration extends SchemaMigration {
    public static final WorkSpecPeriodIndexMigration MIGRATION_7_8 = new WorkSpecPeriodIndexMigration(7, 8);

    public WorkSpecPeriodIndexMigration(int i, int i2) {
        super(i, i2);
    }

    @Override
    public final void migrate(SqlDatabase database) {
        database.execSql("\n    CREATE INDEX IF NOT EXISTS `index_WorkSpec_period_start_time` ON `workspec`(`period_start_time`)\n    ");
    }
}
