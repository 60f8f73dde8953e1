/*
 * Schema migration that adds a nullable text column payload_encoding to the events table.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public final class EventsPayloadEncodingMigration implements EventsDatabase.Migration {

   @Override
   public final void migrate(SQLiteDatabase database) {
      database.execSQL("ALTER TABLE events ADD COLUMN payload_encoding TEXT");
   }
}
