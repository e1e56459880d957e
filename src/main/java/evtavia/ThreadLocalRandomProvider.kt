/*
 * Implements AbstractRandom by delegating each call to the calling thread's ThreadLocalRandom, so
 * threads never share one generator.
 */
package evtavia

import java.util.Random
import java.util.concurrent.ThreadLocalRandom
import randombase.AbstractRandom

class ThreadLocalRandomProvider : AbstractRandom() {
    /**
     * Origin is inclusive and bound is exclusive; origin >= bound throws.
     */
    override fun nextInt2(origin: Int, bound: Int): Int =
        ThreadLocalRandom.current().nextInt(origin, bound)

    override fun nextLong2(origin: Long, bound: Long): Long =
        ThreadLocalRandom.current().nextLong(origin, bound)

    override fun asRandom(): Random {
        return ThreadLocalRandom.current()
    }

}
