/*
 * Supplies instances of this ControlFlowException: getInstance builds a new one when
 * ControlFlowException.REUSE_ENABLED is true, and otherwise returns the single preallocated
 * instance, whose stack trace is set once from ControlFlowException.STACK_TRACE.
 */
package unnamed;

public final class CachedControlFlowException extends ControlFlowException {
   public static final CachedControlFlowException PREALLOCATED;


   public static final CachedControlFlowException getInstance() {
      return ControlFlowException.REUSE_ENABLED ? new CachedControlFlowException() : PREALLOCATED;
   }

   public CachedControlFlowException() {
   }

   public CachedControlFlowException(Throwable cause) {
      super(cause);
   }

   static {
      PREALLOCATED = new CachedControlFlowException();
      ((Throwable)PREALLOCATED).setStackTrace(ControlFlowException.STACK_TRACE);
   }
}
