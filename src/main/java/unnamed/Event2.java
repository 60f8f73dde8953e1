/*
 * Immutable ResultTriple whose status is always null, whose value is a non-null payload and whose
 * error slot holds a non-null priority. equals accepts any ResultTriple with the same three
 * accessor results. hashCode mixes the three fields in that same order.
 */
package unnamed;

public final class Event2<T> extends ResultTriple<T> {
    public final Integer code = null;
    public final T payload;
    public final Priority priority;

    @SuppressWarnings("unchecked")
    public Event2(Object payload, Priority priority) {
        // Both checks run before the fields are assigned, so equals and hashCode can dereference
        // payload and priority without null tests.
        if (payload == null) {
            throw new NullPointerException("Null payload");
        }
        this.payload = (T) payload;
        if (priority == null) {
            throw new NullPointerException("Null priority");
        }
        this.priority = priority;
    }

    @Override
    public final Integer status() {
        return code;
    }

    @Override
    public final T value() {
        return payload;
    }

    @Override
    public final Priority error() {
        return priority;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof ResultTriple) {
            ResultTriple<?> other = (ResultTriple<?>) o;
            Integer code = this.code;
            if (code == null ? other.status() == null : code.equals(other.status())) {
                if (payload.equals(other.value()) && priority.equals(other.error())) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        Integer code = this.code;
        // With code null the first term is 0 ^ 0xf4243, which is 1000003. Each later field is
        // folded in by multiplying by 1000003 and XOR-ing its hash.
        return (((code == null ? 0 : code.hashCode()) ^ 0xf4243) * 1000003 ^ payload.hashCode()) * 1000003
                ^ priority.hashCode();
    }

    @Override
    public final String toString() {
        return "Event{code=" + code + ", payload=" + payload + ", priority=" + priority + "}";
    }
}
