/*
 * Adds an extras BLOB column to transport_contexts and replaces index contexts_backend_priority
 * with a unique index over backend_name, priority and extras.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public final class ExtrasColumnMigration implements DatabaseSchema.Migration {
  @Override
  public final void migrate(SQLiteDatabase db) {
    db.execSQL("ALTER TABLE transport_contexts ADD COLUMN extras BLOB");
    db.execSQL(
        "CREATE UNIQUE INDEX contexts_backend_priority_extras on transport_contexts(backend_name, priority, extras)");
    db.execSQL("DROP INDEX contexts_backend_priority");
  }
}
