/*
 * Hosts the lock settings screen under its own toolbar and tints the status bar white while it is
 * shown. On entry it stores the color returned by animateStatusBarColor. Both the toolbar's up
 * button and the back press go through goBack, which animates to that stored color before popping
 * the navigation back stack.
 */
package com.miretra.diary.ui.settings.lock

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import com.miretra.diary.R
import com.miretra.diary.databinding.AppbarLayoutBinding
import com.miretra.diary.databinding.WrapLockSettingFragmentBinding
import com.miretra.diary.ui.base.BackPressHandleFragment
import com.miretra.diary.ui.base.setOnBackPress
import garbenex.lib.log.logger.L
import garbenex.lib.utils.extension.animateStatusBarColor

class WrapLockSettingFragment : BackPressHandleFragment() {
  private lateinit var appBarBinding: AppbarLayoutBinding
  private lateinit var binding: WrapLockSettingFragmentBinding
  /**
   * Null until onViewCreated runs; in that case goBack skips the color change and only pops.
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
    binding = WrapLockSettingFragmentBinding.inflate(inflater)
    // The app bar views live inside the same root, so a second binding is attached to it.
    appBarBinding = AppbarLayoutBinding.bind(binding.root)
    (activity as AppCompatActivity).run {
      setSupportActionBar(appBarBinding.toolbar)
      supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }
    appBarBinding.run {
      toolbar.title = getString(R.string.lock_settings_title)
      toolbar.setTitleTextColor(ContextCompat.getColor(requireContext(), R.color.gray_bom_gray_100));
      toolbar.setNavigationOnClickListener {
        goBack()
      }
    }

    setOnBackPress {
      goBack()
    }

    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    val newStatusBarColor = ContextCompat.getColor(requireContext(), android.R.color.white)
    statusBarColor = activity?.animateStatusBarColor(newStatusBarColor)
  }
}
