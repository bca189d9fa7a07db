package scanlog;

// A cursor over a FixedList.
public class ListCursor {
}
