package backends;

import java.util.HashMap;
import java.util.Map;

// The backends, registered under their names.
public final class BackendRegistry {
    public final Map<String, TransportBackend> backends;

    public BackendRegistry(Map<String, TransportBackend> backends) {
        this.backends = new HashMap<>(backends);
    }

    // null when no backend is registered under name
    public TransportBackend get(String name) {
        return this.backends.get(name);
    }
}
