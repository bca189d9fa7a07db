package capture;

import android.view.Surface;

import java.util.concurrent.CompletableFuture;

// A surface of a capture session, given once it is ready.
public class SessionSurface {
    public final CompletableFuture<Surface> surface = new CompletableFuture<>();

    public CompletableFuture<Surface> getSurface() {
        return this.surface;
    }
}
