package futures;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.function.Function;

public final class FutureChains {
    // Applies function to the input's value on executor; a failed input fails the result.
    public static <I> ChainedFuture chain(CompletableFuture<I> input, Function<? super I, ?> function, Executor executor) {
        ChainedFuture output = new ChainedFuture();
        input.thenApplyAsync(function, executor).whenComplete((value, failure) -> {
            if (failure == null) {
                output.complete(value);
            } else {
                output.completeExceptionally(failure);
            }
        });
        return output;
    }
}
