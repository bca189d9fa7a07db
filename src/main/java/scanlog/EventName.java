package scanlog;

// The scan events that can be logged.
public enum EventName {
    UNKNOWN_EVENT,
    CODE_SCANNER_SCAN_API
}
