/*
 * Immutable value holding one binary image's base address, size, name and uuid, exposed through
 * the BinaryImage getters. Equality and hashing cover all four fields, and uuid is the only one
 * allowed to be null. equals reads the other object through its getters, so it matches any
 * BinaryImage implementation with the same values.
 */
package unnamed;

public final class BinaryImageRecord extends CrashReport.Session.Event.App.Execution.BinaryImage {
    public final long baseAddress;
    public final long size;
    public final String name;
    public final String uuid;

    public BinaryImageRecord(long baseAddress, String name, String uuid, long size) {
        this.baseAddress = baseAddress;
        this.size = size;
        this.name = name;
        this.uuid = uuid;
    }

    @Override
    public final long getBaseAddress() {
        return this.baseAddress;
    }

    @Override
    public final String getName() {
        return this.name;
    }

    @Override
    public final long getSize() {
        return this.size;
    }

    @Override
    public final String getUuid() {
        return this.uuid;
    }

    /**
     * name is dereferenced without a null check here and in hashCode, so both need a non-null
     * name. Two null uuids count as equal.
     */
    @Override
    public final boolean equals(Object obj) {
        boolean z = true;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof CrashReport.Session.Event.App.Execution.BinaryImage)) {
            return false;
        }
        CrashReport.Session.Event.App.Execution.BinaryImage other = (CrashReport.Session.Event.App.Execution.BinaryImage) obj;
        if (this.baseAddress != other.getBaseAddress() || this.size != other.getSize() || !this.name.equals(other.getName())) {
            return false;
        }
        String str = this.uuid;
        if (str == null) {
            if (other.getUuid() != null) {
                z = false;
            }
        } else if (!str.equals(other.getUuid())) {
            return false;
        }
        return z;
    }

    @Override
    public final int hashCode() {
        long address = this.baseAddress;
        long size = this.size;
        // Each long is folded to an int by XORing its high and low 32 bits; base address
        // 0x100000002, for example, gives 1 ^ 2 = 3. The fields are then mixed in order by XOR and
        // multiplication by 1000003, and a null uuid contributes 0.
        int hashCode = (((((((int) (address ^ (address >>> 32))) ^ 1000003) * 1000003) ^ ((int) ((size >>> 32) ^ size))) * 1000003) ^ this.name.hashCode()) * 1000003;
        String str = this.uuid;
        return hashCode ^ (str == null ? 0 : str.hashCode());
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("BinaryImage{baseAddress=");
        builder.append(this.baseAddress);
        builder.append(", size=");
        builder.append(this.size);
        builder.append(", name=");
        builder.append(this.name);
        builder.append(", uuid=");
        // The uuid and the closing brace are passed to DispatchAdapter.appendTwo to finish the
        // string.
        return DispatchAdapter.appendTwo(builder, this.uuid, "}");
    }
}
