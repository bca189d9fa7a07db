/*
 * Holds one capture-session output as given: its surface, shared surfaces, optional mirror mode
 * and surface group, and dynamic range.
 */
package capture;

import core.DynamicRangeSpec;

import java.util.List;

// The configuration of one output of a capture session.
public final class OutputConfig {
    public final SessionSurface surface;
    public final List sharedSurfaces;
    /**
     * Boxed, so either may be null.
     */
    public final Integer mirrorMode;
    public final Integer surfaceGroupId;
    public final DynamicRangeSpec dynamicRange;

    /**
     * Nothing is checked or copied.
     */
    public OutputConfig(SessionSurface surface, List sharedSurfaces, Integer mirrorMode, Integer surfaceGroupId, DynamicRangeSpec dynamicRange) {
        this.surface = surface;
        this.sharedSurfaces = sharedSurfaces;
        this.mirrorMode = mirrorMode;
        this.surfaceGroupId = surfaceGroupId;
        this.dynamicRange = dynamicRange;
    }
}
