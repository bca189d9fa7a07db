/*
 * Holds the collaborators for scheduling transport events: an executor, a backend registry, an
 * initializer task, a store guard and an event store, all final and set once by the constructor.
 */
package app.scheduling;

import backends.BackendRegistry;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

import persistence.StoreGuard;

import synchronization.EventStoreAccess;

import transport.TransportService;

public final class DefaultScheduler implements Scheduler {
    /**
     * Static and named after the TransportService class; DispatchTask uses it to report
     * unregistered backends and scheduling errors.
     */
    public static final Logger logger = Logger.getLogger(TransportService.class.getName());
    public final Executor executor;
    public final BackendRegistry backendRegistry;
    public final SourceTask initializer;
    public final StoreGuard guard;
    public final EventStoreAccess eventStore;

    public DefaultScheduler(Executor executor, BackendRegistry backendRegistry, SourceTask initializer, StoreGuard guard, EventStoreAccess eventStore) {
        this.executor = executor;
        this.backendRegistry = backendRegistry;
        this.initializer = initializer;
        this.guard = guard;
        this.eventStore = eventStore;
    }
}
