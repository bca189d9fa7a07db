/*
 * Throws IllegalStateException unless called on the main looper's thread.
 */
package support;

import android.os.Looper;

public final class MainThreadCheck {
    public static void verify() {
        StateChecks.checkState(Looper.getMainLooper() == Looper.myLooper(), "Not in application's main thread");
    }
}
