/*
 * Returns a copy of an event whose metadata gains the device's SDK level, model, manufacturer,
 * device name and build fingerprint, replacing any values already under those keys.
 */
package backendimpl;

import android.os.Build;

import backends.TransportBackend;

import java.util.HashMap;
import java.util.Map;

import transport.Event;

// A backend that adds the device's details to each event's metadata.
public class DecoratingBackend implements TransportBackend {

    public Event decorate(Event event) {
        // Copied so the given event is left untouched.
        Map<String, String> metadata = new HashMap<>(event.metadata);
        metadata.put("sdk-version", String.valueOf(Build.VERSION.SDK_INT));
        metadata.put("model", Build.MODEL);
        metadata.put("manufacturer", Build.MANUFACTURER);
        metadata.put("device", Build.DEVICE);
        metadata.put("fingerprint", Build.FINGERPRINT);
        return new Event(event.payload, metadata);
    }
}
