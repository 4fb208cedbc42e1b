/*
 * Kotlin shorthands for registering a Disposable with an AndroidDisposable; the += form ignores
 * null.
 */
@file:JvmName("AndroidDisposableKt")

package garbenex.lib.utils.extension

import io.reactivex.rxjava3.disposables.Disposable

fun Disposable.addTo(androidDisposable: AndroidDisposable) = apply { androidDisposable.add(this) }

operator fun AndroidDisposable.plusAssign(disposable: Disposable?) {
    disposable?.let { this.add(disposable) }
}
