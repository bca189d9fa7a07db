// Stand-in for the Play services client base: it holds the service's binder.
package com.google.android.gms.common.internal;

import android.os.IBinder;
import android.os.IInterface;

public abstract class a_2 {
    public final IBinder service;

    public a_2(IBinder service) {
        this.service = service;
    }

    // The service's interface over its binder.
    public abstract IInterface q();
}
