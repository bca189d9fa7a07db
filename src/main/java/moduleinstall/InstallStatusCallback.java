package moduleinstall;

import android.os.Binder;
import android.os.Parcel;

import io.capawesome.capacitorjs.plugins.mlkit.barcodescanning.ModuleInstallProgressListener;

import java.util.concurrent.atomic.AtomicReference;

import tasks.TaskSource;

// The service calls back with a status: 0 completes the task with that status as its result,
// any other fails it. The api, listener reference and listener are not kept.
public final class InstallStatusCallback extends Binder {
    public final TaskSource task;

    public InstallStatusCallback(InstallApi api, AtomicReference listenerReference, TaskSource task, ModuleInstallProgressListener listener) {
        this.task = task;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        int status = data.readInt();
        if (status == 0) {
            this.task.setResult(status);
        } else {
            this.task.setException(new Exception("Module install failed with status " + status));
        }
        return true;
    }
}
