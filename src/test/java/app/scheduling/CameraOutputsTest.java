/*
 * Runs under Robolectric to check AdapterUpdateDispatcher both as an output config builder and as
 * a dual-output node. After link() connects two camera edges and an output edge, a surface set on
 * that output edge reaches a ResultConsumer that records into processed, while a failed surface is
 * only logged. Linking is also checked to happen once, on an open edge, on the main thread.
 */
package app.scheduling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.util.Size;
import android.view.Surface;

import capture.CameraHandle;
import capture.OutputConfig;
import capture.SessionSurface;

import core.DynamicRangeSpec;

import dual.DualOutConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import processing.OutputSurfaceFunction;
import processing.ResultConsumer;
import processing.SurfaceEdge;

/**
 * Robolectric supplies the main looper and the log that the tests idle and read.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraOutputsTest {
    private final CameraHandle primaryCamera = new CameraHandle();
    private final List<Object> processed = new ArrayList<>();
    private final AdapterUpdateDispatcher node = new AdapterUpdateDispatcher();
    /**
     * The output edge of the link; it has no camera transform.
     */
    private final SurfaceEdge output = new SurfaceEdge(new Size(640, 480), false);

    @Test
    public void buildsTheConfigOrNamesEveryMissingProperty() {
        SessionSurface surface = new SessionSurface();
        this.node.provider = surface;
        this.node.adapter = List.of();
        this.node.pending = 1;
        // The test expects this field to become the config's surfaceGroupId, and provider its
        // surface.
        this.node.postponed = 7;
        this.node.pool = new DynamicRangeSpec();
        OutputConfig config = this.node.build();
        assertSame(surface, config.surface);
        assertEquals(Integer.valueOf(7), config.surfaceGroupId);
        this.node.provider = null;
        this.node.adapter = null;
        this.node.pool = null;
        // Only the properties set to null are named, in the order surface, sharedSurfaces,
        // dynamicRange.
        assertEquals("Missing required properties: surface sharedSurfaces dynamicRange", assertThrows(IllegalStateException.class, this.node::build).getMessage());
    }

    private void link() {
        this.node.provider = (ResultConsumer) this.processed::add;
        DualOutConfig config = new DualOutConfig();
        config.primary.cropRect = new Rect(0, 0, 320, 240);
        config.primary.rotationDegrees = 90;
        config.primary.format = 34;
        config.secondary.mirroring = true;
        // The first edge has a camera transform and the second does not, so only the primary
        // transform carries a camera.
        this.node.connectDualOutputs(this.primaryCamera, new CameraHandle(), new SurfaceEdge(new Size(1920, 1080), true),
                new SurfaceEdge(new Size(1280, 720), false), Map.entry(config, this.output));
    }

    @Test
    public void linkedEdgeHandsItsOutputToTheProcessor() {
        link();
        assertTrue(this.output.linked);
        Surface surface = new Surface(new SurfaceTexture(false));
        this.output.outputSurface.getSurface().complete(surface);
        // Runs work posted to the main looper before the output is read.
        shadowOf(Looper.getMainLooper()).idle();
        OutputSurfaceFunction.Output made = (OutputSurfaceFunction.Output) this.processed.get(0);
        assertSame(surface, made.surface);
        assertEquals(34, made.format);
        // Each resolution comes from its edge's stream spec, not from the output edge's 640 by
        // 480.
        assertEquals(new Size(1920, 1080), made.primary.resolution);
        assertEquals(new Rect(0, 0, 320, 240), made.primary.crop);
        assertSame(this.primaryCamera, made.primary.camera);
        assertEquals(90, made.primary.rotation);
        assertEquals(new Size(1280, 720), made.secondary.resolution);
        assertNull(made.secondary.camera);
        assertTrue(made.secondary.mirroring);
    }

    @Test
    public void edgeLinksOnceOnlyOpenAndOnTheMainThread() throws Exception {
        link();
        assertEquals("Consumer can only be linked once.", assertThrows(IllegalStateException.class, this::link).getMessage());
        // Clearing linked while closed is set shows that a closed edge is refused by its own
        // check.
        this.output.linked = false;
        this.output.closed = true;
        assertThrows(IllegalStateException.class, this::link);
        this.output.closed = false;
        Throwable[] offMain = new Throwable[1];
        // The thread stores what assertThrows returns; an AssertionError there would not fail the
        // test, so the check after join does.
        Thread thread = new Thread(() -> offMain[0] = assertThrows(IllegalStateException.class, this::link));
        thread.start();
        thread.join();
        assertTrue(offMain[0] instanceof IllegalStateException);
    }

    @Test
    public void failedSurfaceIsNotHandedOn() {
        link();
        this.output.outputSurface.getSurface().completeExceptionally(new IllegalStateException("no surface"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(this.processed.isEmpty());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("DualSurfaceProcessorNode");
        // The newest entry under the tag must carry the failure's message.
        assertTrue(logs.get(logs.size() - 1).msg.contains("no surface"));
    }
}
