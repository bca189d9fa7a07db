/*
 * Keeps persisted events in memory, one list per destination backend name, and runs other work
 * under the same lock.
 */
package persistence;

import di.InstanceSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import synchronization.EventStoreAccess;

import transport.Destination;
import transport.Event;

// Keeps the events of each destination in memory, by backend name.
public final class LocalEventStore implements EventStoreAccess, StoreGuard {
    public final Map<String, List<Event>> events = new HashMap<>();

    @Override
    public synchronized void persist(Destination destination, Event event) {
        // The first event for a name creates its list; later ones append in call order.
        this.events.computeIfAbsent(destination.backendName, name -> new ArrayList<>()).add(event);
    }

    @Override
    public synchronized Object runCriticalSection(InstanceSource work) {
        return work.get();
    }
}
