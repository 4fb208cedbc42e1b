/*
 * Precondition checks for library code. Each public method builds a message naming the checked
 * value and passes it, with a condition, to check. check throws AssertionError when the condition
 * is false and otherwise returns. The object keeps no state, so the methods may be called in any
 * order. From Java they are called as static methods.
 */
package evvevex.lib.util

/**
 * Library internal assertion helper.
 */
object AssertionHelper {
    /**
     * check condition.
     *
     * @param message fail message.
     * @param condition condition is true, or false.
     */
    private fun check(message: String, condition: Boolean) {
        if (!condition) {
            throw AssertionError(message)
        }
    }

    @JvmStatic
    fun nonNull(name: String, obj: Any?) {
        val message = "'$name' must not be null"
        check(message, obj != null)
    }

    @JvmStatic
    fun fail(e: Exception) {
        // Wraps any exception in an AssertionError whose message is the exception's toString.
        throw AssertionError(e.toString())
    }

    @JvmStatic
    fun equalTo(name: String, given: Int, actual: Int) {
        val message = "'$name' must be == $actual (was $given)"
        check(message, given == actual)
    }

    @JvmStatic
    fun notSame(name: String, given: Int, actual: Int) {
        val message = "'$name' must not be same $actual (was $given)"
        check(message, given != actual)
    }

    @JvmStatic
    fun interior(name: String, value: Int, low: Int, high: Int) {
        // The range is checked first, so an inverted range such as low 10, high 0 fails here
        // instead of rejecting every value.
        check("'low' must be <= 'high' (was $low, $high)", low <= high)

        val message = "'$name' must be $low <= value <= $high (was $value)"
        // Both ends are inclusive: with low 0 and high 10, a value of 10 passes and 11 fails.
        check(message, value in low..high)
    }

    @JvmStatic
    fun <T> notContains(name: String, array: Array<T>, value: T?) {
        for (item: T in array) {
            val message = "'$name' was found from array"
            // Compares by identity, so an item that is equal to value but is a different object is
            // not reported.
            check(message, item !== value)
        }
    }

    @JvmStatic
    fun <T> notContains(name: String, collection: List<T?>, value: T) {
        val message = "'$name' was found from list"
        // Unlike the array version, List.contains compares with equals.
        check(message, !collection.contains(value))
    }

    @JvmStatic
    fun interior(name: String, lowValue: Int, highValue: Int, low: Int, high: Int) {
        check("'low' must be <= 'high' (was $low, $high)", low <= high)
        check("'lowValue' must be <= 'highValue' (was $lowValue, $highValue)", lowValue <= highValue)

        val message = buildString {
            append("'")
            append(name)
            append("' must be ")
            append(low)
            append(" <= lowValue <= highValue <= ")
            append(high)
            append(" (was ")
            append(lowValue)
            append(", ")
            append(highValue)
            append(")")
        }

        // With the order check above, lowValue 2 and highValue 8 pass for the range 0..10, while
        // highValue 11 fails.
        check(message, lowValue >= low && highValue <= high)
    }

    @JvmStatic
    fun greaterThanOrEqualTo(name: String, value: Int, min: Long) {
        val message = "'$name' must be >= $min (was $value)"
        // value is widened to Long for the comparison, so min may lie outside the Int range.
        check(message, value >= min)
    }

    @JvmStatic
    fun exist(name: String, exist: Boolean) {
        val message = "'$name' not exist"
        check(message, exist)
    }

    @JvmStatic
    fun notExist(name: String, exist: Boolean) {
        val message = "'$name' exist"
        check(message, !exist)
    }
}
