/*
 * One row of a linear solver, read as basicVariable = constant + sum of coefficient times
 * variable, with the terms held in a RowStorage. Rows are built with the createRow helpers,
 * pivoted with setBasicVariable, then rewritten by substituteVariable or updateFromRow as other
 * variables become known or defined. Both rewrite methods set done and the system's emptyRowFound
 * flag when the row runs out of terms. Only the TreeSearch constructor sets storage, so a row made
 * with the no-argument constructor needs storage assigned before any method that touches it.
 */
package unnamed;

import java.util.ArrayList;

public class LinearSystemRow implements Tracker.Row {
    public SolverVariable basicVariable = null;
    public float constant = 0;
    public final ArrayList<SolverVariable> variables = new ArrayList<>();
    public boolean done = false;
    public RowStorage storage;

    @Override
    public SolverVariable pickPivot(boolean[] avoid) {
        return getPivotCandidate(avoid, null);
    }

    /**
     * Each call to createSlackVariable(i) supplies one term, the first with coefficient 1 and the
     * second with -1.
     */
    public final void addSlackVariable(Tracker system, int i) {
        storage.incrementVariable(system.createSlackVariable(i), 1f);
        storage.incrementVariable(system.createSlackVariable(i), -1f);
    }

    /**
     * The sign of m sets the sign of every term: m = 5 gives constant 5 with -x + slack +
     * artificial, and m = -5 gives constant 5 with x - slack - artificial. m = 0 leaves the
     * constant untouched and uses the positive form.
     */
    public final void createRowGreaterThan(
            SolverVariable x, SolverVariable slack, SolverVariable artificial, int m) {
        boolean negate = false;
        if (m != 0) {
            if (m < 0) {
                m *= -1;
                negate = true;
            }
            constant = m;
        }
        if (!negate) {
            storage.incrementVariable(x, -1);
            storage.incrementVariable(slack, 1);
            storage.incrementVariable(artificial, 1);
        } else {
            storage.incrementVariable(x, 1);
            storage.incrementVariable(slack, -1);
            storage.incrementVariable(artificial, -1);
        }
    }

    /**
     * Same as createRowGreaterThan except that the artificial term's sign is flipped: m = 3 gives
     * -x + slack - artificial, and m = -3 gives x - slack + artificial, with constant 3 both
     * times.
     */
    public final void createRowLowerThan(
            SolverVariable x, SolverVariable slack, SolverVariable artificial, int m) {
        boolean negate = false;
        if (m != 0) {
            if (m < 0) {
                m *= -1;
                negate = true;
            }
            constant = m;
        }
        if (!negate) {
            storage.incrementVariable(x, -1);
            storage.incrementVariable(slack, 1);
            storage.incrementVariable(artificial, -1);
        } else {
            storage.incrementVariable(x, 1);
            storage.incrementVariable(slack, -1);
            storage.incrementVariable(artificial, 1);
        }
    }

    public boolean isEmpty() {
        return basicVariable == null && constant == 0 && storage.getSize() == 0;
    }

    /**
     * Looks only at negative coefficients of SLACK or ERROR variables and keeps the most negative;
     * the comparison is strict, so a tie keeps the first one seen. With -2 (slack), -5 (error), -5
     * (slack) the error variable is chosen. Variables flagged in avoid by id, or equal to exclude,
     * are skipped, and the result is null when nothing qualifies.
     */
    public final SolverVariable getPivotCandidate(boolean[] avoid, SolverVariable exclude) {
        SolverVariable pivot = null;
        float value = 0;
        int count = storage.getSize();
        for (int i = 0; i < count; i++) {
            float v = storage.getCoefficientAt(i);
            if (v < 0) {
                SolverVariable candidate = storage.getVariable(i);
                if ((avoid != null && avoid[candidate.id]) || candidate == exclude) {
                    continue;
                }
                if (candidate.type == SolverVariable.Type.SLACK
                        || candidate.type == SolverVariable.Type.ERROR) {
                    if (v < value) {
                        value = v;
                        pivot = candidate;
                    }
                }
            }
        }
        return pivot;
    }

    public final void setBasicVariable(SolverVariable variable) {
        // A previous basic variable goes back into the terms with coefficient -1 and its
        // definitionId is cleared before the new one is taken out.
        if (basicVariable != null) {
            storage.incrementVariable(basicVariable, -1);
            basicVariable.definitionId = -1;
            basicVariable = null;
        }
        // Solves the row for variable by removing its coefficient c and dividing by -c: with
        // constant 6 and c = -2, amount is 2, the constant becomes 3 and normalize(2) is applied
        // to the rest. An amount of exactly 1 skips the division.
        float amount = storage.removeVariable(variable, true) * -1;
        basicVariable = variable;
        if (amount == 1) {
            return;
        }
        constant = constant / amount;
        storage.normalize(amount);
    }

    public final void substituteVariable(Tracker system, SolverVariable v, boolean removeFromDefinition) {
        // Only variables with a final value are substituted; for any other variable the row is
        // left unchanged.
        if (v == null || !v.isFinalValue) {
            return;
        }
        float value = storage.getVariableCoefficient(v);
        // The known term folds into the constant: coefficient 3 and computed value 4 add 12.
        constant += v.computedValue * value;
        storage.removeVariable(v, removeFromDefinition);
        if (removeFromDefinition) {
            v.removeFromRow(this);
        }
        // Unlike updateFromRow, this does not check for a basic variable, so any row that loses
        // its last term is marked done.
        if (storage.getSize() == 0) {
            done = true;
            system.emptyRowFound = true;
        }
    }

    public void updateFromRow(Tracker system, LinearSystemRow definition,
                              boolean removeFromDefinition) {
        float value = storage.addRow(
                definition, removeFromDefinition);
        // The constant grows by the definition's constant times the value returned by addRow: a
        // returned 2 with a definition constant of 1.5 adds 3.
        constant += definition.constant
                * value;
        if (removeFromDefinition) {
            definition.basicVariable.removeFromRow(this);
        }
        // Here done is set only when the row has a basic variable.
        if (basicVariable != null && storage.getSize() == 0) {
            done = true;
            system.emptyRowFound = true;
        }
    }

    @Override
    public String toString() {
        String s = "";
        // Produces text such as "x = 2.0 - y + 3.0 z". Null variables and zero coefficients are
        // skipped, coefficients of 1 print no number, a negative first term gets a bare "- ", and
        // a row with no constant and no terms ends in "0.0".
        s += basicVariable == null ? "0" : basicVariable;
        s += " = ";
        boolean addedAlready = false;
        if (constant != 0) {
            s += constant;
            addedAlready = true;
        }
        int count = storage.getSize();
        for (int i = 0; i < count; i++) {
            SolverVariable v = storage.getVariable(i);
            if (v == null) {
                continue;
            }
            float amount = storage.getCoefficientAt(i);
            if (amount == 0) {
                continue;
            }
            String name = v.toString();

            if (!addedAlready) {
                if (amount < 0) {
                    s += "- ";
                    amount *= -1;
                }
            } else {
                if (amount > 0) {
                    s += " + ";
                } else {
                    s += " - ";
                    amount *= -1;
                }
            }

            if (amount == 1) {
                s += name;
            } else {
                s += amount + " " + name;
            }

            addedAlready = true;
        }
        if (!addedAlready) {
            s += "0.0";
        }
        return s;
    }

    public LinearSystemRow() {
    }

    /**
     * Only this constructor creates storage, a SparseWeightVector built from this row and
     * involvedNodes.
     */
    public LinearSystemRow(TreeSearch involvedNodes) {
        storage = new SparseWeightVector(this, involvedNodes);
    }

    /**
     * Backing store for a row's terms; the row reaches them only through these calls, either by
     * index below getSize() or by variable.
     */
    public interface RowStorage {
        boolean containsVariable(SolverVariable variable);

        SolverVariable getVariable(int index);

        void invalidate();

        void clear();

        float addRow(LinearSystemRow row, boolean removeFromDefinition);

        float getVariableCoefficient(SolverVariable v);

        int getSize();

        void putVariable(SolverVariable solverVariable,
                         float value,
                         boolean removeFromRowDefinition);

        float getCoefficientAt(int index);

        float removeVariable(SolverVariable v,
                             boolean removeFromRowDefinition);

        void normalize(float amount);

        void incrementVariable(SolverVariable variable, float increment);
    }
}
