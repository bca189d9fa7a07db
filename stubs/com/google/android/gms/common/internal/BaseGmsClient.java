// Stand-in for the Play services client base, which connects to Play services on a device:
// this one holds the service's binder.
package com.google.android.gms.common.internal;

import android.os.IBinder;
import android.os.IInterface;

public abstract class BaseGmsClient {
    public final IBinder service;

    public BaseGmsClient(IBinder service) {
        this.service = service;
    }

    // The service's interface over its binder.
    public abstract IInterface getService();
}
