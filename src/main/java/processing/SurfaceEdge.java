/*
 * An edge between processing nodes, holding its stream spec (just a resolution), whether it has a
 * camera transform, the surface its owner sets, and plain linked and closed flags that callers
 * set.
 */
package processing;

import android.util.Size;

import support.StateChecks;

// An edge between surface processing nodes.
public final class SurfaceEdge {
    public final StreamSpec streamSpec;
    public final boolean hasCameraTransform;
    public final SettableSurface outputSurface = new SettableSurface();
    public boolean linked;
    public boolean closed;

    public SurfaceEdge(Size resolution, boolean hasCameraTransform) {
        this.streamSpec = new StreamSpec(resolution);
        this.hasCameraTransform = hasCameraTransform;
    }

    public void checkNotClosed() {
        // Throws IllegalStateException once closed is true.
        StateChecks.checkState(!this.closed, "Edge is already closed.");
    }

    public static final class StreamSpec {
        public final Size resolution;

        public StreamSpec(Size resolution) {
            this.resolution = resolution;
        }
    }
}
