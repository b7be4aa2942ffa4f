package coroutines;

import app.ui.brush.Failure;
import continuations.CoroutineStackFrame;
import coroutines.state.CoroutineSingletons;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * Lets a continuation be resumed at most once, and tells the suspending caller whether the result
 * arrived before or after it chose to suspend.
 */
public final class SafeContinuation implements Continuation, CoroutineStackFrame {
    public static final AtomicReferenceFieldUpdater RESULT_UPDATER =
            AtomicReferenceFieldUpdater.newUpdater(SafeContinuation.class, Object.class, "result");

    public final Continuation delegate;

    private volatile Object result;


    public SafeContinuation(Continuation delegate, Object result) {
        this.delegate = delegate;
        this.result = result;
    }

    /**
     * Called on the suspending side. If no result has arrived yet, the state becomes suspended, so
     * a later resume goes straight to the delegate.
     */
    public final Object getOrThrow() {
        Object result = this.result;
        if (result == CoroutineSingletons.UNDECIDED) {
            if (RESULT_UPDATER.compareAndSet(this, CoroutineSingletons.UNDECIDED, CoroutineSingletons.COROUTINE_SUSPENDED)) {
                return CoroutineSingletons.COROUTINE_SUSPENDED;
            }
            // The CAS lost to a concurrent resumeWith, so the field now holds a result.
            result = this.result; // disambiguate cases
        }
        if (result == CoroutineSingletons.RESUMED) {
            // already called continuation, indicate COROUTINE_SUSPENDED upstream
            return CoroutineSingletons.COROUTINE_SUSPENDED;
        } else if (result instanceof Failure) {
            // The failure's exception is rethrown as is, without being wrapped.
            throw rethrow(((Failure) result).exception);
        }
        return result;
    }

    @Override
    public final CoroutineStackFrame getCallerFrame() {
        Continuation cont = this.delegate;
        return cont instanceof CoroutineStackFrame ? (CoroutineStackFrame) cont : null;
    }

    @Override
    public final CoroutineContext2 getContext() {
        return delegate.getContext();
    }

    @Override
    public final void resumeWith(Object value) {
        // State moves UNDECIDED to the value, or COROUTINE_SUSPENDED to RESUMED; any other state
        // means a second resume, which throws.
        while (true) { // lock-free loop
            Object cur = result; // atomic read
            if (cur == CoroutineSingletons.UNDECIDED) {
                // The result arrived first, so getOrThrow will return it directly.
                if (RESULT_UPDATER.compareAndSet(this, CoroutineSingletons.UNDECIDED, value)) return;
            } else if (cur == CoroutineSingletons.COROUTINE_SUSPENDED) {
                if (RESULT_UPDATER.compareAndSet(this, CoroutineSingletons.COROUTINE_SUSPENDED, CoroutineSingletons.RESUMED)) {
                    delegate.resumeWith(value);
                    return;
                }
            } else {
                throw new IllegalStateException("Already resumed");
            }
        }
    }

    @Override
    public final String toString() {
        return "SafeContinuation for " + delegate;
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
