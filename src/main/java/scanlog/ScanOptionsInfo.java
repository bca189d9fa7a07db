package scanlog;

// The options of a scan, as logged.
public final class ScanOptionsInfo {
    public String languageTag;
}
