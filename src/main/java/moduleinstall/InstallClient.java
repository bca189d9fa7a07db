/*
 * Client of the module install service; each getService call wraps the binder in a new
 * InstallServiceProxy.
 */
package moduleinstall;

import android.os.IBinder;

import com.google.android.gms.common.internal.BaseGmsClient;

// The client of the module install service.
public final class InstallClient extends BaseGmsClient {

    public InstallClient(IBinder service) {
        super(service);
    }

    @Override
    public InstallServiceProxy getService() {
        return new InstallServiceProxy(this.service);
    }
}
