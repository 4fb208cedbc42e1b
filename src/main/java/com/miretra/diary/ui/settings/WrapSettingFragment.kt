/*
 * Runs the settings screen. It installs the toolbar as the activity's action bar with a close
 * icon, and sends both the toolbar's navigation click and the system back press through goBack. On
 * a fresh creation it can forward straight to alarm settings when its navigation argument asks for
 * it. onViewCreated turns the status bar white and stores whatever animateStatusBarColor returns.
 * goBack passes that stored value back to animateStatusBarColor before popping the back stack, so
 * it skips the status-bar step if called before the view was created.
 */
package com.miretra.diary.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.miretra.diary.R
import com.miretra.diary.databinding.AppbarLayoutBinding
import com.miretra.diary.databinding.WrapSettingFragmentBinding
import com.miretra.diary.ui.base.BackPressHandleFragment
import com.miretra.diary.ui.base.setOnBackPress
import garbenex.lib.log.logger.L
import garbenex.lib.utils.extension.animateStatusBarColor

class WrapSettingFragment : BackPressHandleFragment() {

    private lateinit var appBarBinding: AppbarLayoutBinding
    private lateinit var binding: WrapSettingFragmentBinding

    /**
     * Stays null until onViewCreated runs. goBack applies it only when it is non-null.
     */
    private var statusBarColor: Int? = null

    /**
     * Lives on the fragment instance, not the view. When the user returns from alarm settings,
     * onCreateView runs again with a null savedInstanceState and the same "alarm" argument, and
     * this flag stops a second forward.
     */
    private var hasAutoNavigated = false

    private val navArgs: WrapSettingFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        L.d()
        binding = WrapSettingFragmentBinding.inflate(inflater)
        // The app bar views sit inside the fragment's own inflated layout, so they are bound from
        // the same root.
        appBarBinding = AppbarLayoutBinding.bind(binding.root)

        (activity as AppCompatActivity).setSupportActionBar(appBarBinding.toolbar)
        (activity as AppCompatActivity).supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(R.drawable.icon_close)
        }
        appBarBinding.toolbar.title = getString(R.string.settings_title)
        appBarBinding.toolbar.setTitleTextColor(ContextCompat.getColor(requireContext(), R.color.gray_bom_gray_100))

        appBarBinding.toolbar.setNavigationOnClickListener {
            goBack()
        }

        // Routes the system back press through goBack as well, so both exits restore the status
        // bar the same way.
        setOnBackPress {
            goBack()
        }

        // Only the exact value "alarm" jumps straight to alarm settings. Null or any other value
        // stays on this screen. The jump happens only on the first view of a fresh fragment.
        if (navArgs.autoNavigate == "alarm" && !hasAutoNavigated && savedInstanceState == null) {
            hasAutoNavigated = true
            navigateToAlarm()
        }

        return binding.root
    }

    private fun navigateToAlarm() {
        val navController = findNavController()
        val currentDestination = navController.currentDestination
        // The action id only resolves from this destination. If another screen is already current,
        // calling navigate would throw, so the forward is skipped instead.
        if (currentDestination?.id == R.id.wrapSettingFragment) {
            navController.navigate(
                WrapSettingFragmentDirections.actionWrapSettingFragmentToWrapAlarmSettingFragment()
            )
        }
    }

    fun goBack() {
        L.dd("goBack")
        statusBarColor?.let { activity?.animateStatusBarColor(it) }
        // Runs after the status bar call, so the colour change starts before this screen leaves.
        findNavController().popBackStack()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        statusBarColor =
            activity?.animateStatusBarColor(ContextCompat.getColor(requireContext(), android.R.color.white))
    }
}
