package transport;

// Names the backend that events sent to this destination go through.
public final class Destination {
    public final String backendName;

    public Destination(String backendName) {
        this.backendName = backendName;
    }
}
