/*
 * Runs three library calls end to end under Robolectric and prints what they return instead of
 * asserting it. First, a scan event travels from ScanEventLogger through TransportService and
 * DefaultScheduler into a LocalEventStore, and the stored payload's metadata is read back. Second,
 * an update op is queued on an AdapterUpdateDispatcher wired to a RecyclerView of four children
 * and then dispatched. Third, another AdapterUpdateDispatcher is filled with output-configuration
 * fields and built, then built again after two of those fields are nulled.
 */
package app.scheduling;

import androidx.recyclerview.widget.RecyclerView;

import backendimpl.DecoratingBackend;
import backends.BackendRegistry;

import capture.SessionSurface;

import com.google.mlkit.common.sdkinternal.SharedPrefManager;

import core.DynamicRangeSpec;

import holder.ValueHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import listupdate.AdapterCallback;
import listupdate.UpdateOp;

import logevent.EventBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import persistence.LocalEventStore;

import pools.ObjectPool;

import scanlog.ScanEventLogger;

import support.ScanMetadata;

import transport.Destination;
import transport.Event;
import transport.TransportService;

// Calls the library as a caller would and prints what came back: `mvn -B -q test -Dtest=Example`.
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() {
        // A scan event logged through the transport into the store.
        LocalEventStore store = new LocalEventStore();
        // The key "cct" must match the Destination name used below, because the store files events
        // under that name and the lookup after dispatch reads that key.
        BackendRegistry registry = new BackendRegistry(Map.of("cct", new DecoratingBackend()));
        // Runnable::run runs scheduled work on the calling thread, so the event is already stored
        // when the dispatch returns. The same store fills both store slots, which SchedulingTest's
        // factory test names guard and eventStore.
        DefaultScheduler scheduler = new DefaultScheduler(Runnable::run, registry, new SourceTask(null), store, store);
        ScanEventLogger logger = new ScanEventLogger();
        logger.appName = "example";
        logger.appVersion = "1.0";
        logger.moduleVersion = "17.0";
        // The instance id printed below is kept in the application's shared preferences unless the
        // logger's override is set.
        logger.sharedPrefs = new SharedPrefManager(RuntimeEnvironment.getApplication());
        logger.transport = new TransportService(scheduler, new Destination("cct"));
        ValueHolder request = new ValueHolder();
        // The task fills this builder. It also puts the ScanMetadata in request.secondary, and
        // this holder is the payload that gets stored.
        request.primary = new EventBuilder();
        new DispatchTask(logger, request, "session-1").run();
        // Throws if nothing was stored under "cct": the map lookup gives null, or get(0) finds an
        // empty list.
        Event stored = store.events.get("cct").get(0);
        ScanMetadata metadata = (ScanMetadata) ((ValueHolder) stored.payload).secondary;
        System.out.println("stored scan event: languages " + metadata.languages + ", language tag " + metadata.languageTag
                + ", instance " + metadata.instanceId + ", device metadata " + stored.metadata);

        // An add of 2 items at position 1 applied to a list of 4 children.
        RecyclerView list = new RecyclerView(4);
        AdapterUpdateDispatcher helper = new AdapterUpdateDispatcher();
        helper.provider = new ObjectPool(10);
        helper.adapter = new ArrayList<UpdateOp>();
        helper.pending = new ArrayList<UpdateOp>();
        helper.postponed = new AdapterCallback(list);
        ((ArrayList<UpdateOp>) helper.adapter).add(helper.obtainUpdateOp(1, 1, 2));
        helper.dispatchUpdates();
        System.out.println("layout told of " + list.layoutUpdates + "; child positions now "
                + list.children.stream().map(child -> child.position).toList());

        // An output configuration, then one with its surface and shared surfaces missing.
        AdapterUpdateDispatcher builder = new AdapterUpdateDispatcher();
        builder.provider = new SessionSurface();
        builder.adapter = List.of();
        builder.pending = 0;
        builder.postponed = -1;
        builder.pool = new DynamicRangeSpec();
        // build() runs once for each printed value, so the two values come from two separately
        // built objects.
        System.out.println("output config: mirror mode " + builder.build().mirrorMode + ", surface group " + builder.build().surfaceGroupId);
        builder.provider = null;
        builder.adapter = null;
        // With the two fields nulled, build() must throw IllegalStateException for its message to
        // print. Any other exception escapes and fails the test.
        try {
            builder.build();
        } catch (IllegalStateException e) {
            System.out.println("incomplete config: " + e.getMessage());
        }
    }
}
