/*
 * Subscription wrapper that holds one replaceable inner subscription. All changes go through
 * compare-and-set loops on an immutable State that pairs an unsubscribed flag with the current
 * inner subscription. add swaps in a new subscription and unsubscribes the one it replaced. After
 * unsubscribe, the held subscription is released and any later add is unsubscribed immediately.
 */
package subscriptions;

import rx.Subscription;
import rx.subscriptions.Subscriptions;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Holds a single inner subscription that can be swapped atomically; swapping unsubscribes the previous one.
 */
public final class AtomicSubscription implements Subscription {

    /**
     * Starting with an empty subscription gives the first add something to unsubscribe without a
     * null check.
     */
    final AtomicReference<State> state = new AtomicReference<State>(
            new State(false, Subscriptions.empty()));

    public void add(final Subscription s) {
        if (s == null) {
            throw new IllegalArgumentException("Subscription can not be null");
        }

        for (;;) {
            State oldState = state.get();
            // Once unsubscribed, an added subscription is cancelled at once and never stored.
            if (oldState.unsubscribed) {
                s.unsubscribe();
                break;
            } else {
                State newState = oldState.withSubscription(s);
                if (!state.compareAndSet(oldState, newState)) {
                    // lost the race to change state, retry
                    continue;
                }
                // The old subscription is released only after the swap succeeds, so among racing
                // callers exactly one releases each replaced subscription.
                oldState.subscription.unsubscribe();
                break;
            }
        }
    }

    @Override
    public void unsubscribe() {
        for (;;) {
            State oldState = state.get();
            if (oldState.unsubscribed) {
                break;
            } else {
                // The flag flips while the current subscription stays in the state. Only the
                // thread whose swap succeeds unsubscribes it, and repeated calls do nothing.
                State newState = oldState.asUnsubscribed();
                if (!state.compareAndSet(oldState, newState)) {
                    // lost the race to change state, retry
                    continue;
                }
                oldState.subscription.unsubscribe();
                break;
            }
        }
    }

    @Override
    public boolean isUnsubscribed() {
        return state.get().unsubscribed;
    }

    /**
     * Immutable snapshot of the unsubscribed flag and the current inner subscription.
     */
    private final static class State {

        final boolean unsubscribed;
        final Subscription subscription;

        State(boolean u, Subscription s) {
            this.unsubscribed = u;
            this.subscription = s;
        }

        /**
         * States are never modified; every change builds a new instance, so compareAndSet can
         * detect concurrent changes by reference.
         */
        State asUnsubscribed() {
            return new State(true, subscription);
        }

        State withSubscription(Subscription s) {
            return new State(unsubscribed, s);
        }
    }
}
