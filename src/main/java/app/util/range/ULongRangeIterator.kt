package app.util.range

/**
 * An iterator over a progression of values of type [ULong].
 * @property step the number by which the value is incremented on each step.
 */
class ULongRangeIterator(first: ULong, last: ULong, step: Long) : Iterator<ULong> {
    private val finalElement = last
    /**
     * The iterator is empty when step points away from last, for example first 5, last 1, step 1.
     */
    private var hasNext: Boolean = if (step > 0) first <= last else first >= last
    /**
     * A negative step wraps, so adding it subtracts modulo 2^64. For example, -1 becomes
     * ULong.MAX_VALUE, and 10uL plus that gives 9uL.
     */
    private val step = step.toULong()
    private var next = if (hasNext) first else finalElement

    override fun hasNext(): Boolean = hasNext

    override fun next(): ULong {
        val value = next
        // Iteration stops only on equality with last, so last must be reachable from first in
        // whole steps.
        if (value == finalElement) {
            if (!hasNext) throw kotlin.NoSuchElementException()
            hasNext = false
        }
        else {
            next += step
        }
        return value
    }
}
