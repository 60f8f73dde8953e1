/*
 * Checked exception that carries an optional message and holds no other state.
 */
package unnamed;

public class DataException extends Exception {

	public DataException() {
		super();
	}

	public DataException(String msg) {
		super(msg);
	}
}
