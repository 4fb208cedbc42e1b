package com.miretra.diary.ui.record

// Pairs elements by index; returns an empty list when the sizes differ.
internal fun <T, U> List<T>.toPairListWith(other: List<U>): List<Pair<T, U>> =
    if (size != other.size) {
        arrayListOf()
    } else {
        // For example, [a, b] with [1, 2] gives [(a, 1), (b, 2)].
        mapIndexed { index, item -> item to other[index] }
    }
