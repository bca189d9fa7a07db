package scanlog;

// The scan events that can be logged.
public enum EventName {
    CODE_SCANNER_SCAN_API
}
