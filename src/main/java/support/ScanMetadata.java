package support;

import java.util.List;

// The metadata attached to a logged scan request.
public final class ScanMetadata {
    public String appName;
    public String appVersion;
    public List<Object> languages;
    public Boolean enabled;
    public String languageTag;
    public String sessionId;
    public String instanceId;
    public Integer apiVersion;
    public String moduleVersion;
}
