/*
 * Shows a photo from a file path under a toolbar title, and hands toolbar back, confirm and change
 * taps to the view model. newInstance stores the title resource and path through the argument
 * delegates. onInitView reads them to set the title and load the photo, then wires the buttons.
 * The view model is built lazily on first access, and that only happens inside click handlers. So
 * the injected factory must be set before any tap.
 */
package org.melvorix.verification.security_service.impl.presentation

import android.graphics.Bitmap
import android.os.Bundle
import android.widget.ImageView
import androidx.annotation.StringRes
import androidx.fragment.app.viewModels
import arguments.IntArgument
import arguments.StringArgument
import com.bumptech.glide.Glide
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import common.R as CommonR
import di.HasComponentFactories
import components.viewModelOwner
import java.io.File
import javax.inject.Inject
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.utils.AndroidUtilities
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import org.melvorix.uikit.utils.debounce.setDebouncedOnClickListener
import org.melvorix.verification.security_service.impl.R
import org.melvorix.verification.security_service.impl.databinding.FragmentSecurityServiceCheckPhotoBinding
import securityservice.SecurityServiceComponent
import securityservice.SecurityServiceComponentFactory

class SecurityServiceCheckPhotoFragment : BaseFragment(R.layout.fragment_security_service_check_photo) {

    @Inject
    lateinit var upridCupisCheckPhotoViewModelFactory: SecurityServiceComponent.Factory

    private val binding by viewBinding(FragmentSecurityServiceCheckPhotoBinding::bind)

    /**
     * The lambda reads the lateinit factory. If viewModel is used before injection, an
     * UninitializedPropertyAccessException is thrown.
     */
    private val viewModel: SecurityServiceCheckPhotoViewModel by viewModels {
        ViewModelFactory(viewModelOwner(this), upridCupisCheckPhotoViewModelFactory)
    }

    private var titleRes by IntArgument(BUNDLE_TITLE_RES)
    private var photoPath by StringArgument(BUNDLE_PHOTO_PATH)

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)

        initToolbar()
        loadPhoto()
        initListeners()
    }

    /**
     * Throws IllegalStateException in three cases: the application does not implement
     * HasComponentFactories, it has no entry for the factory class, or the provided object is of
     * another type.
     */
    override fun onInitDagger() {
        // The application keeps a provider for each component factory, keyed by the factory class
        val componentFactory = (requireActivity().application as? HasComponentFactories)
            ?.componentFactories()
            ?.get(SecurityServiceComponentFactory::class.java)
            ?.get() as? SecurityServiceComponentFactory
            ?: throw IllegalStateException("Cannot create dependency ${SecurityServiceComponentFactory::class.java}")
        // Injection fills upridCupisCheckPhotoViewModelFactory, which the viewModels lambda needs.
        componentFactory.create().inject(this)
    }

    private fun loadPhoto() {
        // The 16f value is given in dp and converted to pixels for the current screen. The
        // placeholder resource is passed along with the file.
        loadImage(
            imageView = binding.ivDocumentPhoto,
            imagePath = File(photoPath),
            placeholderId = CommonR.drawable.upload_photo_icon,
            transforms = *arrayOf<Transformation<Bitmap>>(
                CenterCrop(),
                RoundedCorners(AndroidUtilities.dpToPx(requireContext(), 16f))
            ),
        )
    }

    private fun initListeners() {
        binding.btnConfirm.setDebouncedOnClickListener { viewModel.onConfirmClick() }
        binding.btnChange.setDebouncedOnClickListener { viewModel.onChangeClick() }
    }

    private fun initToolbar() {
        binding.toolBar.setNavigationOnClickListener { viewModel.onBackClick() }
        // titleRes must be a real string resource id, or getString throws
        // Resources.NotFoundException.
        binding.toolBar.title = getString(titleRes)
    }

    private fun loadImage(
        imageView: ImageView,
        imagePath: File,
        placeholderId: Int,
        vararg transforms: Transformation<Bitmap>
    ) {
        // This uses the image view's own context, and the vararg transforms are spread again into
        // the chained call.
        Glide.with(imageView.context)
            .load(imagePath)
            .placeholder(placeholderId)
            .transform(*transforms)
            .into(imageView)
    }

    companion object {

        private const val BUNDLE_PHOTO_PATH = "BUNDLE_PHOTO_PATH"
        private const val BUNDLE_TITLE_RES = "BUNDLE_TITLE_RES"

        /**
         * Both values go through the argument delegates before the fragment is returned.
         */
        fun newInstance(
            @StringRes title: Int,
            photoPath: String,
        ) = SecurityServiceCheckPhotoFragment().apply {
            this.titleRes = title
            this.photoPath = photoPath
        }
    }
}
