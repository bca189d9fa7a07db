/*
 * Applied to a surface, builds an Output that pairs it with the format and the primary and
 * secondary transforms fixed at construction.
 */
package processing;

import android.view.Surface;

import core.OutputTransform;

import java.util.function.Function;

// Makes the output of a linked edge from its surface; the edge and the settable surface are not kept.
public final class OutputSurfaceFunction implements Function<Surface, OutputSurfaceFunction.Output> {
    /**
     * The format copied into every Output.
     */
    public final int format;
    public final OutputTransform primary;
    public final OutputTransform secondary;

    public OutputSurfaceFunction(SurfaceEdge edge, SettableSurface settableSurface, int format, OutputTransform primary, OutputTransform secondary) {
        this.format = format;
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override
    public Output apply(Surface surface) {
        // Each call makes a new Output that shares the same transform objects.
        return new Output(surface, this.format, this.primary, this.secondary);
    }

    /**
     * Holds the surface with its format and the two transforms; all fields are final.
     */
    public static final class Output {
        public final Surface surface;
        public final int format;
        public final OutputTransform primary;
        public final OutputTransform secondary;

        public Output(Surface surface, int format, OutputTransform primary, OutputTransform secondary) {
            this.surface = surface;
            this.format = format;
            this.primary = primary;
            this.secondary = secondary;
        }
    }
}
