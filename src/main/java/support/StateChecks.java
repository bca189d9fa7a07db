/*
 * Throws IllegalStateException with the message when the condition is false.
 */
package support;

public final class StateChecks {
    public static void checkState(boolean expression, String message) {
        if (!expression) {
            throw new IllegalStateException(message);
        }
    }
}
