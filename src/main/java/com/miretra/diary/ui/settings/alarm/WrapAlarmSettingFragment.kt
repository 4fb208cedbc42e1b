/*
 * Shows the notification settings screen with its own toolbar, tints the status bar white while
 * the screen is open, and restores the earlier color when the user leaves. onCreateView sends both
 * the toolbar up arrow and the system back press to goBack. onViewCreated saves the color that
 * animateStatusBarColor returns. goBack reads that saved color, animates back to it, and then pops
 * the navigation back stack.
 */
package com.miretra.diary.ui.settings.alarm

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController

import com.miretra.diary.R
import com.miretra.diary.databinding.AppbarLayoutBinding
import com.miretra.diary.databinding.WrapAlarmSettingFragmentBinding
import com.miretra.diary.ui.base.BackPressHandleFragment
import com.miretra.diary.ui.base.setOnBackPress

import garbenex.lib.log.logger.L
import garbenex.lib.utils.extension.animateStatusBarColor

class WrapAlarmSettingFragment : BackPressHandleFragment() {
    lateinit var binding: WrapAlarmSettingFragmentBinding
    lateinit var appBarBinding: AppbarLayoutBinding
    /**
     * Stays null until onViewCreated stores the result of animateStatusBarColor. It also stays
     * null if no activity was attached then, and in that case goBack skips the restore.
     */
    private var statusBarColor: Int? = null

    /**
     * This is the single exit path for the screen, shared by the toolbar navigation click and the
     * back-press handler. Because of that, both ways out restore the status bar before leaving.
     */
    private fun goBack() {
        L.dd("goBack")
        statusBarColor?.let {
            activity?.let {
                it.animateStatusBarColor(statusBarColor!!)
            }
        }
        // Pops the back stack whether or not a color was restored.
        findNavController().popBackStack()
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        L.d()
        binding = WrapAlarmSettingFragmentBinding.inflate(inflater)
        // Binds the app bar views inside the root of the fragment's own layout, so the toolbar
        // views must be part of that inflated layout.
        appBarBinding = AppbarLayoutBinding.bind(binding.root)

        (activity as AppCompatActivity).apply {
            // The cast requires the host activity to be an AppCompatActivity; any other host
            // throws ClassCastException here.
            setSupportActionBar(appBarBinding.toolbar)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }
        // Set the title and navigation action of the toolbar
        appBarBinding.toolbar.apply {
            title = getString(R.string.notifications_title)
            setTitleTextColor(ContextCompat.getColor(requireContext(), R.color.gray_bom_gray_100))
            setNavigationOnClickListener { goBack() }
        }
        setOnBackPress {
            goBack()
        }
        // 라이트 모드로 고정하는 코드
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val color = ContextCompat.getColor(requireContext(), android.R.color.white)
        // Keep the previous status bar color so it can be restored on leaving
        statusBarColor = activity?.let { it.animateStatusBarColor(color) }
    }
}
