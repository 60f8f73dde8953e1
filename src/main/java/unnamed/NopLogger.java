/*
 * Logger that discards everything: every debug, info, warn, error and trace overload returns at
 * once. Every level check reports false, so callers that test isXxxEnabled skip building messages.
 * One shared INSTANCE serves all users, getName reports "NOP", and serialVersionUID fixes its
 * serialized form.
 */
package unnamed;

public final class NopLogger extends BaseLogger {
   private static final long serialVersionUID = -517220405410904473L;
   /**
    * Shared instance; the class keeps no state, so one object can serve every caller.
    */
   public static final NopLogger INSTANCE = new NopLogger();

   @Override
   public final void debug(String msg) {
   }

   @Override
   public final void debug(String format, Object arg) {
   }

   @Override
   public final void debug(String format, Object arg1, Object arg2) {
   }

   @Override
   public final void debug(String format, Object... args) {
   }

   @Override
   public final void debug(String msg, Throwable t) {
   }

   @Override
   public final void error(String msg) {
   }

   @Override
   public final void error(String format, Object arg) {
   }

   @Override
   public final void error(String format, Object arg1, Object arg2) {
   }

   @Override
   public final void error(String format, Object... args) {
   }

   @Override
   public final void error(String msg, Throwable t) {
   }

   /**
    * Fixed name reported for this logger instead of a logger category.
    */
   @Override
   public final String getName() {
      return "NOP";
   }

   @Override
   public final void info(String msg) {
   }

   @Override
   public final void info(String format, Object arg) {
   }

   @Override
   public final void info(String format, Object arg1, Object arg2) {
   }

   @Override
   public final void info(String format, Object... args) {
   }

   @Override
   public final void info(String msg, Throwable t) {
   }

   /**
    * Each level check returns false, matching the empty logging methods.
    */
   @Override
   public final boolean isDebugEnabled() {
      return false;
   }

   @Override
   public final boolean isErrorEnabled() {
      return false;
   }

   @Override
   public final boolean isInfoEnabled() {
      return false;
   }

   @Override
   public final boolean isTraceEnabled() {
      return false;
   }

   @Override
   public final boolean isWarnEnabled() {
      return false;
   }

   @Override
   public final void trace(String msg) {
   }

   @Override
   public final void trace(String format, Object arg) {
   }

   @Override
   public final void trace(String format, Object arg1, Object arg2) {
   }

   @Override
   public final void trace(String format, Object... args) {
   }

   @Override
   public final void trace(String msg, Throwable t) {
   }

   @Override
   public final void warn(String msg) {
   }

   @Override
   public final void warn(String format, Object arg) {
   }

   @Override
   public final void warn(String format, Object arg1, Object arg2) {
   }

   @Override
   public final void warn(String format, Object... args) {
   }

   @Override
   public final void warn(String msg, Throwable t) {
   }
}
