/*
 * Builds range objects by calling standard-library range classes directly, which is why visibility
 * checks are suppressed for this file. rangeTo ranges include their end. rangeUntil ranges exclude
 * it; for example, 1.0.rangeUntil(2.0) contains 1.0 but not 2.0.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.util.range

import kotlin.ExperimentalStdlibApi
import kotlin.SinceKotlin
import kotlin.WasExperimental
import kotlin.ranges.ClosedFloatingPointRange
import kotlin.ranges.ClosedRange
import kotlin.ranges.ComparableOpenEndRange
import kotlin.ranges.ComparableRange
import kotlin.ranges.OpenEndRange

/**
 * The caller evaluates the condition, and step is used only in the message. For example, false
 * with step 0 throws "Step must be positive, was: 0."
 */
fun checkStepIsPositive(isPositive: Boolean, step: Number) {
    if (!isPositive) throw IllegalArgumentException("Step must be positive, was: $step.")
}

/**
 * Works for any Comparable; for example, "a".rangeTo("c") contains "b".
 */
fun <T : Comparable<T>> T.rangeTo(that: T): ClosedRange<T> = ComparableRange(this, that)

@SinceKotlin("1.9")
@WasExperimental(ExperimentalStdlibApi::class)
fun <T : Comparable<T>> T.rangeUntil(that: T): OpenEndRange<T> = ComparableOpenEndRange(this, that)

/**
 * Floating-point ranges compare bounds with IEEE rules, so a NaN bound makes the range empty.
 */
@SinceKotlin("1.1")
fun Double.rangeTo(that: Double): ClosedFloatingPointRange<Double> = ClosedDoubleRange(this, that)

@SinceKotlin("1.9")
@WasExperimental(ExperimentalStdlibApi::class)
fun Double.rangeUntil(that: Double): OpenEndRange<Double> = OpenEndDoubleRange(this, that)

@SinceKotlin("1.1")
fun Float.rangeTo(that: Float): ClosedFloatingPointRange<Float> = ClosedFloatRange(this, that)

@SinceKotlin("1.9")
@WasExperimental(ExperimentalStdlibApi::class)
fun Float.rangeUntil(that: Float): OpenEndRange<Float> = OpenEndFloatRange(this, that)
