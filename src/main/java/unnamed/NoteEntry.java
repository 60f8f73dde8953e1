/*
 * Pairs a Note with an index and a dirty flag.
 */
package unnamed;

import org.weldabex.api.Note;

public final class NoteEntry 
{
	public Note note;
	public int index;
	public boolean dirty;
}
