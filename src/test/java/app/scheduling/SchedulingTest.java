/*
 * Tests the path from TransportService through DefaultScheduler and its backends into a
 * LocalEventStore, the factory that assembles a DefaultScheduler from five sources, and scan event
 * logging through DispatchTask. Each transport call builds a fresh scheduler, but every one writes
 * into the single store field. The direct executor makes each send finish before it returns. The
 * logging helpers return the ScanMetadata that the task leaves in the request's secondary slot.
 */
package app.scheduling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.os.Build;

import backendimpl.DecoratingBackend;
import backends.BackendRegistry;
import backends.TransportBackend;

import com.google.mlkit.common.sdkinternal.SharedPrefManager;

import holder.ValueHolder;

import java.util.Arrays;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.Executor;

import logevent.EventBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import persistence.LocalEventStore;

import scanlog.EventName;
import scanlog.ScanEventLogger;
import scanlog.ScanOptionsInfo;

import support.ScanMetadata;

import transport.Destination;
import transport.Event;
import transport.TransportService;

@RunWith(RobolectricTestRunner.class)
public class SchedulingTest {
    private final LocalEventStore store = new LocalEventStore();
    private final Executor direct = Runnable::run;

    private TransportService transport(String name) {
        // "cct" gets the decorating backend and "plain" gets a TransportBackend with no overrides.
        // Any other destination name, such as "missing", has no entry.
        BackendRegistry registry = new BackendRegistry(Map.of("cct", new DecoratingBackend(), "plain", new TransportBackend() { }));
        return new TransportService(new DefaultScheduler(this.direct, registry, new SourceTask(null), this.store, this.store), new Destination(name));
    }

    @Test
    public void sendStoresTheDecoratedEvent() {
        transport("cct").send("payload");
        Event stored = this.store.events.get("cct").get(0);
        assertEquals("payload", stored.payload);
        // Under Robolectric these Build values are the emulated device's, and the SDK level is
        // stored as a string.
        assertEquals(Build.MODEL, stored.metadata.get("model"));
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), stored.metadata.get("sdk-version"));
    }

    @Test
    public void unknownOrNonDecoratingBackendStoresNothing() {
        transport("missing").send("a");
        transport("plain").send("b");
        // Neither send leaves a key at all, so the map is empty rather than holding an empty list.
        assertTrue(this.store.events.isEmpty());
    }

    @Test
    public void factoryMakesSchedulerFromItsSources() {
        BackendRegistry registry = new BackendRegistry(Map.of());
        SourceTask initializer = new SourceTask("init");
        // Each SourceTask wraps one value. The assertions fix the mapping: provider to executor,
        // adapter to backendRegistry, pool to initializer, pending to guard and postponed to
        // eventStore, all as the very same instances.
        AdapterUpdateDispatcher factory = new AdapterUpdateDispatcher();
        factory.provider = new SourceTask(this.direct);
        factory.adapter = new SourceTask(registry);
        factory.pool = new SourceTask(initializer);
        factory.pending = new SourceTask(this.store);
        factory.postponed = new SourceTask(this.store);
        DefaultScheduler scheduler = (DefaultScheduler) factory.get();
        assertSame(this.direct, scheduler.executor);
        assertSame(registry, scheduler.backendRegistry);
        assertSame(initializer, scheduler.initializer);
        assertSame(this.store, scheduler.guard);
        assertSame(this.store, scheduler.eventStore);
    }

    private ScanMetadata log(ScanEventLogger logger, ScanOptionsInfo options) {
        EventBuilder builder = new EventBuilder();
        builder.options = options;
        ValueHolder request = new ValueHolder();
        request.primary = builder;
        // The task runs synchronously with session id "session", which appears later as
        // metadata.sessionId.
        new DispatchTask(logger, request, "session").run();
        assertEquals(EventName.CODE_SCANNER_SCAN_API, builder.eventName);
        return (ScanMetadata) request.secondary;
    }

    private ScanEventLogger logger() {
        ScanEventLogger logger = new ScanEventLogger();
        logger.appName = "app";
        logger.appVersion = "1.2";
        logger.moduleVersion = "3";
        // Each logger gets its own SharedPrefManager, but all of them read the same preferences
        // file of the test application.
        logger.sharedPrefs = new SharedPrefManager(RuntimeEnvironment.getApplication());
        logger.transport = transport("cct");
        return logger;
    }

    @Test
    public void scanEventIsLoggedIntoTheStore() {
        ScanOptionsInfo options = new ScanOptionsInfo();
        options.languageTag = "en-GB";
        ScanMetadata metadata = log(logger(), options);
        assertEquals("app", metadata.appName);
        assertEquals("1.2", metadata.appVersion);
        assertEquals("3", metadata.moduleVersion);
        assertEquals("en-GB", metadata.languageTag);
        assertEquals("session", metadata.sessionId);
        // The api version 10 and enabled TRUE are not taken from any field set in logger().
        assertEquals(Integer.valueOf(10), metadata.apiVersion);
        assertEquals(Boolean.TRUE, metadata.enabled);
        // The system locales are joined into a comma-separated tag string and then split back into
        // a list, so a single "en-US" locale gives ["en-US"].
        assertEquals(Arrays.asList(Resources.getSystem().getConfiguration().getLocales().toLanguageTags().split(",")), metadata.languages);
        ValueHolder sent = (ValueHolder) this.store.events.get("cct").get(0).payload;
        // The payload stored by the transport is the request holder itself, so its secondary is
        // the same metadata object.
        assertSame(metadata, sent.secondary);
    }

    @Test
    public void missingOrEmptyLanguageTagGivesNA() {
        // Null options, an unset tag and an empty tag all become "NA".
        assertEquals("NA", log(logger(), null).languageTag);
        assertEquals("NA", log(logger(), new ScanOptionsInfo()).languageTag);
        ScanOptionsInfo empty = new ScanOptionsInfo();
        empty.languageTag = "";
        assertEquals("NA", log(logger(), empty).languageTag);
    }

    @Test
    public void overrideWinsOverTheStoredInstanceId() {
        ScanEventLogger logger = logger();
        // The first log creates or reads the stored id, and the second must return the same value.
        // After that, a present override replaces it.
        String stored = log(logger, null).instanceId;
        assertNotNull(stored);
        assertEquals(stored, log(logger, null).instanceId);
        logger.instanceIdOverride = Optional.of("override");
        assertEquals("override", log(logger, null).instanceId);
    }
}
