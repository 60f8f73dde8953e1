/*
 * IllegalStateException subtype that carries a message.
 */
package unnamed;

public final class StateCheckException extends IllegalStateException {
	/**
	 * A fixed serial version keeps the serialized form stable.
	 */
	private static final long serialVersionUID = 1644750035281290266L;

	public StateCheckException(String msg) {
		super(msg);
	}

}
