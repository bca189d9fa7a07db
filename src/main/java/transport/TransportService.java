/*
 * Wraps each payload in an event with empty metadata and submits a DispatchTask for it to the
 * scheduler's executor, bound to this service's destination.
 */
package transport;

import app.scheduling.DefaultScheduler;
import app.scheduling.DispatchTask;

import java.util.Collections;

// Sends payloads to one destination through the scheduler.
public final class TransportService {
    public final DefaultScheduler scheduler;
    public final Destination destination;

    public TransportService(DefaultScheduler scheduler, Destination destination) {
        this.scheduler = scheduler;
        this.destination = destination;
    }

    public void send(Object payload) {
        Event event = new Event(payload, Collections.emptyMap());
        // Returns once submitted; the executor decides when it runs.
        this.scheduler.executor.execute(new DispatchTask(this.scheduler, this.destination, event));
    }
}
