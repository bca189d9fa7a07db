package moduleinstall;

import android.os.IBinder;

import com.google.android.gms.common.internal.a_2;

// The client of the module install service.
public final class InstallClient extends a_2 {

    public InstallClient(IBinder service) {
        super(service);
    }

    @Override
    public InstallServiceProxy q() {
        return new InstallServiceProxy(this.service);
    }
}
