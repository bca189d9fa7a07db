/*
 * Client stub over a remote binder: it returns that binder as its IInterface and sends one-way
 * transactions through it, recycling each parcel it is given.
 */
package binder;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

// The client side of a remote service interface.
public class ServiceProxy implements IInterface {
    public final IBinder remote;
    public final String descriptor;

    public ServiceProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    // Sends the parcel one-way, then recycles it.
    public void transact(int code, Parcel parcel) {
        try {
            this.remote.transact(code, parcel, null, IBinder.FLAG_ONEWAY);
        } catch (RemoteException e) {
            // RemoteException becomes unchecked for callers.
            throw e.rethrowAsRuntimeException();
        } finally {
            // Runs on success and failure alike, so callers must not touch the parcel afterwards.
            parcel.recycle();
        }
    }
}
