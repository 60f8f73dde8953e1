/*
 * Holds length + 2 columns of GridSlot codewords, with length taken from params.first. prune drops
 * codewords whose index breaks an increasing sequence, and toString prints the grid as text. prune
 * first refreshes each slot's index and re-initialises the column, then walks the rows between
 * start and end positions taken from its CodeParams. toString takes the row count from column 0,
 * or from column length + 1 when that is null, so one of them must be set.
 */
package unnamed;

import java.util.Formatter;

public final class CodewordTable {
    public final GridSlot params;
    public final Column[] columns;
    public final int length;
    public CodeParams bounds;

    public CodewordTable(GridSlot params, CodeParams bounds) {
        this.params = params;
        this.length = params.first;
        this.bounds = bounds;
        // The two extra columns sit at index 0 and length + 1, the places toString checks for the
        // row count.
        columns = new Column[this.length + 2];
    }

    // Clears codewords whose index does not fit the sequence seen so far.
    public final void prune(Column col) {
        if (col != null) {
            DataColumn dataColumn = (DataColumn)col;
            GridSlot array[] = (GridSlot[])dataColumn.slots;
            for (GridSlot cw : array) {
                if (cw != null) {
                    cw.updateIndex();
                }
            }

            dataColumn.initSlots(array, params);
            CodeParams bounds = (CodeParams) dataColumn.codeParams;

            // useFirst picks which start/end pair bounds the scan; this local bounds shadows the
            // field of the same name.
            ParsedPart start = dataColumn.useFirst ? bounds.firstStart : bounds.secondStart;
            ParsedPart end = dataColumn.useFirst ? bounds.firstEnd : bounds.secondEnd;

            int startIdx = dataColumn.indexFor((int)start.position);
            int endIdx = dataColumn.indexFor((int)end.position);
            // prevIndex starts at -1, so a first codeword with index 0 counts as a step of one.
            int prevIndex = -1;
            int duplicate = 0;
            int maxDuplicate = 1;

            for (int cIdx = startIdx; cIdx < endIdx; ++cIdx) {
                GridSlot cw = array[cIdx];
                if (cw != null) {
                    int d = cw.index - prevIndex;
                    if (d == 0) {
                        ++duplicate;
                    } else {
                        // A step of one closes the run of repeats, e.g. indices 3,3,4 leave
                        // duplicate at 2 when 4 arrives, so maxDuplicate becomes at least 2.
                        if (d == 1) {
                            maxDuplicate = Math.max(maxDuplicate, duplicate);
                            prevIndex = cw.index;
                        } else if (d < 0
                                || cw.index >= this.params.index
                                || d > cIdx) {
                            // The slot is cleared for backward steps, indices at or past
                            // params.index, or gaps larger than the row position; continue leaves
                            // the run counters untouched.
                            array[cIdx] = null;
                            continue;
                        } else {
                            // Gaps are scaled by how often indices repeated, e.g. maxDuplicate 4
                            // and d 2 make d 4.
                            if (maxDuplicate > 2) {
                                d *= maxDuplicate - 2;
                            }

                            // The gap is kept only if the d rows above are empty and inside the
                            // array, e.g. at cIdx 5 with d 2, rows 4 and 3 must be null.
                            boolean stopped = d >= cIdx;

                            for (int back = 1; back <= d && !stopped; ++back) {
                                stopped = array[cIdx - back] != null;
                            }

                            if (stopped) {
                                array[cIdx] = null;
                                continue;
                            }

                            prevIndex = cw.index;
                        }

                        // Each accepted new index restarts the repeat count at one.
                        duplicate = 1;
                    }
                }
            }
        }
    }

    @Override
    public final String toString() {
        Column firstCv = this.columns[0];
        if (firstCv == null) {
            firstCv = this.columns[this.length + 1];
        }

        Formatter formatter = new Formatter();

        try {
            for (int i = 0; i < ((GridSlot[]) firstCv.slots).length; ++i) {
                formatter.format("CW %3d:", i);

                for (int j = 0; j < this.length + 2; ++j) {
                    Column column = this.columns[j];
                    if (column == null) {
                        formatter.format("    |   ");
                    } else {
                        GridSlot cw = ((GridSlot[]) column.slots)[i];
                        if (cw == null) {
                            formatter.format("    |   ");
                        } else {

                            // Filled cells show index and field fourth in three digits each, the
                            // same eight-character width as empty cells.
                            formatter.format(" %3d|%3d", cw.index, cw.fourth);
                        }
                    }
                }

                formatter.format("%n");
            }

            String string = formatter.toString();
            return string;
        } finally {
            // The Formatter is closed on both the return path and any exception path.
            formatter.close();
        }
    }
}
