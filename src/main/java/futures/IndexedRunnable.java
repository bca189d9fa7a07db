package futures;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;

import processing.ResultConsumer;

import support.LinkCallback;

// One runnable for several tasks: kind 20 hands a value to a consumer, kind 0 hands a done
// future's outcome to a LinkCallback.
public final class IndexedRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public IndexedRunnable(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        if (this.kind == 20) {
            ((ResultConsumer) this.first).accept(this.second);
            return;
        }
        LinkCallback callback = (LinkCallback) this.second;
        Object value;
        try {
            value = ((CompletableFuture) this.first).join();
        } catch (CompletionException e) {
            callback.onFailure(e.getCause());
            return;
        }
        callback.onSuccess(value);
    }
}
