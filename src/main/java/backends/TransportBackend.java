package backends;

// A backend that events are scheduled on.
public interface TransportBackend {
}
