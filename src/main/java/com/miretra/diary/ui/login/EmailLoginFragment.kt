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
import com.miretra.diary.databinding.EmailLoginFragmentBinding
import com.miretra.diary.settings.AppSettingProvider
import com.miretra.diary.ui.base.BackPressHandleFragment
import com.jakewharton.rxbinding4.view.focusChanges
import com.jakewharton.rxbinding4.widget.textChanges
import garbenex.lib.utils.extension.AndroidDisposable
import garbenex.lib.utils.extension.click
import garbenex.lib.utils.extension.plusAssign
import garbenex.lib.utils.util.RegexUtil
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.Observables
import app.login.EmailLoginButtonConsumer
import app.login.EmailLoginClickHandler
import app.login.EmailLoginEmailConsumer
import app.login.EmailLoginPasswordConsumer
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Email sign-in screen. Login and reset-email taps go to EmailLoginClickHandler with codes 0 and
 * 1, and field checks are driven by Rx streams.
 */
class EmailLoginFragment : BackPressHandleFragment() {

    lateinit var bindingAppBar: AppbarLayoutBinding
    private lateinit var binding: EmailLoginFragmentBinding

    private val appSettingProvider: AppSettingProvider by inject()
    private val viewModel: EmailLoginViewModel by viewModel()

    private val disposables = AndroidDisposable()

    private fun isValidEmail(email: String): Boolean = RegexUtil.isEmail(email)

    /**
     * Inputs and the login button stay disabled while a request runs, so they can't be edited or
     * submitted again.
     */
    private fun setLoading(isLoading: Boolean) {
        with(binding) {
            progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
            emailEditText.isEnabled = !isLoading
            passwordEditText.isEnabled = !isLoading
            loginButton.isEnabled = !isLoading
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = EmailLoginFragmentBinding.inflate(inflater)
        // The app bar is bound onto this fragment's root view, so the toolbar must be part of the
        // inflated layout.
        bindingAppBar = AppbarLayoutBinding.bind(binding.root)

        (activity as AppCompatActivity).apply {
            setSupportActionBar(bindingAppBar.toolbar)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }
        bindingAppBar.toolbar.apply {
            title = getString(R.string.sign_in_with_email)
            setTitleTextColor(ContextCompat.getColor(requireContext(), R.color.gray_bom_gray_100))
            // Navigation moves up the nav graph instead of finishing the activity.
            setNavigationOnClickListener {
                findNavController().navigateUp()
            }
        }

        binding.loginButton.click(EmailLoginClickHandler(this, 0))
        binding.sendResetEmailTextView.click(EmailLoginClickHandler(this, 1))

        // RxBinding focus and text streams emit their current values on subscribe, so
        // combineLatest emits once right away and again on every focus or text change.
        disposables += Observables.combineLatest(
            binding.emailEditText.focusChanges(),
            binding.emailEditText.textChanges()
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(EmailLoginEmailConsumer(this))

        disposables += Observables.combineLatest(
            binding.passwordEditText.focusChanges(),
            binding.passwordEditText.textChanges()
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(EmailLoginPasswordConsumer(this))

        // The login button consumer runs again whenever either field's text changes.
        disposables += Observables.combineLatest(
            binding.emailEditText.textChanges(),
            binding.passwordEditText.textChanges()
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(EmailLoginButtonConsumer(this))

        return binding.root
    }
}
