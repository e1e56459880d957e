/*
 * Declares bounded int and long draws plus access to a backing java.util.Random.
 */
package randombase

import java.util.Random

abstract class AbstractRandom {
    abstract fun nextInt2(origin: Int, bound: Int): Int

    abstract fun nextLong2(origin: Long, bound: Long): Long

    abstract fun asRandom(): Random
}
