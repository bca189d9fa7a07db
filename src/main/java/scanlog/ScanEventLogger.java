package scanlog;

import com.google.mlkit.common.sdkinternal.SharedPrefManager;

import java.util.Optional;

import transport.TransportService;

// What a scan event is logged with; DispatchTask kind 3 logs it.
public final class ScanEventLogger {
    // The system's locale tags, collected once.
    public static ArrayFixedList languages;
    public String appName;
    public String appVersion;
    public String moduleVersion;
    public Optional<String> instanceIdOverride = Optional.empty();
    public SharedPrefManager sharedPrefs;
    public TransportService transport;
}
