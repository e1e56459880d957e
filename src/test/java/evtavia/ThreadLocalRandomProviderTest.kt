/*
 * Exercises ThreadLocalRandomProvider only through the AbstractRandom interface. A manual example
 * prints one int draw and one long draw for a range read from system properties. The test checks
 * the range and coverage of draws, the rejection of empty ranges, and the Random instance behind
 * the provider.
 */
package evtavia

import java.util.concurrent.ThreadLocalRandom
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import randombase.AbstractRandom

class ThreadLocalRandomExample {
    @Test
    fun run() {
        val random: AbstractRandom = ThreadLocalRandomProvider()
        // Both bounds are parsed as Long, so a missing or non-numeric origin or bound property
        // fails before any draw.
        val (origin, bound) = listOf("origin", "bound").map { System.getProperty(it).toLong() }
        println("nextInt2 ${random.nextInt2(origin.toInt(), bound.toInt())}, nextLong2 ${random.nextLong2(origin, bound)}")
    }
}

class ThreadLocalRandomProviderTest {
    private val random: AbstractRandom = ThreadLocalRandomProvider()

    @Test
    fun drawsStayInRangeAndReachEveryValueAndAsRandomIsTheThreadsOwn() {
        // With origin 5 and bound 8, the 300 draws must only give 5, 6 or 7 and must hit each of
        // them, so the bound is exclusive.
        assertEquals(setOf(5, 6, 7), List(300) { random.nextInt2(5, 8) }.toSet())
        assertEquals(setOf(5L, 6L, 7L), List(300) { random.nextLong2(5, 8) }.toSet())
        // An origin equal to or above the bound must throw IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) { random.nextInt2(3, 3) }
        assertThrows(IllegalArgumentException::class.java) { random.nextLong2(4, 3) }
        // asRandom must return the current thread's ThreadLocalRandom itself, not a separate
        // instance.
        assertSame(ThreadLocalRandom.current(), random.asRandom())
    }
}
