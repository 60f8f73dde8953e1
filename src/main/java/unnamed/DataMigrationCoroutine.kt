/*
 * Runs the given migrations within the scope via DataMigrationInitializer.
 */
package unnamed

suspend fun dataMigrationCoroutine(migrations: List<DataMigration<Any>>, scope: DataMigrationScope) {
    DataMigrationInitializer.runMigrations(migrations, scope)
}
