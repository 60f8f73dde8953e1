/*
 * Indexed read access to text: an index check, the char or code value at an index, the length and
 * sub-ranges.
 */
package unnamed;

public interface IndexedText {
	boolean isValidIndex(int index);

	int codeAt(int index);

	char charAt(int index);

	int length();

	CharSequence subSequence(int start, int end);
}
