/*
 * Builds strings from small fixed sequences of texts and numbers, and each function stands alone
 * with no shared state. Functions that take a StringBuilder append to the caller's builder, which
 * keeps the added text afterwards. They return the builder's whole content, not only the new part.
 * The newStringBuilder and newJoin functions return an unfinished builder for the caller to
 * extend, and the Checking variants first require two arguments to be non-null.
 */
package app.text

import kotlin.jvm.internal.Intrinsics

/**
 * The sum wraps on Int overflow, so Int.MAX_VALUE and 1 pass Int.MIN_VALUE; whatever the function
 * returns is discarded.
 */
fun invokeWithSum(first: Int, second: Int, function: (Int) -> Any?) {
    function(first + second)
}

/**
 * Appends in argument order onto the given builder and returns nothing, so the caller reads the
 * builder afterwards.
 */
fun appendTexts(builder: StringBuilder, first: String, second: String, third: String, fourth: String) {
    builder.append(first)
    builder.append(second)
    builder.append(third)
    builder.append(fourth)
}

fun concatTwo(first: String, second: String): String = first + second

fun concatThree(first: String, second: String, third: String): String = first + second + third

fun concatFour(first: String, second: String, third: String, fourth: String): String = first + second + third + fourth

// Multiplies both values as unsigned longs and returns the raw bits.
fun multiplyUnsigned(first: Long, second: Long): Long = (first.toULong() * second.toULong()).toLong()

/**
 * offset counts back from the end, so 1 gives the last element; 0 or a value above the size throws
 * IndexOutOfBoundsException.
 */
fun getFromEnd(list: ArrayList<*>, offset: Int): Any? = list[list.size - offset]

/**
 * Returns everything in the builder, not only the added character: a builder holding "ab" plus 'c'
 * gives "abc". expression is only the name the not-null check reports.
 */
fun appendCharAndGet(character: Char, expression: String, builder: StringBuilder): String {
    builder.append(character)
    val text = builder.toString()
    Intrinsics.checkNotNullExpressionValue(text, expression)
    return text
}

/**
 * Example: 2, 7, "Page ", " of " and "" give "Page 2 of 7".
 */
fun formatInts(firstValue: Int, secondValue: Int, prefix: String, firstSuffix: String, secondSuffix: String): String =
    StringBuilder(prefix).append(firstValue).append(firstSuffix).append(secondValue).append(secondSuffix).toString()

fun formatIntWithText(intValue: Int, text: String): String {
    return StringBuilder(text).append(intValue).toString()
}

fun joinIntWithText(intValue: Int, firstText: String, secondText: String): String {
    return StringBuilder(firstText).append(intValue).append(secondText).toString()
}

/**
 * The text comes first and the number after it; SplashObserver uses this for its delay logs.
 */
fun formatLongWithText(longValue: Long, text: String): String{
    return StringBuilder(text).append(longValue).toString()
}

fun joinTextWithText(first: String, second: String): String{
    return StringBuilder(first).append(second).toString()
}

fun joinTextAndText(first: String, second: String, third: String): String{
    return StringBuilder(first).append(second).append(third).toString()
}

fun appendIntAndCharAndGet(builder: StringBuilder, value: Int, character: Char): String{
    return builder.append(value).append(character).toString()
}

fun appendLongAndTextAndGet(builder: StringBuilder, value: Long, text: String): String{
    return builder.append(value).append(text).toString()
}

fun appendValueAndTextAndGet(builder: StringBuilder, value: Any?, text: String): String{
    return builder.append(value).append(text).toString()
}

/**
 * The value is appended before the text even though the parameter order is reversed: "kg" and 1.5f
 * add "1.5kg" after any existing content.
 */
fun appendFloatAndTextAndGet(builder: StringBuilder, text: String, value: Float): String{
    return builder.append(value).append(text).toString()
}

/**
 * The size comes first and the unit after it: 3 and "MB" append "3MB".
 */
fun setUnitAndGet(builder: StringBuilder, unitName: String, size: Int) =
        builder.append(size).append(unitName).toString()

fun appendTextsAndGet(builder: StringBuilder, first: String, second: String): String{
    return builder.append(first).append(second).toString()
}

fun appendBooleanAndTextAndGet(builder: StringBuilder, value: Boolean, text: String): String{
    return builder.append(value).append(text).toString()
}

/**
 * Same layout as formatInts, but the builder is returned so the caller can keep appending.
 */
fun newFormatIntsBuilder(firstValue: Int, secondValue: Int, prefix: String, firstSuffix: String, secondSuffix: String): java.lang.StringBuilder =
    java.lang.StringBuilder(prefix).append(firstValue).append(firstSuffix).append(secondValue).append(secondSuffix)

fun newJoinIntBuilder(intValue: Int, firstText: String, secondText: String): java.lang.StringBuilder =
    java.lang.StringBuilder(firstText).append(intValue).append(secondText)

/**
 * checkNotNullParameter throws and names the argument when sequence or other is null. Neither of
 * them is appended, only text, and a null text appends "null".
 */
fun newStringBuilderCheckingSequences(sequence: CharSequence?, sequenceName: String, other: CharSequence?, otherName: String, text: CharSequence?): java.lang.StringBuilder {
    Intrinsics.checkNotNullParameter(sequence, sequenceName)
    Intrinsics.checkNotNullParameter(other, otherName)
    return java.lang.StringBuilder().append(text)
}

/**
 * Same check as above, but the second required argument is a one-parameter function, which is
 * never called.
 */
fun newStringBuilderCheckingFunction(sequence: CharSequence?, sequenceName: String, function: Function1<*, *>?, functionName: String, text: CharSequence?): java.lang.StringBuilder {
    Intrinsics.checkNotNullParameter(sequence, sequenceName)
    Intrinsics.checkNotNullParameter(function, functionName)
    return java.lang.StringBuilder().append(text)
}

fun newStringBuilderCheckingFunction2(sequence: CharSequence?, sequenceName: String, function: Function2<*, *, *>?, functionName: String, text: CharSequence?): java.lang.StringBuilder {
    Intrinsics.checkNotNullParameter(sequence, sequenceName)
    Intrinsics.checkNotNullParameter(function, functionName)
    return java.lang.StringBuilder().append(text)
}

fun newStringBuilderAppend(text: String): java.lang.StringBuilder =
    java.lang.StringBuilder().append(text)

fun newStringBuilderAppendOf2(firstText: String, secondText: String): java.lang.StringBuilder =
    java.lang.StringBuilder().append(firstText).append(secondText)

/**
 * The long goes between the texts even though it is the last parameter: "Took ", " ms" and 40 give
 * "Took 40 ms".
 */
fun newJoinLongBuilder(firstText: String, secondText: String, longValue: Long): java.lang.StringBuilder =
    java.lang.StringBuilder(firstText).append(longValue).append(secondText)

fun newStringBuilderAppendOf3(firstText: String, secondText: String, thirdText: String): java.lang.StringBuilder =
    java.lang.StringBuilder().append(firstText).append(secondText).append(thirdText)

fun newStringBuilderAppendOf5(firstText: String, secondText: String, thirdText: String, fourthText: String, fifthText: String): java.lang.StringBuilder =
    java.lang.StringBuilder(firstText).append(secondText).append(thirdText).append(fourthText).append(fifthText)
