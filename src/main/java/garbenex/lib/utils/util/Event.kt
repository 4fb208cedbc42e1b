package garbenex.lib.utils.util

/**
 * 1회 처리하는 데이터 Wrapper.
 * 데이터 handling 여부 제어 가능
 *
 * usage
 *
 * class RegistrationViewModel : ViewModel() {
 *     private val _navigateToNextScreen = MutableLiveData<Event<Boolean>>()
 *     val navigateToNextScreen: LiveData<Event<Boolean>> = _navigateToNextScreen
 *
 *     fun onUserRegistered() {
 *         // ...
 *         _navigateToNextScreen.value = Event(true)
 *     }
 * }
 *
 * fun onViewCreated(...) {
 *     // ...
 *     registrationViewModel.navigateToNextScreen.observe(viewLifecycleOwner, EventObserver { event ->
 *         if (event) {
 *             findNavController().navigate(R.id.nextScreen)
 *         }
 *     })
 * }
 */
open class Event<out T>(private val content: T) {

    /**
     * Set once and never reset. After the first getContentIfNotHandled call, every later call
     * returns null.
     */
    var hasBeenHandled = false
        private set // Allow external read but not write

    /**
     * Returns the content and prevents its use again.
     */
    fun getContentIfNotHandled(): T? = if (hasBeenHandled) null else {
        // Marked before returning, so only the first caller receives the content. Use peekContent
        // to read it again.
        hasBeenHandled = true
        content
    }

    /**
     * Returns the content, even if it's already handled.
     */
    fun peekContent(): T = content
}
