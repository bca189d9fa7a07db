/*
 * Tracks RecyclerView adapter changes as pooled add (1), remove (2), update (4) and move (8) ops.
 * addUpdateOp records an op in the pending list and applies it to the views at once.
 * findPositionOffset and canFindInPreLayout map positions through that list, and dispatchPreLayout
 * maps a remove or update back through it with updatePosition before dispatching. dispatchUpdates
 * reports both lists and recycles every op into the shared pool. The other methods send a module
 * install request over a binder, build a DefaultScheduler from instance sources, assemble an
 * OutputConfig and link one output edge of a dual-camera node.
 */
package app.scheduling;

import android.graphics.Rect;
import android.os.Parcel;
import android.util.Size;

import androidx.recyclerview.widget.RecyclerView;

import backends.BackendRegistry;

import binder.ParcelWriter;
import binder.ServiceProxy;

import capture.CameraHandle;
import capture.OutputConfig;
import capture.SessionSurface;

import com.google.android.gms.common.internal.BaseGmsClient;

import core.DynamicRangeSpec;
import core.OutputTransform;

import di.InstanceSource;

import dual.DualOutConfig;

import executors.MainExecutor;

import futures.ChainedFuture;
import futures.FutureChains;
import futures.IndexedRunnable;

import inject.InstanceFactory;

import io.capawesome.capacitorjs.plugins.mlkit.barcodescanning.ModuleInstallProgressListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

import listupdate.AdapterCallback;
import listupdate.UpdateOp;

import moduleinstall.InstallApi;
import moduleinstall.InstallClient;
import moduleinstall.InstallRequest;
import moduleinstall.InstallServiceProxy;
import moduleinstall.InstallStatusCallback;
import moduleinstall.ProgressCallback;

import persistence.StoreGuard;

import pools.ObjectPool;

import processing.OutputSurfaceFunction;
import processing.SettableSurface;
import processing.SurfaceEdge;

import remote.RemoteCall;

import support.CameraExecutors;
import support.CameraLog;
import support.LinkCallback;
import support.MainThreadCheck;
import support.StateChecks;

import synchronization.EventStoreAccess;

import tasks.TaskSource;

import text.StringJoin;

// The fields serve several unrelated roles; each method reads them with its own types.
public final class AdapterUpdateDispatcher implements InstanceFactory, RemoteCall {

    /**
     * The list-update methods use it as the UpdateOp pool; accept() uses it as the install API,
     * get() as the executor source and build() as the surface.
     */
    public Object provider;
    /**
     * The list of ops not yet dispatched, whose size decides hasPendingUpdates; build() reads it
     * as the shared-surface list and accept() as an AtomicReference.
     */
    public Object adapter;
    /**
     * The list of ops already applied through addUpdateOp, which the position-mapping methods
     * walk; elsewhere it is the guard source, the mirror mode or the progress listener.
     */
    public Object pending;
    /**
     * The AdapterCallback that receives dispatched ops; elsewhere it is the event store source,
     * the surface group id or the install request.
     */
    public Object postponed;
    /**
     * The initializer source in get(), the dynamic range in build() and the progress callback in
     * accept().
     */
    public Object pool;

    /**
     * Given a connected client and a task source, wraps the task in a status callback and sends
     * one binder call to the client's install service.
     */
    @Override
    public void accept(Object clientObject, Object taskObject) {
        BaseGmsClient client = (InstallClient) clientObject;
        TaskSource taskSource = (TaskSource) taskObject;
        InstallStatusCallback callback = new InstallStatusCallback((InstallApi) this.provider, (AtomicReference) this.adapter, taskSource, (ModuleInstallProgressListener) this.pending);
        ServiceProxy service = (InstallServiceProxy) client.getService();
        InstallRequest request = (InstallRequest) this.postponed;
        ProgressCallback progressCallback = (ProgressCallback) this.pool;
        Parcel parcel = Parcel.obtain();
        // Parcel contents are read back in the order written, so the token, callback, request and
        // progress callback must stay in this order.
        parcel.writeInterfaceToken(service.descriptor);
        ParcelWriter.writeBinder(parcel, callback);
        ParcelWriter.writeParcelable(parcel, request);
        ParcelWriter.writeBinder(parcel, progressCallback);
        service.transact(2, parcel);
    }

    /**
     * True when position is one that an add or move in pending produced: each op's resulting
     * positions are mapped through only the ops after it (from i + 1) and compared.
     */
    public boolean canFindInPreLayout(int position) {
        ArrayList list = (ArrayList) this.pending;
        int size = list.size();
        for (int i = 0; i < size; i++) {
            UpdateOp op = (UpdateOp) list.get(i);
            int cmd = op.cmd;
            // For a move, itemCount holds the target position, so only that one position is
            // checked.
            if (cmd == 8) {
                if (findPositionOffset(op.itemCount, i + 1) != position) {
                    continue;
                }
                return true;
            }
            // An add of n items checks each of its n new positions; removes and updates produce no
            // position to check.
            if (cmd == 1) {
                int pos = op.positionStart;
                int end = op.itemCount + pos;
                for (; pos < end; pos++) {
                    if (findPositionOffset(pos, i + 1) == position) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Splits a remove or update into runs that stay contiguous once mapped back through the
     * postponed ops, sends each run to dispatchFirstPass and returns each op it obtains, and op
     * itself, to the pool.
     */
    public void dispatchPreLayout(UpdateOp op) {
        ObjectPool opPool = (ObjectPool) this.provider;
        int cmd = op.cmd;
        if (cmd == 1 || cmd == 8) {
            throw new IllegalArgumentException("should not dispatch add or move for pre layout");
        }
        int tmpStart = updatePosition(op.positionStart, cmd);
        int offsetStart = op.positionStart;
        int positionMultiplier;
        // A remove keeps asking about positionStart because each removed item lets the next one
        // slide into that slot; an update walks positionStart, positionStart + 1 and so on.
        if (cmd != 2) {
            if (cmd != 4) {
                throw new IllegalArgumentException("op should be remove or update." + op);
            }
            positionMultiplier = 1;
        } else {
            positionMultiplier = 0;
        }
        // Consecutive positions are merged into one op before dispatching.
        int tmpCount = 1;
        for (int p = 1; p < op.itemCount; p++) {
            int updatedPos = updatePosition(positionMultiplier * p + op.positionStart, op.cmd);
            int currentCmd = op.cmd;
            // A remove continues the run while the mapped position stays at tmpStart; an update
            // continues only when it lands at tmpStart + 1. Example: removing 3 items at 5 with
            // nothing postponed maps 5, 5, 5 and becomes a single remove(5, 3).
            if (currentCmd != 2 ? currentCmd == 4 && updatedPos == tmpStart + 1 : updatedPos == tmpStart) {
                tmpCount++;
            } else {
                UpdateOp split = obtainUpdateOp(currentCmd, tmpStart, tmpCount);
                dispatchFirstPass(split, offsetStart);
                opPool.release(split);
                // Only updates advance the offset; after a remove, the following items already sit
                // at offsetStart.
                if (op.cmd == 4) {
                    offsetStart += tmpCount;
                }
                tmpCount = 1;
                tmpStart = updatedPos;
            }
        }
        opPool.release(op);
        // tmpCount starts at 1 and is only reset to 1, so the final run is always dispatched.
        if (tmpCount > 0) {
            UpdateOp last = obtainUpdateOp(op.cmd, tmpStart, tmpCount);
            dispatchFirstPass(last, offsetStart);
            opPool.release(last);
        }
    }

    /**
     * A remove shifts positions on the RecyclerView (flag true) and adds count to its deleted
     * invisible item count. An update marks the range changed. Any other cmd throws.
     */
    public void dispatchFirstPass(UpdateOp op, int offsetStart) {
        AdapterCallback callback = (AdapterCallback) this.postponed;
        callback.onDispatch(op);
        int cmd = op.cmd;
        if (cmd == 2) {
            int count = op.itemCount;
            RecyclerView recyclerView = callback.recyclerView;
            recyclerView.offsetPositionRecordsForRemove(offsetStart, true, count);
            recyclerView.mItemsAddedOrRemoved = true;
            recyclerView.mState.mDeletedInvisibleItemCountSincePreviousLayout += count;
            return;
        }
        if (cmd != 4) {
            throw new IllegalArgumentException("only remove and update ops can be dispatched in first pass");
        }
        callback.markItemsChanged(offsetStart, op.itemCount);
    }

    /**
     * Looks only at the not-yet-dispatched ops in adapter, not at the ops in pending that were
     * already applied.
     */
    public boolean hasPendingUpdates() {
        return ((ArrayList) this.adapter).size() > 0;
    }

    /**
     * startIndex is the index in pending to start from. Returns -1 when a remove covers position.
     * Remove at 2 of 3: 6 becomes 3 and 3 becomes -1. Add at 2 of 2: 5 becomes 7.
     */
    public int findPositionOffset(int position, int startIndex) {
        ArrayList list = (ArrayList) this.pending;
        int size = list.size();
        for (; startIndex < size; startIndex++) {
            UpdateOp op = (UpdateOp) list.get(startIndex);
            int cmd = op.cmd;
            // A move's itemCount is its target: the moved item takes the target, and any other
            // position is first closed over the source and then opened at the target. Example: a
            // move from 2 to 5 sends 2 to 5, 4 to 3 and 6 to 6.
            if (cmd == 8) {
                int from = op.positionStart;
                if (from == position) {
                    position = op.itemCount;
                } else {
                    if (from < position) {
                        position--;
                    }
                    if (op.itemCount <= position) {
                        position++;
                    }
                }
            } else {
                // Updates never shift position, and an add or remove starting after position
                // leaves it unchanged.
                int start = op.positionStart;
                if (start <= position) {
                    if (cmd == 2) {
                        int count = op.itemCount;
                        if (position < start + count) {
                            return -1;
                        }
                        position -= count;
                    } else if (cmd == 1) {
                        position += op.itemCount;
                    }
                }
            }
        }
        return position;
    }

    public void dispatchUpdates() {
        AdapterCallback callback = (AdapterCallback) this.postponed;
        ArrayList pendingList = (ArrayList) this.pending;
        int size = pendingList.size();
        // Pending ops were already applied to the views by addUpdateOp, so here they are only
        // reported to the callback before being recycled.
        for (int i = 0; i < size; i++) {
            callback.onDispatch((UpdateOp) pendingList.get(i));
        }
        recycleUpdateOps(pendingList);
        ArrayList adapterList = (ArrayList) this.adapter;
        int adapterSize = adapterList.size();
        // Each op in adapter is reported and then applied; a remove passes true and adds to the
        // deleted invisible item count, as in dispatchFirstPass. An op with any other cmd is
        // skipped but still recycled.
        for (int i = 0; i < adapterSize; i++) {
            UpdateOp op = (UpdateOp) adapterList.get(i);
            int cmd = op.cmd;
            if (cmd == 1) {
                callback.onDispatch(op);
                callback.offsetForAdd(op.positionStart, op.itemCount);
            } else if (cmd == 2) {
                callback.onDispatch(op);
                int start = op.positionStart;
                int count = op.itemCount;
                RecyclerView recyclerView = callback.recyclerView;
                recyclerView.offsetPositionRecordsForRemove(start, true, count);
                recyclerView.mItemsAddedOrRemoved = true;
                recyclerView.mState.mDeletedInvisibleItemCountSincePreviousLayout += count;
            } else if (cmd == 4) {
                callback.onDispatch(op);
                callback.markItemsChanged(op.positionStart, op.itemCount);
            } else if (cmd == 8) {
                callback.onDispatch(op);
                callback.offsetForMove(op.positionStart, op.itemCount);
            }
        }
        recycleUpdateOps(adapterList);
    }

    /**
     * Resolves the five sources in this order on every call and returns a new DefaultScheduler
     * each time; pool supplies the initializer and pending supplies the guard.
     */
    @Override
    public Object get() {
        Executor executor = (Executor) ((InstanceSource) this.provider).get();
        BackendRegistry backendRegistry = (BackendRegistry) ((InstanceSource) this.adapter).get();
        SourceTask initializer = (SourceTask) ((InstanceSource) this.pool).get();
        StoreGuard guard = (StoreGuard) ((InstanceSource) this.pending).get();
        EventStoreAccess eventStore = (EventStoreAccess) ((InstanceSource) this.postponed).get();
        return new DefaultScheduler(executor, backendRegistry, initializer, guard, eventStore);
    }

    /**
     * Reuses a pooled op when one is available and allocates otherwise; all three fields are
     * overwritten, so nothing from a released op's earlier use survives.
     */
    public UpdateOp obtainUpdateOp(int cmd, int positionStart, int itemCount) {
        UpdateOp op = (UpdateOp) ((ObjectPool) this.provider).acquire();
        if (op == null) {
            UpdateOp created = new UpdateOp();
            created.cmd = cmd;
            created.positionStart = positionStart;
            created.itemCount = itemCount;
            return created;
        }
        op.cmd = cmd;
        op.positionStart = positionStart;
        op.itemCount = itemCount;
        return op;
    }

    /**
     * Adds the op to pending and applies it to the views at once. Unlike dispatch, a remove here
     * passes false and leaves the deleted invisible item count alone.
     */
    public void addUpdateOp(UpdateOp op) {
        AdapterCallback callback = (AdapterCallback) this.postponed;
        ((ArrayList) this.pending).add(op);
        int cmd = op.cmd;
        if (cmd == 1) {
            callback.offsetForAdd(op.positionStart, op.itemCount);
            return;
        }
        if (cmd == 2) {
            int start = op.positionStart;
            int count = op.itemCount;
            RecyclerView recyclerView = callback.recyclerView;
            recyclerView.offsetPositionRecordsForRemove(start, false, count);
            recyclerView.mItemsAddedOrRemoved = true;
            return;
        }
        if (cmd == 4) {
            callback.markItemsChanged(op.positionStart, op.itemCount);
            return;
        }
        // Only a move reaches the last call; any cmd other than 1, 2, 4 or 8 throws after the op
        // has already been added to pending.
        if (cmd != 8) {
            throw new IllegalArgumentException("Unknown update op type for " + op);
        }
        callback.offsetForMove(op.positionStart, op.itemCount);
    }

    /**
     * Returns every op in list to the pool and empties the list, so no list keeps an op that the
     * pool may hand out again.
     */
    public void recycleUpdateOps(ArrayList list) {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ((ObjectPool) this.provider).release((UpdateOp) list.get(i));
        }
        list.clear();
    }

    /**
     * Collects the name of each null field so that one exception lists every missing property.
     * Example: with surface and sharedSurfaces unset and the rest present, the message is "Missing
     * required properties: surface sharedSurfaces".
     */
    public OutputConfig build() {
        String missing = this.provider == null ? " surface" : "";
        if (this.adapter == null) {
            missing = missing.concat(" sharedSurfaces");
        }
        if (this.pending == null) {
            missing = StringJoin.append(missing, " mirrorMode");
        }
        if (this.postponed == null) {
            missing = StringJoin.append(missing, " surfaceGroupId");
        }
        if (this.pool == null) {
            missing = StringJoin.append(missing, " dynamicRange");
        }
        if (missing.isEmpty()) {
            // pending and postponed must hold Integers here, or the casts throw
            // ClassCastException.
            return new OutputConfig((SessionSurface) this.provider, (List) this.adapter, (Integer) this.pending, (Integer) this.postponed, (DynamicRangeSpec) this.pool);
        }
        throw new IllegalStateException("Missing required properties:".concat(missing));
    }

    /**
     * Each input gets its own OutputTransform from its stream resolution and the primary or
     * secondary part of the entry's key, and the output edge's surface is then produced on the
     * main thread from both transforms.
     */
    public void connectDualOutputs(CameraHandle primaryCamera, CameraHandle secondaryCamera, SurfaceEdge primaryInput, SurfaceEdge secondaryInput, Map.Entry entry) {
        SurfaceEdge outputEdge = (SurfaceEdge) entry.getValue();
        CameraLog.debug("DualSurfaceProcessorNode", "     -> outputEdge = " + outputEdge);
        Size primarySize = primaryInput.streamSpec.resolution;
        Rect primaryCrop = ((DualOutConfig) entry.getKey()).primary.cropRect;
        // The camera is passed only when that input carries a camera transform; otherwise the
        // transform gets null.
        CameraHandle primaryTarget = primaryInput.hasCameraTransform ? primaryCamera : null;
        int primaryRotation = ((DualOutConfig) entry.getKey()).primary.rotationDegrees;
        boolean primaryMirroring = ((DualOutConfig) entry.getKey()).primary.mirroring;
        OutputTransform primaryTransform = new OutputTransform(primarySize, primaryCrop, primaryTarget, primaryRotation, primaryMirroring);
        Size secondarySize = secondaryInput.streamSpec.resolution;
        Rect secondaryCrop = ((DualOutConfig) entry.getKey()).secondary.cropRect;
        CameraHandle secondaryTarget = secondaryInput.hasCameraTransform ? secondaryCamera : null;
        int secondaryRotation = ((DualOutConfig) entry.getKey()).secondary.rotationDegrees;
        boolean secondaryMirroring = ((DualOutConfig) entry.getKey()).secondary.mirroring;
        OutputTransform secondaryTransform = new OutputTransform(secondarySize, secondaryCrop, secondaryTarget, secondaryRotation, secondaryMirroring);
        // The output format comes from the primary config alone.
        int format = ((DualOutConfig) entry.getKey()).primary.format;
        // Must run on the main thread with an open, unlinked edge. The edge is marked linked
        // before the surface future is chained, so a second call fails the check even if the first
        // chain has not finished.
        MainThreadCheck.verify();
        outputEdge.checkNotClosed();
        StateChecks.checkState(!outputEdge.linked, "Consumer can only be linked once.");
        outputEdge.linked = true;
        SettableSurface surface = outputEdge.outputSurface;
        ChainedFuture future = FutureChains.chain(surface.getSurface(), new OutputSurfaceFunction(outputEdge, surface, format, primaryTransform, secondaryTransform), CameraExecutors.mainThread());
        LinkCallback linkCallback = new LinkCallback(this, outputEdge, 22, false);
        MainExecutor mainExecutor = CameraExecutors.mainThread();
        // When the chained future completes, the listener runs on the main executor and passes the
        // future to linkCallback.
        future.addListener(new IndexedRunnable(0, future, linkCallback), mainExecutor);
    }

    // Moves pos back through the postponed ops and shifts those ops for the new change.
    public int updatePosition(int pos, int cmd) {
        ObjectPool opPool = (ObjectPool) this.provider;
        ArrayList list = (ArrayList) this.pending;
        // Walks postponed ops from newest to oldest. Example with a postponed move from 2 to 5 and
        // a remove at pos 3: the move's target drops to 4 and pos becomes 4.
        for (int i = list.size() - 1; i >= 0; i--) {
            UpdateOp op = (UpdateOp) list.get(i);
            int opCmd = op.cmd;
            if (opCmd == 8) {
                int from = op.positionStart;
                int to = op.itemCount;
                int start;
                int end;
                if (from < to) {
                    start = from;
                    end = to;
                } else {
                    end = from;
                    start = to;
                }
                // Inside the move's span, a forward move (start == from) shifts its target and pos
                // rises by one; a backward move shifts its source and pos falls by one.
                if (pos >= start && pos <= end) {
                    if (start == from) {
                        if (cmd == 1) {
                            op.itemCount += 1;
                        } else if (cmd == 2) {
                            op.itemCount -= 1;
                        }
                        pos++;
                    } else {
                        if (cmd == 1) {
                            op.positionStart += 1;
                        } else if (cmd == 2) {
                            op.positionStart -= 1;
                        }
                        pos--;
                    }
                } else if (pos < from) {
                    if (cmd == 1) {
                        op.positionStart += 1;
                        op.itemCount += 1;
                    } else if (cmd == 2) {
                        op.positionStart -= 1;
                        op.itemCount -= 1;
                    }
                }
            } else {
                // An earlier add or remove at or before pos is undone on pos, and an op starting
                // after pos is shifted by the new add or remove. Updates change neither.
                int start = op.positionStart;
                if (start <= pos) {
                    if (opCmd == 1) {
                        pos -= op.itemCount;
                    } else if (opCmd == 2) {
                        pos += op.itemCount;
                    }
                } else if (cmd == 1) {
                    op.positionStart = start + 1;
                } else if (cmd == 2) {
                    op.positionStart = start - 1;
                }
            }
        }
        // A second pass drops ops the shifts have emptied, returning each to the pool: a move
        // whose target equals its source or went negative, or any other op with no items left.
        for (int i = list.size() - 1; i >= 0; i--) {
            UpdateOp op = (UpdateOp) list.get(i);
            if (op.cmd == 8) {
                int to = op.itemCount;
                if (to == op.positionStart || to < 0) {
                    list.remove(i);
                    opPool.release(op);
                }
            } else {
                if (op.itemCount <= 0) {
                    list.remove(i);
                    opPool.release(op);
                }
            }
        }
        return pos;
    }
}
