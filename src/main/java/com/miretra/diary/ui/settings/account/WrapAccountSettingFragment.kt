/*
 * A settings screen that makes its own toolbar the activity's support action bar, gives it a title
 * and text colour, and sends both the toolbar's up button and the system back press to goBack.
 * Once the view exists it animates the status bar to white and keeps the value that
 * animateStatusBarColor returns. goBack passes that kept value back to animateStatusBarColor
 * before it pops the navigation back stack. The host activity is cast to AppCompatActivity, so any
 * other host throws ClassCastException.
 */
package com.miretra.diary.ui.settings.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import com.miretra.diary.R
import com.miretra.diary.databinding.AppbarLayoutBinding
import com.miretra.diary.databinding.WrapAccountSettingFragmentBinding
import com.miretra.diary.ui.base.BackPressHandleFragment
import com.miretra.diary.ui.base.setOnBackPress
import garbenex.lib.log.logger.L
import garbenex.lib.utils.extension.animateStatusBarColor

class WrapAccountSettingFragment : BackPressHandleFragment() {
    private lateinit var binding: WrapAccountSettingFragmentBinding
    private lateinit var bindingAppBar: AppbarLayoutBinding

    /**
     * Null until onViewCreated runs; if goBack fires earlier, or the call returned null, leaving
     * the screen skips the status bar animation.
     */
    private var statusBarColor: Int? = null

    private fun goBack() {
        L.dd("goBack")

        statusBarColor?.let {
            activity?.animateStatusBarColor(it)
        }

        findNavController().popBackStack()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        L.d()

        binding = WrapAccountSettingFragmentBinding.inflate(inflater)
        // Binds the app bar layout against the root of the inflated fragment layout, so the
        // toolbar must be inside that view tree.
        bindingAppBar = AppbarLayoutBinding.bind(binding.root)

        (activity as AppCompatActivity).run {
            setSupportActionBar(bindingAppBar.toolbar)
            supportActionBar?.run {
                setDisplayHomeAsUpEnabled(true)
            }
        }

        bindingAppBar.toolbar.title = getString(R.string.settings_account_information)
        bindingAppBar.toolbar.setTitleTextColor(ContextCompat.getColor(requireContext(), R.color.gray_bom_gray_100))
        bindingAppBar.toolbar.setNavigationOnClickListener {
            goBack()
        }

        // Registers the same goBack for the system back press, so the status bar value is handed
        // back whichever way the user leaves.
        setOnBackPress {
            goBack()
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val background = ContextCompat.getColor(requireContext(), android.R.color.white)
        statusBarColor = activity?.animateStatusBarColor(background)
    }
}
