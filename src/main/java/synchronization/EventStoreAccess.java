package synchronization;

import transport.Destination;
import transport.Event;

// Writes events to the store.
public interface EventStoreAccess {
    void persist(Destination destination, Event event);
}
