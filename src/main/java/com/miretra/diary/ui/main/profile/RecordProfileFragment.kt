/*
 * Sets up the profile screen and routes its user input and data updates to separate helper classes
 * that each receive this fragment. onCreateView inflates the layout and binds the app bar from the
 * same root. It makes that toolbar the activity's action bar and wires clicks, text-change streams
 * and two view-model observers. When the view is created, the status bar is animated to white and
 * the previous colour is kept. closeScreen restores that colour before popping the back stack, and
 * the Rx subscriptions are disposed when the view is destroyed.
 */
package com.miretra.diary.ui.main.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.miretra.diary.R
import com.miretra.diary.databinding.AppbarLayoutBinding
import com.miretra.diary.databinding.RecordProfileFragmentBinding
import com.miretra.diary.settings.AppSettingProvider
import com.miretra.diary.ui.base.BackPressHandleFragment
import com.miretra.diary.ui.base.setOnBackPress
import com.google.firebase.auth.FirebaseAuth
import com.jakewharton.rxbinding4.widget.textChanges
import garbenex.lib.utils.extension.AndroidDisposable
import garbenex.lib.utils.extension.animateStatusBarColor
import garbenex.lib.utils.extension.click
import garbenex.lib.utils.extension.closeSoftKeyboard
import garbenex.lib.utils.extension.plusAssign
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.threeten.bp.LocalDate

class RecordProfileFragment : BackPressHandleFragment() {
    /**
     * Assigned in onCreateView, so showProgress or closeScreen called before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: RecordProfileFragmentBinding
    private val appSettingProvider by inject<AppSettingProvider>()
    /**
     * Collects the two text-change subscriptions made in onCreateView; they are disposed in
     * onDestroyView, not onDestroy.
     */
    private val disposables = AndroidDisposable()
    val navArgs: RecordProfileFragmentArgs by navArgs()

    private val viewModel: RecordProfileViewModel by viewModel()
    private val firebaseAuth = FirebaseAuth.getInstance()

    lateinit var bindingAppBar: AppbarLayoutBinding
    var birthday: LocalDate? = null

    /**
     * Colour returned by animateStatusBarColor in onViewCreated; while it is null, closeScreen
     * leaves the status bar as it is.
     */
    private var statusBarColor: Int? = null

    /**
     * While progress is true, the confirm button is disabled so it cannot be pressed again until
     * progress is turned off.
     */
    fun showProgress(progress: Boolean) {
        binding.progressBar.isVisible = progress
        binding.confirmButton.isEnabled = !progress
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = RecordProfileFragmentBinding.inflate(inflater)
        // The app bar views sit inside the fragment's own layout, so they are bound from that root
        // instead of being inflated separately.
        bindingAppBar = AppbarLayoutBinding.bind(binding.root)
        (activity as AppCompatActivity).apply {
            setSupportActionBar(bindingAppBar.toolbar)
            supportActionBar?.apply {
                setDisplayHomeAsUpEnabled(true)
                // With isPop true, the up arrow is replaced by the close icon; with false, the
                // default indicator stays.
                if (navArgs.isPop) {
                    setHomeAsUpIndicator(R.drawable.icon_close)
                }
            }
            bindingAppBar.toolbar.title = getString(R.string.account_profile)
            bindingAppBar.toolbar.setTitleTextColor(ContextCompat.getColor(requireContext(), R.color.gray_bom_gray_100))
        }
        bindingAppBar.toolbar.setNavigationOnClickListener(RecordProfileClickListener(this))
        // The integer passed to ProfileClickListener tells it which view was clicked; this screen
        // uses 0, 2, 3, 4, 5 and 6.
        binding.confirmButton.click(ProfileClickListener(this, 0))
        binding.birthdayEditText.click(ProfileClickListener(this, 2))
        binding.contentLayout.click(ProfileClickListener(this, 3))
        // RxBinding's textChanges emits the field's current text as soon as it is subscribed, and
        // then each later edit.
        disposables += binding.birthdayEditText.textChanges()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(DisplayNameTextConsumer(this))
        binding.closeImageView.click(ProfileClickListener(this, 4))
        binding.genderEditText.click(ProfileClickListener(this, 5))
        disposables += binding.genderEditText.textChanges()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BirthdayTextConsumer(this))
        binding.closeImageView2.click(ProfileClickListener(this, 6))
        // Both observers are bound to viewLifecycleOwner, so they stop getting updates once the
        // view is destroyed.
        viewModel.getUpdateProfileComplete().observe(viewLifecycleOwner, UserInfoObserver(this, 0))
        viewModel.observeUserInfoItem(viewLifecycleOwner, UserInfoObserver(this, 1))

        setOnBackPress(RecordProfileRefreshAction(this))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val whiteColor = ContextCompat.getColor(requireContext(), android.R.color.white)
        // The colour returned is the one before the change, kept so closeScreen can put it back.
        statusBarColor = activity?.animateStatusBarColor(whiteColor)
    }

    override fun onDestroyView() {
        // Disposed before super so no text-change callback reaches the binding after the view is
        // torn down.
        disposables.dispose()
        super.onDestroyView()
    }

    /**
     * Hides the keyboard and restores the status bar colour before popping, while the activity
     * still shows this screen.
     */
    fun closeScreen() {
        activity?.closeSoftKeyboard()
        statusBarColor?.let {
            activity?.animateStatusBarColor(it)
        }
        findNavController().popBackStack()
    }
}
