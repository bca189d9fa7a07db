package core;

import android.graphics.Rect;
import android.util.Size;

import capture.CameraHandle;

// How an input maps onto an output; camera is null where the input has no camera transform.
public final class OutputTransform {
    public final Size resolution;
    public final Rect crop;
    public final CameraHandle camera;
    public final int rotation;
    public final boolean mirroring;

    public OutputTransform(Size resolution, Rect crop, CameraHandle camera, int rotation, boolean mirroring) {
        this.resolution = resolution;
        this.crop = crop;
        this.camera = camera;
        this.rotation = rotation;
        this.mirroring = mirroring;
    }
}
