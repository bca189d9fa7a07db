package holder;

// Holds two values; what each is depends on the task.
public final class ValueHolder {
    public Object primary;
    public Object secondary;
}
