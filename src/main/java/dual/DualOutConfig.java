package dual;

import android.graphics.Rect;

// The output configuration of each of the two cameras.
public final class DualOutConfig {
    public final OutConfig primary = new OutConfig();
    public final OutConfig secondary = new OutConfig();

    public static final class OutConfig {
        public Rect cropRect;
        public int rotationDegrees;
        public boolean mirroring;
        public int format;
    }
}
