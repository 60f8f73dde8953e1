/*
 * Supplies the calling thread's ThreadLocalRandom as the provider's Random, so each thread gets
 * its own generator without shared locking.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public final class ThreadLocalRandomProvider extends RandomProvider {
    @Override // unnamed.RandomProvider
    public final Random get() {
        ThreadLocalRandom current = ThreadLocalRandom.current();
        Intrinsics.checkNotNullExpressionValue(current, "current(...)");
        return current;
    }
}
