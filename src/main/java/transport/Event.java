package transport;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

// An immutable event: its payload and a metadata map.
public final class Event {
    public final Object payload;
    public final Map<String, String> metadata;

    public Event(Object payload, Map<String, String> metadata) {
        this.payload = payload;
        this.metadata = Collections.unmodifiableMap(new HashMap<>(metadata));
    }
}
