package logevent;

import scanlog.EventName;
import scanlog.ScanOptionsInfo;

// A log event being built: its name and the scan options.
public final class EventBuilder {
    public EventName eventName;
    public ScanOptionsInfo options;
}
