/*
 * Adds only a type parameter to SharedStatement, passing the database on.
 */
package unnamed;

public abstract class TypedBase2<T> extends SharedStatement {

    public TypedBase2(Database database) {
        super(database);
    }
}
