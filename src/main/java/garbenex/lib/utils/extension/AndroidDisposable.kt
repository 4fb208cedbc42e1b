/*
 * Collects Rx subscriptions in a CompositeDisposable created on first add; clear cancels them but
 * keeps the container, while dispose also drops it.
 */
package garbenex.lib.utils.extension

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

class AndroidDisposable {
    private var disposables: CompositeDisposable? = null

    fun add(disposable: Disposable) {
        if (disposables == null) {
            disposables = CompositeDisposable()
        }
        disposables?.add(disposable)
    }

    fun dispose() {
        disposables?.clear()

        if (disposables?.isDisposed != true) {
            disposables?.dispose()
        }
        // Dropping the container lets a later add create a fresh one.
        disposables = null
    }


    fun clear() {
        disposables?.clear()
    }

}
