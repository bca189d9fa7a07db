/*
 * A ServiceProxy fixed to the module install service's interface descriptor.
 */
package moduleinstall;

import android.os.IBinder;

import binder.ServiceProxy;

// The module install service's interface.
public final class InstallServiceProxy extends ServiceProxy {
    /**
     * Given to every proxy made here.
     */
    public static final String DESCRIPTOR = "com.google.android.gms.common.moduleinstall.internal.IModuleInstallService";

    public InstallServiceProxy(IBinder remote) {
        super(remote, DESCRIPTOR);
    }
}
