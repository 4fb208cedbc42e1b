/*
 * Base class for event-driven use cases: events from the constructor or from sendEvent are set on
 * the UI thread, and the LiveData from asLiveData runs the subclass's doTask for each event and
 * forwards the LiveData it returns. Subclasses usually build one result with createLiveData, post
 * to it from onIoThread work and return it. The latest action stays observed forever by a logging
 * observer until a new event replaces it or release is called. release also disposes any Rx
 * disposables added through addDisposable.
 */
package garbenex.lib.domain

import android.annotation.SuppressLint
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.switchMap
import garbenex.lib.log.logger.L
import garbenex.lib.utils.AppExecutors
import garbenex.lib.utils.extension.AndroidDisposable
import garbenex.lib.utils.resource.Resource
import io.reactivex.rxjava3.disposables.Disposable
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

abstract class UseCase<RESULT, SEND_EVENT>(initValue: SEND_EVENT? = null, var name: String? = null) : KoinComponent {
    internal val events = MutableLiveData<SEND_EVENT>()
    val trigger : LiveData<SEND_EVENT> = events
    /**
     * Keeps asLiveData returning the same chain, so repeated calls do not build a second switchMap
     * over events.
     */
    internal var cachedLiveData: LiveData<RESULT>? = null

    // Without a name, the tag is labelled with the caller's class and method taken from the stack.
    internal val tag = "USECASE ${javaClass.simpleName}[${name ?: this.hashCode()}]".let { defaultTag ->
        if (name != null) return@let defaultTag
        val elem = Thread.currentThread().stackTrace

        // When a frame exists at index 6, its class's last dotted segment and its method name form
        // the label, e.g. com.app.HomeViewModel.load gives [HomeViewModel:load].
        if (elem.size > 6) {
            elem[6].run {
                val clsName = className.split('.').last()

                "USECASE ${this@UseCase.javaClass.simpleName}[$clsName:$methodName]"
            }
        } else {
            defaultTag
        }
    }

    /**
     * Resolved from Koin on first use, which is already the init block's onUiThread call, so Koin
     * must be started before any use case is constructed.
     */
    private val appExecutors by inject<AppExecutors>()

    private val disposables = AndroidDisposable()

    init {
        L.d("$tag +++ with $initValue")

        initValue?.apply {
            onUiThread { events.value = this }
        }
    }

    @SuppressLint("RestrictedApi")
    fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    // switchMap (lifecycle >= 2.6) runs its lambda at once when the source already holds a value; the
    // uninitialised mediator in between keeps doTask to one run per event, started on observation.
    fun asLiveData(): LiveData<RESULT> = cachedLiveData ?: MediatorLiveData<SEND_EVENT>().apply {
        addSource(events) { value = it }
    }.switchMap {
        val action = doTask(it)

        // Detaching the previous action first leaves one forever-observer at a time; otherwise
        // every past action would stay observed.
        currentAction?.removeObserver(actionObserver)
        action.observeForever(actionObserver)
        currentAction = action

        action
    }.also { cachedLiveData = it }

    fun createLiveData(): MutableLiveData<RESULT> {
        return MutableLiveData()
    }

    val eventValue: SEND_EVENT? get() = events.value

    fun onIoThread(func: () -> Unit) = appExecutors.onIoThread(func)

    fun onNetworkIoThread(func: () -> Unit) = appExecutors.onNetworkIoThread(func)

    fun onUiThread(func: () -> Unit) = appExecutors.onUiThread(func)

    open fun release() {
        L.d("$tag --- release")

        disposables.dispose()

        currentAction?.removeObserver(actionObserver)
    }

    private var currentAction: LiveData<RESULT>? = null

    /**
     * resultSourceObserver is read only when a value arrives, which is after construction, so
     * declaring it below this line is fine.
     */
    private val actionObserver = Observer<RESULT> { resultSourceObserver(it) }

    private val resultSourceObserver: (RESULT) -> Unit = {
        when(it) {
            is Resource<*> -> L.i("SUCCESS ${it.status} $it $this in resultSource.observe")
            else -> L.d("$tag OTHER ${it.toString()}")
        }
    }

    abstract fun doTask(eventValue: SEND_EVENT): LiveData<RESULT>

    fun sendEvent(event: SEND_EVENT?) {
        L.i("$tag received : $event ")
        // Null events are logged and dropped, so doTask never receives null from here.
        if (event != null) {
            onUiThread { this.events.value = (event) }
        } else {
            L.e("$tag received : null")
        }
    }
    companion object {
        fun <SEND_EVENT> logSuccess(useCase: UseCase<*, *>, data: Any?, any : SEND_EVENT) {
            with(useCase) {
                if (any is List<*>) {
                    L.i("$tag SUCCESS List Size : ${any.size}")

                    any.forEach {
                        L.d("$tag SUCCESS $it")
                    }
                }
                else if (any is Map<*, *>) {
                    L.i("$tag SUCCESS Map Size : ${any.size}")

                    any.forEach {
                        L.d("$tag SUCCESS $it")
                    }

                } else {
                    L.i("$tag SUCCESS $data")
                }
            }
        }
    }
}
