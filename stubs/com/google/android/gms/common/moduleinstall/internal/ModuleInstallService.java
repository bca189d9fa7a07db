// Stand-in for the Play services module install service (a host not rebuilt here): it reads
// transaction 2, keeps each request, and answers the status callback, 0 when the request names
// modules and 10 (developer error) otherwise.
package com.google.android.gms.common.moduleinstall.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import moduleinstall.InstallRequest;
import moduleinstall.InstallServiceProxy;

public final class ModuleInstallService extends Binder {
    public final List<InstallRequest> requests = new ArrayList<>();

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 2) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(InstallServiceProxy.DESCRIPTOR);
        IBinder statusCallback = data.readStrongBinder();
        InstallRequest request = data.readInt() == 0 ? null : InstallRequest.CREATOR.createFromParcel(data);
        data.readStrongBinder();
        this.requests.add(request);
        Parcel answer = Parcel.obtain();
        answer.writeInt(request != null && !request.modules.isEmpty() ? 0 : 10);
        try {
            statusCallback.transact(1, answer, null, IBinder.FLAG_ONEWAY);
        } finally {
            answer.recycle();
        }
        return true;
    }
}
