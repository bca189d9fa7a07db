/*
 * Drives a module install call against an in-process ModuleInstallService binder. install fills an
 * AdapterUpdateDispatcher with an InstallApi, a result reference, a progress listener, the request
 * and a progress callback, then passes it an InstallClient over the service together with a
 * TaskSource. The tests check which modules reached the service and how the task ends.
 */
package app.scheduling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.common.moduleinstall.internal.ModuleInstallService;

import io.capawesome.capacitorjs.plugins.mlkit.barcodescanning.ModuleInstallProgressListener;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import moduleinstall.InstallApi;
import moduleinstall.InstallClient;
import moduleinstall.InstallRequest;
import moduleinstall.ProgressCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tasks.TaskSource;

@RunWith(RobolectricTestRunner.class)
public class ModuleInstallTest {
    /**
     * One service per test instance. Its requests list records each call, so index 0 holds this
     * test's only request.
     */
    private final ModuleInstallService service = new ModuleInstallService();

    private TaskSource install(List<String> modules) {
        AdapterUpdateDispatcher call = new AdapterUpdateDispatcher();
        call.provider = new InstallApi();
        call.adapter = new AtomicReference<>();
        call.pending = new ModuleInstallProgressListener();
        call.postponed = new InstallRequest(modules);
        call.pool = new ProgressCallback();
        TaskSource task = new TaskSource();
        call.accept(new InstallClient(this.service), task);
        // The service answers its status callback inside onTransact, so the task has to be
        // complete as soon as accept returns.
        assertTrue(task.complete);
        return task;
    }

    @Test
    public void serviceGetsTheModulesAndTheTaskCompletes() {
        TaskSource task = install(List.of("barcode_ui", "barcode"));
        assertEquals(List.of("barcode_ui", "barcode"), this.service.requests.get(0).modules);
        // 0 is the status the service writes when the request names modules.
        assertEquals(0, task.result);
        assertNull(task.exception);
    }

    @Test
    public void emptyRequestFailsTheTask() {
        TaskSource task = install(List.of());
        // An empty module list gets status 10 from the service, which must surface as the task's
        // exception with no result.
        assertNotNull(task.exception);
        assertNull(task.result);
    }
}
