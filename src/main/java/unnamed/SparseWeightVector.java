/*
 * Keeps a row's coefficients as a singly linked list threaded through the parallel arrays keys,
 * weights and nextIndex, entered at head. New nodes are linked after the last node with a smaller
 * variable id. Slots are taken from tail + 1 until the arrays fill, then from freed slots, and the
 * arrays double when none is free. Each insert raises the variable's usage count and registers the
 * row with it. Each unlink lowers the count and can optionally deregister the row, so these steps
 * must stay paired with list changes.
 */
package unnamed;

import java.util.Arrays;

/**
 * Row coefficients kept as a linked list over parallel arrays, ordered by variable id.
 */
public final class SparseWeightVector implements LinearSystemRow.RowStorage {
	public final LinearSystemRow owner;
	public final Solver registry;

	public int size = 0;
	/**
	 * This starts at 8 and doubles on each growth; the three arrays are copied to the new
	 * capacity.
	 */
	public int capacity = 8;

	public int[] keys = new int[capacity];
	/**
	 * Holds the slot of the next node; -1 ends the list.
	 */
	public int[] nextIndex = new int[capacity];
	public float[] weights = new float[capacity];
	/**
	 * A head of -1 means the list is empty.
	 */
	public int head = -1;
	/**
	 * Before the arrays fill, this is the highest slot handed out, starting at -1 so the first
	 * insert gets slot 0. Once full, it holds the most recently freed slot.
	 */
	public int tail = -1;
	// set once every slot has been used; freed slots are reused from then on
	public boolean full = false;

	public SparseWeightVector(LinearSystemRow owner, Solver registry) {
		this.owner = owner;
		this.registry = registry;
	}

	@Override
	public boolean containsVariable(SolverVariable variable) {
		if (head == -1) {
			return false;
		}

		int current = head;
		int scanned = 0;

		// The scanned < size bound stops the walk after size nodes, even if nextIndex links
		// continue further.
		while (current != -1 && scanned < size) {
			if (keys[current] == variable.id) {
				return true;
			}
			current = nextIndex[current];
			scanned++;
		}

		return false;
	}

	@Override
	public SolverVariable getVariable(int index) {
		int current = head;
		int scanned = 0;

		while (current != -1 && scanned < size) {
			if (scanned == index) {
				// The index counts positions in list order, not array slots; index 1 returns the
				// second node's variable, looked up by id in the registry.
				return ((SolverVariable[]) registry.matcher)[keys[current]];
			}

			current = nextIndex[current];
			scanned++;
		}

		return null;
	}


	@Override
	public void invalidate() {
		int current = head;
		int scanned = 0;

		while (current != -1 && scanned < size) {
			// Negates every stored coefficient.
			weights[current] *= -1;
			current = nextIndex[current];
			scanned++;
		}
	}

	@Override
	public void clear() {
		int current = head;
		int scanned = 0;

		while(current != -1 && scanned < size) {
			SolverVariable variable = ((SolverVariable[]) registry.matcher)[keys[current]];
			if (variable != null) {
				variable.removeFromRow(owner);
			}
			current = nextIndex[current];
			scanned++;
		}

		// With tail back at -1 and full false, later inserts take slots from 0 upward and
		// overwrite the old arrays.
		head = -1;
		tail = -1;
		full = false;
		size = 0;
	}

	@Override
	public float addRow(LinearSystemRow linearSystemRow, boolean updateReferences) {
		// Substitutes another row for its basic variable. Example: this row holds 2·x, and the row
		// whose basic variable is x holds 3·y and -1·z. The 2·x term is removed, 6·y and -2·z are
		// added, and 2 is returned.
		float previousCoefficient = getVariableCoefficient(linearSystemRow.basicVariable);
		removeVariable(linearSystemRow.basicVariable, updateReferences);

		RowStorage storage = linearSystemRow.storage;
		int size = storage.getSize();
		for (int index = 0; index < size; ++index) {
			SolverVariable variable = storage.getVariable(index);
			float coefficient = storage.getVariableCoefficient(variable);
			putVariable(variable, previousCoefficient * coefficient, updateReferences);
		}
		return previousCoefficient;
	}

	@Override
	public float getVariableCoefficient(SolverVariable variable) {
		int current = head;
		int scanned = 0;

		while (current != -1 && scanned < size) {
			if (keys[current] == variable.id) {
				return weights[current];
			}

			current = nextIndex[current];
			scanned++;
		}
		return 0f;
	}

	@Override
	public int getSize() {
		return size;
	}

	@Override
	public void putVariable(SolverVariable variable, float coefficient, boolean updateReferences) {
		// Coefficients strictly within ±0.001 are ignored, so tiny contributions never create a
		// node.
		if (coefficient > -0.001f && coefficient < 0.001f) {
			return;
		}

		int current = head;
		int previous = -1;

		LinearSystemRow owner = this.owner;
		// An empty list always puts its first node in slot 0.
		if (current == -1) {
			head = 0;
			weights[head] = coefficient;
			keys[head] = variable.id;
			nextIndex[head] = -1;
			variable.usageCount++;
			variable.addToRow(owner);
			size++;
			if (!full) {
				tail++;
				if (tail >= keys.length) {
					full = true;
					tail = keys.length - 1;
				}
			}
			return;
		}

		int scanned = 0;

		while(current != -1 && scanned < size) {
			if (keys[current] == variable.id) {
				// For an existing entry the coefficient is summed. A sum within ±0.001 snaps to 0
				// and the node is unlinked; for example, 0.5 plus -0.5005 gives -0.0005, which
				// removes it.
				weights[current] += coefficient;
				float value = weights[current];
				if (value > -0.001f && value < 0.001f) {
					value = 0f;
				}
				weights[current] = value;
				if (value == 0) {
					if (current == head) {
						head = nextIndex[current];
					} else {
						nextIndex[previous] = nextIndex[current];
					}
					if (updateReferences) {
						variable.removeFromRow(owner);
					}
					// When full, the unlinked slot is recorded in tail for reuse.
					if (full) {
						tail = current;
					}
					variable.usageCount--;
					size--;
				}
				return;
			}

			// Because the list is ordered by id, previous ends on the last node with a smaller id,
			// which becomes the new node's predecessor.
			if (keys[current] < variable.id) {
				previous = current;
			}

			current = nextIndex[current];
			scanned++;
		}



		// Slot choice: use tail + 1 while not full. When full, use tail only if its key is -1.
		// Otherwise, while size is below the array length, scan for any -1 key. If no slot is
		// free, grow the arrays.
		int index = tail + 1;
		if (full) {
			if (keys[tail] != -1) {
				index = keys.length;
			} else {
				index = tail;
			}
		}
		if (index >= keys.length && size < keys.length) {
			for (int i = 0; i < keys.length; i++) {
				if (keys[i] == -1) {
					index = i;
					break;
				}
			}
		}

		// Growth doubles the capacity, for example from 8 to 16. The node goes at the old length
		// 8, and tail becomes 7 so the increment below makes it 8.
		if (index >= keys.length) {
			index = keys.length;
			capacity <<= 1;
			full = false;

			tail = index - 1;

			weights = Arrays.copyOf(weights, capacity);
			keys = Arrays.copyOf(keys, capacity);
			nextIndex = Arrays.copyOf(nextIndex, capacity);
		}

		keys[index] = variable.id;
		weights[index] = coefficient;

		if (previous != -1) {
			nextIndex[index] = nextIndex[previous];
			nextIndex[previous] = index;
		} else {
			nextIndex[index] = head;
			head = index;
		}

		variable.usageCount++;
		variable.addToRow(owner);

		size++;
		if (!full) {
			tail++;
		}

		// When tail reaches the array length, full is set and tail is clamped to the last slot.
		if (tail >= keys.length) {
			full = true;
			tail = keys.length - 1;
		}
	}

	@Override
	public float getCoefficientAt(int index) {
		int current = head;
		int scanned = 0;

		while(current != -1 && scanned < size) {
			if (scanned == index) {
				// Positional like getVariable; past the end it returns 0.
				return weights[current];
			}

			current = nextIndex[current];
			scanned++;
		}

		return 0f;
	}

	@Override
	public float removeVariable(SolverVariable variable, boolean updateReferences) {
		int current = head;
		int previous = -1;

		if (current == -1) {
			return 0f;
		}

		int scanned = 0;

		while(current != -1 && scanned < size) {
			if (keys[current] == variable.id) {
				if (current == head) {
					head = nextIndex[current];
				} else {
					nextIndex[previous] = nextIndex[current];
				}
				if (updateReferences) {
					variable.removeFromRow(owner);
				}
				variable.usageCount--;
				size--;
				// Marking the key -1 lets the slot-choice code find this slot as free; the return
				// value is the removed coefficient, or 0 if the variable is absent.
				keys[current] = -1;
				if (full) {
					tail = current;
				}
				return weights[current];
			}

			// previous trails current so that the match can be unlinked.
			previous = current;
			current = nextIndex[current];
			scanned++;
		}

		return 0f;
	}

	@Override
	public void normalize(float value) {
		int current = head;
		int scanned = 0;

		while(current != -1 && scanned < size) {
			// Divides each coefficient; for example, 4 and -2 divided by 2 become 2 and -1.
			weights[current] /= value;
			current = nextIndex[current];
			scanned++;
		}
	}

	@Override
	public void incrementVariable(SolverVariable variable, float coefficient) {
		// A zero coefficient removes the variable, and an existing entry has its coefficient
		// replaced rather than summed, with no ±0.001 threshold.
		if (coefficient == 0) {
			removeVariable(variable, true);
			return;
		}

		int current = head;
		int previous = -1;

		LinearSystemRow owner = this.owner;
		if (current == -1) {
			head = 0;
			weights[head] = coefficient;
			keys[head] = variable.id;
			nextIndex[head] = -1;
			variable.usageCount++;
			variable.addToRow(owner);
			size++;
			if (!full) {
				tail++;
				if (tail >= keys.length) {
					full = true;
					tail = keys.length - 1;
				}
			}
			return;
		}

		int scanned = 0;
		while(current != -1 && scanned < size) {
			if (keys[current] == variable.id) {
				weights[current] = coefficient;
				return;
			}
			if (keys[current] < variable.id) {
				previous = current;
			}
			current = nextIndex[current];
			scanned++;
		}

		int index = tail + 1;
		if (full) {
			if (keys[tail] != -1) {
				index = keys.length;
			} else {
				index = tail;
			}
		}
		if (index >= keys.length && size < keys.length) {
			for (int i = 0; i < keys.length; i++) {
				if (keys[i] == -1) {
					index = i;
					break;
				}
			}
		}

		if (index >= keys.length) {
			index = keys.length;
			capacity <<= 1;
			full = false;

			tail = index - 1;

			weights = Arrays.copyOf(weights, capacity);
			keys = Arrays.copyOf(keys, capacity);
			nextIndex = Arrays.copyOf(nextIndex, capacity);
		}

		keys[index] = variable.id;
		weights[index] = coefficient;

		if (previous != -1) {
			nextIndex[index] = nextIndex[previous];
			nextIndex[previous] = index;
		} else {
			nextIndex[index] = head;
			head = index;
		}

		variable.usageCount++;
		variable.addToRow(owner);
		size++;
		if (!full) {
			tail++;
		}
		// This method also sets full once size reaches the array length.
		if (size >= keys.length) {
			full = true;
		}
		if (tail >= keys.length) {
			full = true;
			tail = keys.length - 1;
		}
	}

	@Override
	public String toString() {
		String result = "";

		int current = head;
		int scanned = 0;
		while(current != -1 && scanned < size) {
			// Each node is appended as " -> weight : variable" in list order.
			result += " -> ";
			result += weights[current];
			result += " : ";
			result += ((SolverVariable[]) registry.matcher)[keys[current]];
			current = nextIndex[current];
			scanned++;
		}

		return result;
	}
}
