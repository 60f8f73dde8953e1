/*
 * Keeps operations in arrival order; the concurrent queue lets any thread add without a lock. Each
 * enqueue method builds its entry through enqueueWrite.
 */
package unnamed;

import java.util.concurrent.ConcurrentLinkedQueue;

public final class OperationQueue {
    public ConcurrentLinkedQueue<Operation> operations = new ConcurrentLinkedQueue<>();

    public static final class Operation {
        public int type;
        public String serviceUuid;
        public String characteristicUuid;
        public String stringValue;
        public Integer intValue;
    }

    /**
     * No service, characteristic or value.
     */
    public void enqueueCommand(int type) {
        enqueueWrite(type, null, null, null);
    }

    /**
     * Service and characteristic, without a value.
     */
    public void enqueue(int type, String serviceUuid, String characteristicUuid) {
        enqueueWrite(type, serviceUuid, characteristicUuid, null);
    }

    public void enqueueWrite(int type, String serviceUuid, String characteristicUuid, String value) {
        Operation operation = new Operation();
        operation.type = type;
        operation.serviceUuid = serviceUuid;
        operation.characteristicUuid = characteristicUuid;
        operation.stringValue = value;
        operations.add(operation);
    }
}
