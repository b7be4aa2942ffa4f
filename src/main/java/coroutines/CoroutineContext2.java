package coroutines;

import functions.ComposableContent;

/**
 * Context contract: fold over elements, look up, combine and remove by key.
 */
public interface CoroutineContext2 {
    Object fold(Object initial, ComposableContent operation);

    CoroutineContext get(ContextKey key);

    CoroutineContext2 plus(CoroutineContext2 context);

    CoroutineContext2 minusKey(ContextKey key);
}
