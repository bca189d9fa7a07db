package di;

// Supplies an instance on demand.
public interface InstanceSource {
    Object get();
}
