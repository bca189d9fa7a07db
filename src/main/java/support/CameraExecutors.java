/*
 * Hands out one main-thread executor shared by all callers.
 */
package support;

import executors.MainExecutor;

public final class CameraExecutors {
    private static final MainExecutor MAIN = new MainExecutor();

    public static MainExecutor mainThread() {
        return MAIN;
    }
}
