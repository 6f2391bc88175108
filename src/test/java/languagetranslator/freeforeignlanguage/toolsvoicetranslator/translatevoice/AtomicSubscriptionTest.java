/*
 * Checks that AtomicSubscription holds one subscription at a time and unsubscribes the one it
 * replaces. After its own unsubscribe it also unsubscribes every newly added subscription at once,
 * and it rejects null.
 */
package languagetranslator.freeforeignlanguage.toolsvoicetranslator.translatevoice;

import static org.junit.Assert.*;

import org.junit.Test;
import rx.Subscription;
import rx.subscriptions.Subscriptions;
import subscriptions.AtomicSubscription;

public class AtomicSubscriptionTest {
    @Test public void swapsAndUnsubscribes() {
        AtomicSubscription s = new AtomicSubscription();
        Subscription a = Subscriptions.empty(), b = Subscriptions.empty(), c = Subscriptions.empty();
        s.add(a);
        // Adding b replaces a, so a is unsubscribed while b and the holder stay live.
        s.add(b);
        assertTrue(a.isUnsubscribed());
        assertFalse(b.isUnsubscribed() || s.isUnsubscribed());
        // Unsubscribing the holder also unsubscribes the subscription it currently holds.
        s.unsubscribe();
        assertTrue(s.isUnsubscribed() && b.isUnsubscribed());
        // Once the holder is unsubscribed, an added subscription is unsubscribed immediately
        // instead of being kept.
        s.add(c);
        assertTrue(c.isUnsubscribed());
    }

    @Test(expected = IllegalArgumentException.class) public void refusesNull() {
        new AtomicSubscription().add(null);
    }
}
