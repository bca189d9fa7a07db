package async;

// Work whose result is handed on.
public interface ResultCallable {
    Object call() throws Exception;
}
