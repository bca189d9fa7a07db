package support;

import app.scheduling.AdapterUpdateDispatcher;

import processing.ResultConsumer;
import processing.SurfaceEdge;

// Takes the outcome of linking an edge. Kind 22 hands the output to the owner's processor, held in
// its provider; the edge, kind and flag are not kept.
public final class LinkCallback {
    public final AdapterUpdateDispatcher owner;

    public LinkCallback(AdapterUpdateDispatcher owner, SurfaceEdge edge, int kind, boolean flag) {
        this.owner = owner;
    }

    public void onSuccess(Object output) {
        ((ResultConsumer) this.owner.provider).accept(output);
    }

    public void onFailure(Throwable failure) {
        CameraLog.debug("DualSurfaceProcessorNode", "Failed to get the output surface: " + failure);
    }
}
