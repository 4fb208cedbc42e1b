/*
 * Shows a full-screen dialog with a WebView that loads a URL taken from the fragment arguments,
 * under an optional toolbar. newInstance stores the title, an optional is_top flag and the url in
 * the Bundle, and onCreateView reads them back. A title shows and sets up the toolbar, and is_top
 * picks a close icon or a back arrow. With no title, the app bar is hidden. A WebViewClient shows
 * the progress bar when each page starts and hides it when the page finishes.
 */
package com.miretra.diary.ui.dialog

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.content.ContextCompat
import com.miretra.diary.R
import com.miretra.diary.databinding.AppbarLayoutBinding
import com.miretra.diary.databinding.WebViewFragmentBinding
import com.miretra.diary.settings.AppSettingProvider
import garbenex.lib.utils.extension.AndroidDisposable
import org.koin.android.ext.android.inject

class WebViewDialogFragment : FullDialogFragment() {
    private val settingProvider: AppSettingProvider by inject()
    private lateinit var binding: WebViewFragmentBinding
    private lateinit var bindingAppBar: AppbarLayoutBinding
    private val disposables = AndroidDisposable()

    companion object {
        @JvmStatic
        fun newInstance(url: String? = null, title: String? = null, isTop : Boolean? = null) =
            WebViewDialogFragment().apply {
                arguments = Bundle().apply {
                    putString("title", title)
                    // is_top is stored only when it is given, so a later getBoolean("is_top")
                    // returns false and the back arrow is used.
                    isTop?.apply {
                        putBoolean("is_top", this)
                    }
                    putString("url", url)
                }
            }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = WebViewFragmentBinding.inflate(inflater)
        // The app bar is part of the inflated fragment layout, so its binding is bound to the same
        // root instead of being inflated on its own.
        bindingAppBar = AppbarLayoutBinding.bind(binding.root)

        // apply returns the non-null title, so the run branch runs only when the title argument is
        // missing or null, and it hides the whole app bar.
        arguments
            ?.getString("title")
            ?.apply {
                // Toolbar 설정하기: the dialog's own toolbar, not the host's action bar, which
                // would stay tied to it after dismissal
                // bar 에 뒤로가기(back) 버튼 추가
                bindingAppBar.toolbar.setNavigationIcon(
                    if (arguments?.getBoolean("is_top") == true) R.drawable.icon_close
                    else androidx.appcompat.R.drawable.abc_ic_ab_back_material
                )
                bindingAppBar.toolbar.title = this
                bindingAppBar.toolbar.setTitleTextColor(ContextCompat.getColor(requireContext(), R.color.gray_bom_gray_100))
                // Both the close icon and the back arrow dismiss the dialog; the WebView's own
                // history is not used here.
                bindingAppBar.toolbar.setNavigationOnClickListener {
                    this@WebViewDialogFragment.dismiss()
                }
            } ?: run {
            bindingAppBar.appbar.visibility = View.GONE
        }



        binding.webView.settings.run {
            builtInZoomControls = false
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = false
            useWideViewPort = true  // 해당 부분 체크 필요
            loadWithOverviewMode = true
            domStorageEnabled = true
            databaseEnabled = false
            displayZoomControls = false
        }

        // A missing url leaves the WebView empty, and the progress bar keeps whatever visibility
        // the layout gives it.
        arguments?.getString("url")?.let { url ->
            binding.webView.loadUrl(url)
        }

        // Each navigation, including redirects and links, calls onPageStarted again, so the bar
        // shows again until that page finishes.
        binding.webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                binding.progressBar.visibility = View.GONE
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                binding.progressBar.visibility = View.VISIBLE
            }
        }


        return binding.root
    }

    override fun onDestroyView() {
        // Disposes the held subscriptions before the base class tears down the view.
        disposables.dispose()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Uses safe calls, so nothing happens if the dialog or its window is null.
        dialog?.window?.attributes?.windowAnimations = R.style.SlideLeftRightDialogAnimation
    }
}
