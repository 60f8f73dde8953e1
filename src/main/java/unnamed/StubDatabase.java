/*
 * Implements DatabaseHelper and DatabaseConnectionCloseable without behavior: getOpenHelper
 * returns null and the three other methods throw NullPointerException through throw null.
 */
package unnamed;

public final class StubDatabase
    implements DatabaseHelper, DatabaseConnectionCloseable {
    @Override
    public final DatabaseConnection getDatabase() {
    	throw null;
    }

    @Override
    public final DatabaseHelper getOpenHelper() {
        return null;
    }

    @Override
    public final void close() {
		throw null;
    }

    @Override
    public final void setWriteAheadLoggingEnabled(boolean flag) {
		throw null;
    }
}
