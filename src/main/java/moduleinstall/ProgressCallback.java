package moduleinstall;

import android.os.Binder;

// The binder the service reports install progress to.
public final class ProgressCallback extends Binder {
}
