package scanlog;

// Flags for string handling; none are set.
public final class StringUtil {
    public static int flags;
}
