/*
 * Contract for a stage fed timestamped messages, with input and output values pulled from it and
 * flush and release hooks.
 */
package unnamed;

public interface StreamProcessor<I, O, E extends ProcessingException> {
	void feed(TimestampedMessage item) throws ProcessingException;
	I consume() throws E;
	O produce() throws E;
	void flush();
	void release();
}
