/*
 * Lets a signed-in Firebase user set a new password. The two password fields are watched as Rx
 * streams, and their combined focus and text pairs go to three consumers, each given this
 * fragment. The OK button sends the confirmation field's text to the current FirebaseAuth user.
 * The completion callback then hides the progress bar and either pops back or shows an error
 * dialog. The subscriptions are made in onCreateView, kept in viewDisposables and cleared in
 * onDestroyView.
 */
package com.miretra.diary.ui.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import com.miretra.diary.R
import com.miretra.diary.databinding.AppbarLayoutBinding
import com.miretra.diary.databinding.EmailSetPasswordFragmentBinding
import com.miretra.diary.settings.AppSettingProvider
import com.miretra.diary.ui.base.BackPressHandleFragment
import com.miretra.diary.ui.dialog.DialogHelper
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth
import garbenex.lib.log.logger.L
import garbenex.lib.utils.extension.closeSoftKeyboard
import com.jakewharton.rxbinding4.view.focusChanges
import com.jakewharton.rxbinding4.widget.textChanges
import garbenex.lib.utils.extension.AndroidDisposable
import garbenex.lib.utils.extension.click
import garbenex.lib.utils.extension.plusAssign
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.Observables
import app.login.EmailSetPasswordButtonConsumer
import app.login.EmailSetPasswordConfirmConsumer
import app.login.EmailSetPasswordPasswordConsumer
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

class EmailSetPasswordFragment : BackPressHandleFragment() {

    private val appSettingProvider: AppSettingProvider by inject()
    private val viewModel: EmailLoginViewModel by viewModel()
    lateinit var binding: EmailSetPasswordFragmentBinding
    lateinit var bindingAppBar: AppbarLayoutBinding

    private val disposables = AndroidDisposable()
    /**
     * Holds every subscription made in onCreateView; it is cleared rather than disposed, so it can
     * take new subscriptions when the view is created again.
     */
    private val viewDisposables = CompositeDisposable()

    override fun onDestroyView() {
        // Clearing before super stops the consumers from reacting while the bound views are being
        // torn down.
        viewDisposables.clear()
        super.onDestroyView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        binding = EmailSetPasswordFragmentBinding.inflate(inflater)
        // The app bar is bound from the same root view, so the fragment's layout must contain the
        // app bar layout's views.
        bindingAppBar = AppbarLayoutBinding.bind(binding.root)

        (activity as AppCompatActivity).apply {
            setSupportActionBar(bindingAppBar.toolbar)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)

            bindingAppBar.toolbar.apply {
                title = getString(R.string.account_pw_change)
                setTitleTextColor(ContextCompat.getColor(requireContext(), R.color.gray_bom_gray_100))
                setNavigationOnClickListener { findNavController().navigateUp() }
            }

        }

        binding.okButton.click {
            // 이메일로 비밀번호 변경 성공 콜백함수
            updatePassword()
            Timber.i("EmailSetPasswordFragment", "$viewModel")
        }

        // 비밀번호 조건
        val passwordFocusChanges: Observable<Boolean> = binding.passwordEditText.focusChanges()
        val passwordTextWatcher = binding.passwordEditText.textChanges()

        // combineLatest emits only after both streams have emitted once; rxbinding's focus and
        // text streams emit their current value on subscribe, so the consumer gets a first pair at
        // once and then one on every focus or text change.
        viewDisposables.add(Observables.combineLatest(passwordFocusChanges, passwordTextWatcher)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(EmailSetPasswordPasswordConsumer(this)))

        //비밀번호 조건2
        val password2FocusChanges: Observable<Boolean> = binding.password2EditText.focusChanges()
        val password2TextWatcher = binding.password2EditText.textChanges()

        viewDisposables.add(Observables.combineLatest(password2FocusChanges, password2TextWatcher)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(EmailSetPasswordConfirmConsumer(this)))

        //버튼 활성화
        val passwordEdit = binding.passwordEditText.textChanges()
        val confirmEdit = binding.password2EditText.textChanges()

        // Emits the latest password and confirmation text pair whenever either field changes, for
        // the consumer to decide the button state from.
        viewDisposables.add(Observables.combineLatest(passwordEdit, confirmEdit)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(EmailSetPasswordButtonConsumer(this)))


        return binding.root
    }

    // on success back to the account settings
    fun updatePassword() {
        binding.progressBar.visibility = View.VISIBLE

        // With no signed-in user, currentUser is null, nothing is sent and the progress bar stays
        // visible, because no completion callback will ever run.
        FirebaseAuth.getInstance().currentUser
            ?.updatePassword(
                binding.password2EditText.text.toString()
            )
            ?.addOnCompleteListener { onUpdatePasswordComplete(it) }
    }

    /**
     * Task completion listeners added without an executor run on the main thread, so touching the
     * views here is allowed; p0 carries the outcome of the password update.
     */
    fun onUpdatePasswordComplete(p0: Task<*>) {
        binding.progressBar.visibility = View.GONE
        if (p0.isSuccessful) {
            L.d("Success")
            activity?.let { (it as? AppCompatActivity)?.closeSoftKeyboard() }
            // The keyboard is closed first so it does not stay open over the previous screen after
            // the pop.
            findNavController().popBackStack()
        } else if (context != null && !childFragmentManager.isStateSaved) {
            DialogHelper.getFirebaseAuthExceptionDialog(context, p0.exception)?.show(childFragmentManager, "dialog")
        }
    }
}
