/*
 * Covers two uses of DispatchTask. One runs a ResultCallable and delivers its result to a
 * ResultConsumer through a main-looper Handler. The other applies transition end bounds to a View
 * and then starts an animator. runCallable checks that nothing is delivered during run() itself,
 * then idles Robolectric's main looper so the posted delivery runs.
 */
package app.scheduling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import holder.ValueHolder;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import transition.TransitionSource;

@RunWith(RobolectricTestRunner.class)
public class TasksTest {

    private List<Object> runCallable(async.ResultCallable callable) {
        List<Object> received = new ArrayList<>();
        DispatchTask task = new DispatchTask();
        task.target = callable;
        task.data = (processing.ResultConsumer) received::add;
        task.extra = new Handler(Looper.getMainLooper());
        task.run();
        // Still empty here, which shows the result is posted to the handler, not delivered inline.
        assertTrue(received.isEmpty());
        // Runs every message pending on the main looper, including the delivery.
        shadowOf(Looper.getMainLooper()).idle();
        return received;
    }

    @Test
    public void callableResultReachesConsumerOnHandlerThread() {
        assertEquals(List.of("done"), runCallable(() -> "done"));
    }

    @Test
    public void failingCallableHandsNull() {
        // The callable's exception does not propagate out of run(); the consumer receives exactly
        // one null instead.
        List<Object> received = runCallable(() -> {
            throw new Exception("boom");
        });
        assertEquals(1, received.size());
        assertNull(received.get(0));
    }

    @Test
    public void endValuesGoOnTheViewBeforeTheAnimatorStarts() {
        View view = new View(RuntimeEnvironment.getApplication());
        ValueHolder endValues = new ValueHolder();
        // The Rect holds left, top, right and bottom, which makes it 100 wide and 50 tall.
        endValues.primary = new Rect(10, 20, 110, 70);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        new DispatchTask(view, new TransitionSource(), endValues, animator).run();
        // The view's bounds must already equal the end rect once run() returns, and the animator
        // must have been started.
        assertEquals(new Rect(10, 20, 110, 70), new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom()));
        assertTrue(animator.isStarted());
    }
}
