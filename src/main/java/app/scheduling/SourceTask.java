/*
 * Serves one of two roles chosen by kind: with kind 4, get writes the held event to the held
 * scheduler's event store under the held destination and returns null; with any other kind, get
 * returns first unchanged.
 */
package app.scheduling;

import di.InstanceSource;

import transport.Destination;
import transport.Event;

// One source for several tasks; kind 4 persists an event, any other kind supplies what it holds.
public final class SourceTask implements InstanceSource {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public SourceTask(Object instance) {
        this.kind = 0;
        this.first = instance;
        this.second = null;
        this.third = null;
    }

    /**
     * When kind is 4, first must be a DefaultScheduler.
     */
    public SourceTask(DefaultScheduler scheduler, Destination destination, Event event, int kind) {
        this.kind = kind;
        this.first = scheduler;
        this.second = destination;
        this.third = event;
    }

    @Override
    public Object get() {
        if (this.kind == 4) {
            ((DefaultScheduler) this.first).eventStore.persist((Destination) this.second, (Event) this.third);
            return null;
        }
        return this.first;
    }
}
