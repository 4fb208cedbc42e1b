package app.util.range

/**
 * An iterator over a progression of values of type [UInt].
 * @property step the number by which the value is incremented on each step.
 */
class UIntRangeIterator(first: UInt, last: UInt, step: Int) : Iterator<UInt> {
    private val finalElement = last
    /**
     * The iterator is empty when step points away from last, for example first 5, last 1, step 1.
     */
    private var hasNext: Boolean = if (step > 0) first <= last else first >= last
    /**
     * A negative step wraps, so adding it subtracts modulo 2^32. For example, -2 becomes
     * 4294967294, and 10u plus that gives 8u.
     */
    private val step = step.toUInt()
    private var next = if (hasNext) first else finalElement

    override fun hasNext(): Boolean = hasNext

    override fun next(): UInt {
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
