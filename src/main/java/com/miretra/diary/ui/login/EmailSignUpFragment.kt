/*
 * Runs the email sign-up screen. Pressing the button opens an agreement dialog, and accepting it
 * reads the email and password and passes them to EmailSignUpViewModel. The result comes back to
 * onCreateUserResult, which shows or hides loading, navigates to the bottom-nav destination with a
 * new-account flag, or signs out of Firebase and shows an error dialog. Each field's focus and
 * text streams, and a combined stream of all three texts, feed consumer objects that receive this
 * fragment. Those subscriptions live in one container that is disposed when the view is destroyed.
 */
package com.miretra.diary.ui.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.miretra.diary.R
import com.miretra.diary.databinding.AppbarLayoutBinding
import com.miretra.diary.databinding.EmailSignUpFragmentBinding
import com.miretra.diary.settings.AppSettingProvider
import com.miretra.diary.ui.dialog.AgreementDialogFragment
import com.miretra.diary.ui.dialog.DialogHelper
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
import io.reactivex.rxjava3.kotlin.Observables
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.login.EmailSignUpEmailConsumer
import app.login.EmailSignUpPasswordConsumer
import app.login.FormValidityConsumer
import app.login.PasswordMatchConsumer

class EmailSignUpFragment : BackPressHandleFragment() {

    val viewModel: EmailSignUpViewModel by viewModel()
    private val appSettingProvider: AppSettingProvider by inject()

    /**
     * Collects every subscription made in onCreateView so that one dispose call in onDestroyView
     * ends them all together.
     */
    private val disposables = AndroidDisposable()
    /**
     * Assigned in onCreateView, so setLoading and requestCreateUser may only run after that, or
     * lateinit access throws.
     */
    lateinit var binding: EmailSignUpFragmentBinding
    lateinit var bindingAppBar: AppbarLayoutBinding

    /**
     * Plain equality, so two nulls count as the same, while null and an empty string do not.
     */
    internal fun isSamePassword(password: String?, password2: String?): Boolean = password == password2

    internal fun isValidEmail(email: String): Boolean = RegexUtil.isEmail(email)

    internal fun isValidPassword(password: String): Boolean = RegexUtil.isPasswordComplex(password)

    /**
     * Locks all three fields and the button together while a request runs, so the input cannot be
     * edited or submitted again before the result arrives.
     */
    fun setLoading(isLoading: Boolean) {
        binding.progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
        binding.emailEditText.isEnabled = !isLoading
        binding.passwordEditText.isEnabled = !isLoading
        binding.password2EditText.isEnabled = !isLoading
        binding.loginButton.isEnabled = !isLoading
    }

    fun showAgreementDialog() {
        val target = this

        val dialog = AgreementDialogFragment.newInstance()
        // Account creation starts only from this callback, so closing the dialog any other way
        // creates nothing.
        dialog.onClick = { requestCreateUser() }
        dialog.show(target.childFragmentManager, "dialog")
    }

    fun requestCreateUser() {
        val fragment = this
        // The fields are read when the agreement is accepted, not when the button was pressed.
        val email = fragment.binding.emailEditText.text.toString()
        val password = fragment.binding.passwordEditText.text.toString()
        val viewModel = fragment.viewModel
        val viewLifecycleOwner = fragment.viewLifecycleOwner
        viewModel.requestCreateUser(email, password, viewLifecycleOwner, Observer { fragment.onCreateUserResult(it) })
    }

    /**
     * Result of the account creation (EmailSignUpViewModel.requestCreateUser): loading, then
     * whether a new account was made, or the error.
     */
    fun onCreateUserResult(value: Any?) {
        // The cast expects a Resource, and a value of any other type throws ClassCastException
        // here.
        val resource = value as Resource<*>
        val f = this
        when {
            resource.isLoading() -> {
                f.setLoading(true)
            }
            resource.isSuccess() -> {
                f.setLoading(false)
                // Null data falls back to false, so a success with no data navigates with
                // isNewUser set to false.
                val createdNewAccount = resource.data as Boolean? ?: false
                val navController = f.findNavController()
                val currentDestination = navController.currentDestination
                // Navigates only while this fragment is still the current destination, because
                // NavController throws for an action unknown to some other destination, for
                // example after the user has already left this screen.
                if (currentDestination != null && currentDestination.id == R.id.emailSignUpFragment) {
                    navController.navigate(EmailSignUpFragmentDirections.actionEmailSignUpFragmentToBottomNavFragment(createdNewAccount))
                }
            }
            resource.isError() -> {
                f.setLoading(false)
                L.e(resource.exception)
                // Any failed attempt ends with a Firebase sign-out, so no signed-in user remains
                // from it.
                FirebaseAuth.getInstance().signOut()

                // The helper may return null, and in that case no dialog is shown.
                DialogHelper.getFirebaseAuthExceptionDialog(f.context, resource.exception)
                    ?.show(f.childFragmentManager, "dialog")
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = EmailSignUpFragmentBinding.inflate(inflater)
        // The app bar views are bound from the same root, so the toolbar must be part of this
        // fragment's layout.
        bindingAppBar = AppbarLayoutBinding.bind(binding.root)

        // The cast throws if the host activity is not an AppCompatActivity.
        val currentActivity = (activity as AppCompatActivity)
        currentActivity.setSupportActionBar(bindingAppBar.toolbar)

        currentActivity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        bindingAppBar.toolbar.title = getString(R.string.sign_up_title)
        bindingAppBar.toolbar.setTitleTextColor(ContextCompat.getColor(requireContext(), R.color.gray_bom_gray_100))
        bindingAppBar.toolbar.setNavigationOnClickListener { findNavController().navigateUp() }

        // The agreement comes first; accepting it creates the account.
        binding.loginButton.click { showAgreementDialog() }

        // RxBinding's focus and text streams emit their current value on subscribe, so
        // combineLatest delivers a first pair at once and then one pair each time either stream
        // changes.
        disposables += Observables.combineLatest(binding.emailEditText.focusChanges(), binding.emailEditText.textChanges())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(EmailSignUpEmailConsumer(this))
        disposables += Observables.combineLatest(binding.passwordEditText.focusChanges(), binding.passwordEditText.textChanges())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(EmailSignUpPasswordConsumer(this))
        disposables += Observables.combineLatest(binding.password2EditText.focusChanges(), binding.password2EditText.textChanges())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(PasswordMatchConsumer(this))

        // Emits the latest text of all three fields whenever any one of them changes.
        disposables += Observables.combineLatest(
            binding.emailEditText.textChanges(),
            binding.passwordEditText.textChanges(),
            binding.password2EditText.textChanges(),
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(FormValidityConsumer(this))

        return binding.root
    }

    override fun onDestroyView() {
        // Disposed before super so that no consumer reacts to events once the view is being torn
        // down.
        disposables.dispose()
        super.onDestroyView()
    }
}
