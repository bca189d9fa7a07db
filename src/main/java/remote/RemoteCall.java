package remote;

// A call to a remote service, given the client and the task it completes.
public interface RemoteCall {
    void accept(Object client, Object task);
}
