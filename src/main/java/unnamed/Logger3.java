/*
 * Declares a logger that checks whether a level is enabled and writes tagged messages.
 */
package unnamed;

public interface Logger3 {
   boolean isLoggable(int level);

   void log(int level, String tag, String message);
}
