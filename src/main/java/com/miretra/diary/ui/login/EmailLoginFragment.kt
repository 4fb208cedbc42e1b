/*
 * Email and password sign-in screen. onCreateView sets up the toolbar, routes the login and
 * reset-email taps to EmailLoginClickHandler with codes 0 and 1, and subscribes three combined
 * RxBinding streams to consumers that are given this fragment. onLoginResult takes the sign-in
 * Resource and switches the loading state. On success it may reset local data, schedule a first
 * Firestore sync, store the uid and provider, and navigate on; on error it signs out and shows a
 * dialog. View subscriptions are kept in viewDisposables and cleared in onDestroyView.
 */
package com.miretra.diary.ui.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkRequest
import com.miretra.diary.R
import com.miretra.diary.databinding.AppbarLayoutBinding
import com.miretra.diary.databinding.EmailLoginFragmentBinding
import com.miretra.diary.settings.AppSettingProvider
import com.miretra.diary.ui.dialog.DialogHelper
import com.miretra.diary.ui.main.ResourceLogObserver
import com.miretra.diary.ui.workers.FirestoreFirstSyncWorker
import com.google.firebase.auth.EmailAuthProvider
import com.google.firebase.auth.FirebaseAuth
import garbenex.lib.log.logger.L
import garbenex.lib.utils.resource.Resource
import com.miretra.diary.ui.base.BackPressHandleFragment
import com.jakewharton.rxbinding4.view.focusChanges
import com.jakewharton.rxbinding4.widget.textChanges
import garbenex.lib.utils.extension.AndroidDisposable
import garbenex.lib.utils.extension.click
import garbenex.lib.utils.extension.plusAssign
import garbenex.lib.utils.util.RegexUtil
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.Observables
import io.reactivex.rxjava3.kotlin.plusAssign
import app.login.EmailLoginButtonConsumer
import app.login.EmailLoginClickHandler
import app.login.EmailLoginEmailConsumer
import app.login.EmailLoginPasswordConsumer
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class EmailLoginFragment : BackPressHandleFragment() {

    /**
     * Assigned in onCreateView; setLoading or onLoginResult called before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var bindingAppBar: AppbarLayoutBinding
    lateinit var binding: EmailLoginFragmentBinding

    val appSettingProvider: AppSettingProvider by inject()
    val viewModel: EmailLoginViewModel by viewModel()

    private val disposables = AndroidDisposable()
    /**
     * Holds subscriptions that belong to the current view; clear() disposes them but keeps the
     * container usable when the view is created again.
     */
    private val viewDisposables = CompositeDisposable()

    fun isValidEmail(email: String): Boolean = RegexUtil.isEmail(email)

    /**
     * Disables both fields and the button while a request is in flight, so the form cannot be sent
     * twice.
     */
    fun setLoading(isLoading: Boolean) {
        with(binding) {
            progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
            emailEditText.isEnabled = !isLoading
            passwordEditText.isEnabled = !isLoading
            loginButton.isEnabled = !isLoading
        }
    }

    /**
     * Result of the e-mail sign-in (EmailLoginClickHandler 0): loading, then the uid or the error.
     */
    fun onLoginResult(value: Any?) {
        // Any value that is not a Resource throws ClassCastException here.
        val resource = value as Resource<*>
        val f = this
        L.d("onSuccess")

        when {
            resource.isLoading() -> {
                f.setLoading(true)
            }
            resource.isSuccess() -> {
                f.setLoading(false)
                // A success is expected to carry a non-null String uid; otherwise !! or the cast
                // throws.
                val uid = resource.data!! as String
                val exitsLastUid = uid.isNotEmpty()
                val settingProvider = f.appSettingProvider
                val lastUid = settingProvider.lastUid
                val lastUidWasEmpty = lastUid.isEmpty()

                // Resets only when the account changes. A stored "a" and a new "b" trigger the
                // reset; a stored "" (first login) or the same uid does not.
                if (exitsLastUid && !lastUidWasEmpty && lastUid != uid) {
                    f.viewModel.resetAllData(f.viewLifecycleOwner, ResourceLogObserver(3))
                }

                // the stored uid is read again, resetting the data may have changed it
                if (uid.isNotEmpty() && settingProvider.lastUid.isEmpty()) {
                    // The sync work is enqueued only while the fragment still has a context.
                    val ctx = f.context
                    if (ctx != null) {
                        val workRequest: WorkRequest = OneTimeWorkRequest.Builder(FirestoreFirstSyncWorker::class.java)
                            .build()
                        WorkManager.getInstance(ctx).enqueue(workRequest)
                    }
                }

                // Written only after both checks above, because they compare against the previous
                // value; storing it earlier would make lastUid equal uid and skip both the reset
                // and the first sync.
                settingProvider.lastUid = uid
                settingProvider.lastLoginProvider = EmailAuthProvider.PROVIDER_ID
                val navController = f.findNavController()
                val currentDestination = navController.currentDestination
                // Navigates only while this screen is still the current destination, because
                // navigating with this action from any other destination throws
                // IllegalArgumentException.
                if (currentDestination != null && currentDestination.id == R.id.emailLoginFragment) {
                    navController.navigate(EmailLoginFragmentDirections.actionEmailLoginFragmentToBottomNavFragment(false))
                }
            }
            resource.isError() -> {
                f.setLoading(false)
                L.e("${resource.exception}")

                // Sign-out happens only while the fragment is attached.
                if (f.context != null) {
                    FirebaseAuth.getInstance().signOut()
                }

                // The helper may return null, and then no dialog is shown.
                DialogHelper.getFirebaseAuthExceptionDialog(f.context, resource.exception)
                    ?.show(f.childFragmentManager, "dialog")
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = EmailLoginFragmentBinding.inflate(inflater)
        // The app bar views are bound from the same root view as the fragment layout.
        bindingAppBar = AppbarLayoutBinding.bind(binding.root)

        (activity as AppCompatActivity).apply {
            setSupportActionBar(bindingAppBar.toolbar)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }
        bindingAppBar.toolbar.apply {
            title = getString(R.string.sign_in_with_email)
            setTitleTextColor(ContextCompat.getColor(requireContext(), R.color.gray_bom_gray_100))
            setNavigationOnClickListener {
                findNavController().navigateUp()
            }
        }

        // Code 0 starts sign-in, and its results reach onLoginResult; code 1 belongs to the
        // reset-email link.
        binding.loginButton.click(EmailLoginClickHandler(this, 0))
        binding.sendResetEmailTextView.click(EmailLoginClickHandler(this, 1))

        // combineLatest waits for both sources to emit. RxBinding's focusChanges and textChanges
        // emit their current value on subscription, so the consumer gets a first pair at once.
        viewDisposables += Observables.combineLatest(
            binding.emailEditText.focusChanges(),
            binding.emailEditText.textChanges()
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(EmailLoginEmailConsumer(this))

        viewDisposables += Observables.combineLatest(
            binding.passwordEditText.focusChanges(),
            binding.passwordEditText.textChanges()
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(EmailLoginPasswordConsumer(this))

        // The button consumer receives both texts together and runs again on an edit to either
        // field.
        viewDisposables += Observables.combineLatest(
            binding.emailEditText.textChanges(),
            binding.passwordEditText.textChanges()
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(EmailLoginButtonConsumer(this))

        return binding.root
    }

    override fun onDestroyView() {
        // Subscriptions are dropped with the view, so a recreated view does not keep the old
        // observers.
        viewDisposables.clear()
        super.onDestroyView()
    }
}
