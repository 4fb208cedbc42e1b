/*
 * Shows a picture in a crop view, given by a URI, and lets the user rotate it or crop it from the
 * menu. A crop is written as a JPEG into the app cache. onCreateView builds the view and toolbar,
 * onViewCreated loads the image from the navigation argument, and onOptionsItemSelected handles
 * the two menu actions. A successful crop is sent on RxEventBus as a 'select_image_url' event
 * carrying the new image's URI, and then the screen navigates up. A back press also navigates up,
 * but sends nothing.
 */
package com.miretra.diary.ui.record

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.miretra.diary.R
import com.miretra.diary.databinding.AppbarLayoutBinding
import com.miretra.diary.databinding.CropImageFragmentBinding
import com.miretra.diary.settings.AppSettingProvider
import com.miretra.diary.ui.base.BackPressHandleFragment
import com.miretra.diary.ui.base.setOnBackPress
import com.canhub.cropper.CropImageView
import com.google.firebase.auth.FirebaseAuth
import com.tbruyelle.rxpermissions3.RxPermissions
import garbenex.lib.log.logger.L
import garbenex.lib.utils.eventbus.RxEvent
import garbenex.lib.utils.eventbus.RxEventBus
import garbenex.lib.utils.extension.AndroidDisposable
import java.io.File
import org.koin.android.ext.android.inject

class CropImageFragment : BackPressHandleFragment() {
    lateinit var binding: CropImageFragmentBinding
    lateinit var appBarBinding: AppbarLayoutBinding
    val settingProvider: AppSettingProvider by inject()
    /**
     * Read lazily from the fragment arguments; CropImageFragmentArgs.fromBundle throws if
     * uriString is absent or null.
     */
    val args: CropImageFragmentArgs by navArgs()

    private val disposables = AndroidDisposable()

    private val auth = FirebaseAuth.getInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // called, so neither the cut nor the rotate item would appear.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.crop_image_fragment_menu, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = CropImageFragmentBinding.inflate(inflater)
        // The app bar binding is bound to the same root, so the toolbar must be part of the crop
        // layout.
        appBarBinding = AppbarLayoutBinding.bind(binding.root)
        val rxPermissions = RxPermissions(this)

        (activity as AppCompatActivity).apply {
            // Makes this fragment's toolbar the activity's action bar, so the menu inflated in
            // onCreateOptionsMenu lands in it.
            setSupportActionBar(appBarBinding.toolbar)
            supportActionBar?.apply {
                setDisplayHomeAsUpEnabled(true)
                setHomeAsUpIndicator(R.drawable.icon_close)
            }
        }

        appBarBinding.toolbar.title = getString(R.string.crop_image)
        appBarBinding.toolbar.setNavigationOnClickListener {
            requireActivity().onBackPressed()
        }
        binding.cropImageView.apply {
            // Keeps the crop window's aspect ratio fixed while the user resizes it.
            setFixedAspectRatio(true)
        }
        // Leaving by back press sends no result, so the record screen gets no image.
        setOnBackPress {
            findNavController().navigateUp()
        }
        return binding.root
    }

    override fun onDestroyView() {
        disposables.dispose()

        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var ret = true

        when (item.itemId) {
            R.id.cut -> {
                // Each tap makes a fresh temp file in the cache directory, named with the
                // bomdiary_ prefix, a random part and .jpg; the crop is written into it.
                val file = File.createTempFile(
                    "bomdiary_",
                    ".jpg",
                    requireContext().cacheDir
                )

                // The listener is set before the crop starts, so the asynchronous result cannot
                // arrive before it is in place. On failure nothing is sent and the screen stays
                // open.
                binding.cropImageView.setOnCropImageCompleteListener { view, result ->
                    L.d("result.getCropRect() : ${result.cropRect}")
                    // The cropped file goes back to the record screen's view model, which adds it
                    // to the entry's photos.
                    if (result.isSuccessful) {
                        // uriContent carries where the cropped image was written, here the temp
                        // file's URI, so the receiver gets a local file rather than the source
                        // picture.
                        RxEventBus.sendEvent(RxEvent("select_image_url", result.uriContent.toString()))
                        findNavController().navigateUp()
                    }
                }

                // The crop is saved as JPEG at quality 90. RESIZE_INSIDE only shrinks, keeping the
                // proportions, to fit within 1080 by 1080: a 2000 by 2000 crop comes out 1080 by
                // 1080, and a 600 by 600 crop stays as it is.
                binding.cropImageView.croppedImageAsync(
                    Bitmap.CompressFormat.JPEG,
                    90,
                    1080, 1080,
                    CropImageView.RequestSizeOptions.RESIZE_INSIDE,
                    Uri.fromFile(file)
                )
            }
            R.id.rotate -> {
                // Adding 270 modulo 360 turns the image 90 degrees the other way each tap: 0
                // becomes 270, 270 becomes 180, and 90 becomes 0.
                binding.cropImageView.rotatedDegrees =
                    (binding.cropImageView.rotatedDegrees + 270) % 360
            }
            else -> ret = super.onOptionsItemSelected(item)
        }
        // true marks cut and rotate as handled; any other item goes to the superclass.
        return ret
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        L.d("args.uriString : ${args.uriString}")
        // Loads the picture into the crop view asynchronously; the URI string is the one the
        // record screen's crop action put in the arguments.
        binding.cropImageView.setImageUriAsync(Uri.parse(args.uriString))
    }

    companion object
}
