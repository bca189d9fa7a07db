/*
 * Runs one of four jobs chosen by kind, which each constructor fixes. Kind 0 hands a transport
 * event to its backend, kind 1 runs a callable and posts the result to a handler, and kind 2
 * applies end values to a view and starts an animator. Any other kind fills scan metadata and
 * sends a scan log request. target, data and extra are cast to the types that the chosen job
 * expects.
 */
package app.scheduling;

import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.os.Handler;
import android.view.View;

import async.ResultCallable;

import backendimpl.DecoratingBackend;

import backends.TransportBackend;

import com.google.mlkit.common.sdkinternal.CommonUtils;

import futures.IndexedRunnable;

import holder.ValueHolder;

import java.util.Arrays;
import java.util.logging.Logger;

import locale.LocaleListWrapper;

import logevent.EventBuilder;

import persistence.LocalEventStore;

import processing.ResultConsumer;

import scanlog.ArrayFixedList;
import scanlog.EventName;
import scanlog.ScanEventLogger;
import scanlog.ScanOptionsInfo;

import support.LocaleLookup;
import support.ScanMetadata;

import synchronization.EventStoreAccess;

import transition.TransitionSource;
import transition.ViewTransitions;

import transport.Destination;
import transport.Event;

// One runnable for several unrelated tasks; kind selects which one run() performs.
public final class DispatchTask implements Runnable {
    public final int kind;
    public Object target;
    public Object data;
    public Object extra;

    /**
     * Leaves target, data and extra null, for the caller to fill with the callable, consumer and
     * Handler that kind 1 expects.
     */
    public DispatchTask() {
        this.kind = 1;
    }

    public DispatchTask(DefaultScheduler scheduler, Destination destination, Event event) {
        this.kind = 0;
        this.target = scheduler;
        this.data = destination;
        this.extra = event;
    }

    public DispatchTask(View view, TransitionSource transition, ValueHolder endValues, ValueAnimator valueAnimator) {
        this.kind = 2;
        this.target = view;
        this.data = endValues;
        this.extra = valueAnimator;
    }

    public DispatchTask(ScanEventLogger scanLogger, ValueHolder request, String sessionId) {
        this.kind = 3;
        this.target = scanLogger;
        this.data = request;
        this.extra = sessionId;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                DefaultScheduler scheduler = (DefaultScheduler) this.target;
                Destination destination = (Destination) this.data;
                String backendName = destination.backendName;
                Event event = (Event) this.extra;
                Logger logger = DefaultScheduler.logger;
                try {
                    // A missing backend only logs a warning and the event is dropped; exceptions
                    // from the lookup, the decoration or the store's critical section are logged
                    // the same way instead of propagating.
                    TransportBackend backend = scheduler.backendRegistry.get(backendName);
                    if (backend == null) {
                        logger.warning("Transport backend '" + backendName + "' is not registered");
                    } else {
                        Event decorated = ((DecoratingBackend) backend).decorate(event);
                        EventStoreAccess store = scheduler.eventStore;
                        // The decorated event, not the original, goes into the SourceTask run in
                        // the store's critical section.
                        SourceTask criticalSection = new SourceTask(scheduler, destination, decorated, 4);
                        ((LocalEventStore) store).runCriticalSection(criticalSection);
                    }
                } catch (Exception e) {
                    logger.warning("Error scheduling event " + e.getMessage());
                }
                return;
            }
            case 1: {
                Object result = null;
                try {
                    result = ((ResultCallable) this.target).call();
                } catch (Exception e) {
                    // a failed call hands null to the consumer
                }
                ResultConsumer consumer = (ResultConsumer) this.data;
                ((Handler) this.extra).post(new IndexedRunnable(20, consumer, result));
                return;
            }
            case 2: {
                View view = (View) this.target;
                ValueHolder endValues = (ValueHolder) this.data;
                ValueAnimator valueAnimator = (ValueAnimator) this.extra;
                // The view receives the end values before the animator starts.
                ViewTransitions.apply(view, endValues);
                valueAnimator.start();
                return;
            }
            default: {
                ScanEventLogger scanLogger = (ScanEventLogger) this.target;
                ValueHolder request = (ValueHolder) this.data;
                String sessionId = (String) this.extra;
                EventName eventCode = EventName.CODE_SCANNER_SCAN_API;
                EventBuilder baseEvent = (EventBuilder) request.primary;
                baseEvent.eventName = eventCode;
                ScanOptionsInfo options = baseEvent.options;
                // Falls back to NA when there are no options or their tag is null or empty.
                String languageTag = "NA";
                if (options != null) {
                    languageTag = options.languageTag;
                    if (languageTag == null || languageTag.isEmpty()) {
                        languageTag = "NA";
                    }
                }
                ScanMetadata metadata = new ScanMetadata();
                metadata.appName = scanLogger.appName;
                metadata.appVersion = scanLogger.appVersion;
                ArrayFixedList languages;
                // The system locale tags are collected once and cached.
                synchronized (ScanEventLogger.class) {
                    languages = ScanEventLogger.languages;
                    if (languages == null) {
                        LocaleListWrapper locales = LocaleLookup.fromConfiguration(Resources.getSystem().getConfiguration());
                        Object[] tags = new Object[4];
                        int index = 0;
                        int count = 0;
                        // Each locale tag is appended to an array that starts with 4 slots and,
                        // when full, grows by half plus one: 4, 7, 11 and so on.
                        while (index < locales.size()) {
                            String languageTagFromLocale = CommonUtils.languageTagFromLocale(locales.get(index));
                            // A locale without a tag throws instead of being skipped.
                            if (languageTagFromLocale == null) {
                                throw new NullPointerException();
                            }
                            int newCount = count + 1;
                            int length = tags.length;
                            if (length < newCount) {
                                int newCapacity = length + (length >> 1) + 1;
                                // If that still falls short, twice the highest one bit of count is
                                // used; a negative result from overflow is clamped to
                                // Integer.MAX_VALUE.
                                if (newCapacity < newCount) {
                                    int highestOneBit = Integer.highestOneBit(count);
                                    newCapacity = highestOneBit + highestOneBit;
                                }
                                if (newCapacity < 0) {
                                    newCapacity = Integer.MAX_VALUE;
                                }
                                tags = Arrays.copyOf(tags, newCapacity);
                            }
                            tags[count] = languageTagFromLocale;
                            index++;
                            count = newCount;
                        }
                        // No locales gives the shared empty list; otherwise the list covers only
                        // the first count slots of the array.
                        if (count == 0) {
                            languages = ArrayFixedList.EMPTY;
                        } else {
                            languages = new ArrayFixedList(tags, count);
                        }
                        ScanEventLogger.languages = languages;
                    }
                }
                metadata.languages = languages;
                metadata.enabled = Boolean.TRUE;
                metadata.languageTag = languageTag;
                metadata.sessionId = sessionId;
                // An override instance id takes precedence over the one stored in shared
                // preferences.
                metadata.instanceId = scanLogger.instanceIdOverride.isPresent() ? scanLogger.instanceIdOverride.get() : scanLogger.sharedPrefs.getMlSdkInstanceId();
                metadata.apiVersion = 10;
                metadata.moduleVersion = scanLogger.moduleVersion;
                // The metadata is attached to the request before the request is sent.
                request.secondary = metadata;
                scanLogger.transport.send(request);
                return;
            }
        }
    }
}
