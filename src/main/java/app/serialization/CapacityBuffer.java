/*
 * An abstract buffer with item and capacity accessors, plus a static helper that sets the capacity
 * and defaults it to one more than the current value.
 */
package app.serialization;

public abstract class CapacityBuffer {
    public abstract Object getItem();

    public abstract void setCapacity(int i);

    public abstract int getCapacity();

    public static void ensureCapacity$default(CapacityBuffer capacityBuffer, int capacity, int mask, Object obj) {
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: ensureCapacity");
        }
        // Bit 0 of the mask means the capacity argument was omitted.
        if ((mask & 1) != 0) {
            // For example, a current capacity of 8 with mask 1 becomes 9, and the passed capacity
            // is ignored.
            capacity = capacityBuffer.getCapacity() + 1;
        }
        capacityBuffer.setCapacity(capacity);
    }
}
