// Stand-in for ML Kit's SharedPrefManager: keeps one random instance id in SharedPreferences.
package com.google.mlkit.common.sdkinternal;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class SharedPrefManager {
    private final SharedPreferences preferences;

    public SharedPrefManager(Context context) {
        this.preferences = context.getSharedPreferences("com.google.mlkit.internal", Context.MODE_PRIVATE);
    }

    // Made on first use, the same afterwards.
    public synchronized String getMlSdkInstanceId() {
        String id = this.preferences.getString("ml_sdk_instance_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            this.preferences.edit().putString("ml_sdk_instance_id", id).apply();
        }
        return id;
    }
}
