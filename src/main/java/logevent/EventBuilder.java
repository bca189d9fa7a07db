package logevent;

import scanlog.EventName;

// A log event being built: its name and the scan options.
public final class EventBuilder {
    public EventName eventName;
    public Object options;
}
