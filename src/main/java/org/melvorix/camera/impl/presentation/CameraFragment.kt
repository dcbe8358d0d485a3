/*
 * Runs a full-screen CameraX camera dialog whose steps are driven by CameraViewModel, and returns
 * the saved photo to the caller as a CameraResult. On view creation the fragment starts observing
 * view state. That state moves from the permission request, to provider setup (the provider
 * listener reports the available cameras), to StartCamera, which starts the camera-state and
 * preview-state observers. Camera-state Initialized binds the shared preview, analysis and capture
 * use cases to a selector, and Streaming fades out the blurred cover image. A captured bitmap
 * comes back as a SaveImage event and is written to the cache. The fragment then sends
 * cameraResult, which starts as a failure and is replaced on a successful save, and dismisses
 * itself. onStop writes the blurred cover to a cache file so the next attach can show it as a
 * background.
 */
package org.melvorix.camera.impl.presentation

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Rational
import android.view.OrientationEventListener
import android.view.View
import android.view.ViewGroup
import androidx.camera.core.Camera
import androidx.camera.core.CameraInfoUnavailableException
import androidx.camera.core.CameraSelector
import androidx.camera.core.CameraState
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.core.SurfaceOrientedMeteringPointFactory
import androidx.camera.core.UseCaseGroup
import androidx.camera.core.ViewPort
import androidx.camera.core.resolutionselector.ResolutionSelector
import androidx.camera.core.resolutionselector.ResolutionStrategy
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.viewModels
import bundle.SerializableArgument
import cameradi.CameraComponent
import cameradi.CameraComponentFactory
import cameramodels.CameraSingleEvent
import cameramodels.CameraUiState
import cameramodels.CameraViewState
import cameraresult.CameraResultKey
import com.google.common.util.concurrent.ListenableFuture
import di.HasComponentDependencies
import di.savedStateOwner
import dialogs.setNegativeButtonClickListener
import dialogs.setPositiveButtonClickListener
import imageutils.BlurUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import org.melvorix.camera.api.presentation.models.CameraResult
import org.melvorix.camera.api.presentation.models.QualityType
import org.melvorix.camera.impl.databinding.CameraFragmentBinding
import org.melvorix.ui_common.dialogs.BaseDialogFragment
import org.melvorix.ui_common.fragment.sendFragmentResult
import org.melvorix.ui_common.utils.AndroidUtilities
import org.melvorix.ui_common.utils.flows.observeWithLifecycle
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import org.melvorix.uikit.components.dialog.ActionDialogManager
import org.melvorix.uikit.components.dialog.AlertType
import org.melvorix.uikit.components.dialog.DialogFields
import org.melvorix.uikit.utils.debounce.setDebouncedOnClickListener
import permissionrequest.PermissionRequest
import permissions.permissionsBuilder
import resources.R
import themes.resolveTheme

class CameraFragment : BaseDialogFragment<CameraFragmentBinding>() {

    companion object {

        /**
         * The result starts as a failure, so any path that sends the result without a successful
         * save (the exit or unavailable dialogs) reports failure. qualityType must be set here
         * because imageCapture and both JPEG writes read it.
         */
        fun newInstance(qualityType: QualityType): CameraFragment {
            val fragment = CameraFragment()
            fragment.cameraResult = Result.failure(Exception())
            fragment.qualityType = qualityType
            return fragment
        }
    }

    @Inject
    lateinit var cameraViewModelFactory: CameraComponent.CameraViewModelFactory

    @Inject
    lateinit var actionDialogManager: ActionDialogManager

    /**
     * Set only after prepareCamera binds successfully, and replaced on every rebind. While it is
     * null, the focus and torch calls use safe calls and do nothing.
     */
    private var camera: Camera? = null

    private var qualityType: QualityType by SerializableArgument("quality_param")

    private var cameraResult: Result<CameraResult> by SerializableArgument("RESULT_KEY")

    override val binding: CameraFragmentBinding by viewBinding(CameraFragmentBinding::bind)

    /**
     * Scoped to this fragment. The factory uses the injected cameraViewModelFactory, so the view
     * model must not be touched before attachToActivityComponent has injected it.
     */
    private val viewModel: CameraViewModel by viewModels(
        ownerProducer = {
            this
        },
        factoryProducer = {
            ViewModelFactory(
                savedStateOwner(this),
                cameraViewModelFactory,
            )
        },
    )

    /**
     * Capture callbacks run on this single thread, so onCaptureSuccess runs off the main thread.
     * It is shut down in onDestroy, after which takePicture can no longer use it.
     */
    private val photoCaptureExecutor: ExecutorService by lazy(LazyThreadSafetyMode.NONE) {
        Executors.newSingleThreadExecutor()
    }

    /**
     * The future is cancelled in onStop. cameraProcess holds the instance obtained from it once it
     * has been resolved.
     */
    private val cameraProcessProvider: ListenableFuture<ProcessCameraProvider> by lazy(LazyThreadSafetyMode.NONE) {
        ProcessCameraProvider.getInstance(requireContext())
    }

    /**
     * Shared by the preview, analysis and capture use cases, so all three aim at the display size
     * with the same fallback rule.
     */
    private val resolutionSelector: ResolutionSelector by lazy(LazyThreadSafetyMode.NONE) {
        ResolutionSelector.Builder()
            .setResolutionStrategy(
                ResolutionStrategy(
                    AndroidUtilities.getDisplaySize(requireContext()),
                    1,
                ),
            )
            .build()
    }

    /**
     * get() blocks until the provider future completes. In initCameraProvider it is first read
     * inside the listener, after completion, so it does not wait there.
     */
    private val cameraProcess: ProcessCameraProvider by lazy(LazyThreadSafetyMode.NONE) {
        cameraProcessProvider.get()
    }

    private val cameraPreview: Preview by lazy(LazyThreadSafetyMode.NONE) {
        Preview.Builder()
            .setResolutionSelector(
                resolutionSelector,
            )
            .build()
    }

    /**
     * Used only when the PreviewView has no viewport of its own. The aspect ratio is the display's
     * width over its height; a 1080 by 2340 display gives Rational(1080, 2340).
     */
    private val screenViewPort: ViewPort by lazy(LazyThreadSafetyMode.NONE) {
        val size = AndroidUtilities.getDisplaySize(requireContext())
        ViewPort.Builder(
            Rational(
                size.width,
                size.height,
            ),
            cameraPreview.targetRotation,
        ).setScaleType(1)
            .build()
    }

    /**
     * JPEG quality comes from qualityType.value, the same value used when compressing saved files,
     * so capture and save quality match.
     */
    private val imageCapture: ImageCapture by lazy(LazyThreadSafetyMode.NONE) {
        ImageCapture.Builder()
            .setResolutionSelector(
                resolutionSelector,
            )
            .setCaptureMode(1)
            .setJpegQuality(qualityType.value)
            .build()
    }

    /**
     * Keeps only the newest frame when frames arrive faster than they are consumed. Its target
     * rotation follows the controls-orientation state.
     */
    private val imageAnalysis: ImageAnalysis by lazy(LazyThreadSafetyMode.NONE) {
        ImageAnalysis.Builder()
            .setResolutionSelector(
                resolutionSelector,
            )
            .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
            .build()
    }

    private val cameraPermissionsRequest: PermissionRequest by lazy(LazyThreadSafetyMode.NONE) {
        permissionsBuilder(
            "android.permission.CAMERA",
        ).build()
    }

    /**
     * Forwards raw orientation degrees to the view model, which turns them into the
     * controls-orientation state. It is enabled in startCamera only when the device can detect
     * orientation, and disabled in onStop.
     */
    private val orientationEventListener: OrientationEventListener by lazy(LazyThreadSafetyMode.NONE) {
        object : OrientationEventListener(
            requireContext(),
        ) {
            override fun onOrientationChanged(
                orientation: Int,
            ) {
                viewModel.onOrientationChanged(orientation)
            }
        }
    }

    /**
     * Runs on photoCaptureExecutor. On error the view model is told; on success the frame is
     * converted to a bitmap.
     */
    private val imageCapturedListener: ImageCapture.OnImageCapturedCallback by lazy(LazyThreadSafetyMode.NONE) {
        object : ImageCapture.OnImageCapturedCallback() {
            override fun onError(
                exception: ImageCaptureException,
            ) {
                viewModel.onImageCaptureError()
            }

            override fun onCaptureSuccess(
                image: ImageProxy,
            ) {
                val bitmap = image.toBitmap()
                // The rotation is read before close(), because the proxy and its info cannot be
                // used after it is released. Closing frees the buffer for the next capture.
                val rotationDegrees = image.imageInfo.rotationDegrees
                image.close()
                viewModel.onImageCaptured(bitmap, rotationDegrees)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Hidden here and shown again in onStop, so the system bars change state together with the
        // dialog's visible lifetime.
        setSystemBarsHidden(true)
    }

    /**
     * The cover is saved first, while the view model still holds it. Animations are cancelled so
     * that fade end actions do not run on a stopped view. Then all use cases are unbound, the
     * provider future is cancelled and orientation updates stop before the view model is told the
     * camera stopped.
     */
    override fun onStop() {
        super.onStop()
        saveBlurredImage()
        cancelViewAnimations()
        setSystemBarsHidden(false)
        cameraProcess.unbindAll()
        cameraProcessProvider.cancel(true)
        orientationEventListener.disable()
        viewModel.onCameraStopped()
    }

    override fun onDestroy() {
        photoCaptureExecutor.shutdown()
        super.onDestroy()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Applies the resolved theme to the hosting activity, not only to this dialog.
        requireActivity().setTheme(resolveTheme(requireContext()))
        applyWindowInsets()
        setupObservers()
    }

    override fun initViews() {
        super.initViews()
        initPermissionRequestDialogListener()
        initCameraUnavailableDialogListener()
        initControls()
    }

    /**
     * Finds CameraComponentFactory in the application's dependency map, builds the component with
     * the display size and injects this fragment. The blurred background is applied only after
     * injection because it uses the view model. If the application does not implement
     * HasComponentDependencies, or the map has no entry, it throws.
     */
    override fun attachToActivityComponent() {
        super.attachToActivityComponent()
        val application = requireActivity().application
        val dependenciesHolder = application as? HasComponentDependencies
        if (dependenciesHolder != null) {
            val dependencies = dependenciesHolder.dependencies[CameraComponentFactory::class.java]?.get()
            val componentFactory = dependencies as? CameraComponentFactory
            if (componentFactory != null) {
                componentFactory
                    .create(AndroidUtilities.getDisplaySize(requireContext().applicationContext))
                    .inject(this)
                applyBlurredBackground()
                return
            }
        }
        throw IllegalStateException("Cannot create dependency " + CameraComponentFactory::class.java)
    }

    private fun applyWindowInsets() {
        // The camera screen is drawn edge to edge, so the insets are consumed
        ViewCompat.setOnApplyWindowInsetsListener(requireView()) { _, _ ->
            WindowInsetsCompat.CONSUMED
        }
    }

    /**
     * Returns early when the dialog has no window. Bars hidden here can be shown briefly by
     * swiping. The window flag is added while the bars are hidden and cleared when they are shown,
     * so the two changes stay in step.
     */
    private fun setSystemBarsHidden(isHidden: Boolean) {
        val window = requireDialog().window ?: return
        val insetsController = WindowCompat.getInsetsController(
            window,
            requireDialog().window!!.decorView,
        )
        insetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        if (isHidden) {
            insetsController.hide(WindowInsetsCompat.Type.systemBars())
            window.addFlags(512)
        } else {
            insetsController.show(WindowInsetsCompat.Type.systemBars())
            window.clearFlags(512)
        }
    }

    /**
     * Sends the current result, which is a failure unless a save succeeded, and closes the camera.
     */
    private fun initCameraUnavailableDialogListener() {
        setPositiveButtonClickListener(
            "REQUEST_KEY_CAMERA_UNAVAILABLE_DIALOG",
        ) {
            closeWithResult()
            dismiss()
        }
    }

    /**
     * Exit sends the current result and closes. Open settings launches this app's details screen
     * and leaves the camera dialog in place, so the user can come back to it.
     */
    private fun initPermissionRequestDialogListener() {
        setNegativeButtonClickListener(
            "REQUEST_KEY_PERMISSION_DIALOG",
        ) {
            closeWithResult()
            dismiss()
        }
        setPositiveButtonClickListener(
            "REQUEST_KEY_PERMISSION_DIALOG",
        ) {
            val intent = Intent()
            intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
            intent.data = Uri.fromParts("package", requireActivity().packageName, null)
            startActivity(intent)
        }
    }

    /**
     * Back dismisses without calling closeWithResult, unlike the dialog exits. Cancel and apply
     * pass false and true to onPreviewResult.
     */
    private fun initControls() {
        with(binding) {
            zoomGroup.setOnSegmentSelectedListener { position ->
                viewModel.onZoomSelected(position)
            }
            switchCameraButton.setDebouncedOnClickListener {
                // Each click turns the icon a further half turn. A blurred copy of the current
                // frame becomes the cover before the switch, so that frame stays on screen while
                // the other camera binds.
                binding.switchCameraButton.animate().rotationBy(-180f)
                viewModel.updateCoverImage(getBlurredPreview())
                viewModel.onSwitchCameraClicked()
            }
            flashlightButton.setDebouncedOnClickListener {
                viewModel.onFlashlightClicked()
            }
            takePhotoButton.setDebouncedOnClickListener {
                viewModel.onTakePhotoClicked()
            }
            cancelButton.setDebouncedOnClickListener {
                viewModel.onPreviewResult(false)
            }
            applyButton.setDebouncedOnClickListener {
                viewModel.onPreviewResult(true)
            }
            backButton.setDebouncedOnClickListener {
                dismiss()
            }
        }
    }

    /**
     * The metering factory spans 1 by 1, so the point (0.5, 0.5) is the centre of the frame. Only
     * autofocus is requested, and the action is cancelled after 2 seconds. If no camera is bound,
     * the safe call does nothing.
     */
    private fun focusAtCenter() {
        try {
            val centerPoint = SurfaceOrientedMeteringPointFactory(1f, 1f).createPoint(0.5f, 0.5f)
            val focusMeteringAction = FocusMeteringAction.Builder(
                centerPoint,
                FocusMeteringAction.FLAG_AF,
            ).setAutoCancelDuration(
                2L,
                TimeUnit.SECONDS,
            ).build()
            camera?.cameraControl?.startFocusAndMetering(focusMeteringAction)
        } catch (error: CameraInfoUnavailableException) {
            viewModel.onCameraError()
        }
    }

    private fun applyBlurredBackground() {
        viewModel.updateCoverImage(loadBlurredImage())
    }

    /**
     * Reads the file that saveBlurredImage wrote during an earlier onStop. Returns null when the
     * file does not exist or when any exception is thrown; the exception is printed.
     */
    private fun loadBlurredImage(): Bitmap? {
        var blurredImage: Bitmap? = null
        try {
            val file = File(requireContext().cacheDir, "temporary_blur_image.jpg")
            if (file.exists()) {
                val bitmap = BitmapFactory.decodeFile(file.path)
                blurredImage = BlurUtils.blur(bitmap, 5, 0f)
            }
        } catch (ignored: Exception) {
            ignored.printStackTrace()
        }
        return blurredImage
    }

    /**
     * Returns null when the viewfinder cannot give a bitmap, and the cover is then updated with
     * null.
     */
    private fun getBlurredPreview(): Bitmap? {
        val bitmap = binding.viewFinder.bitmap
        return if (bitmap != null) BlurUtils.blur(bitmap, 5, 0.08f) else null
    }

    /**
     * Registered from startCamera. Initialized unbinds, reattaches the surface, shows the cover
     * and binds to the given selector. Loading only shows the cover. Streaming focuses at the
     * centre and fades the cover out.
     */
    private fun observeCameraState() {
        viewModel.cameraState().observeWithLifecycle(viewLifecycleOwner) { newState ->
            when (newState) {
                is CameraUiState.Initialized -> {
                    resetPreview()
                    setPrepareImageVisibility(true)
                    prepareCamera(newState.cameraSelector)
                }

                CameraUiState.Loading -> {
                    setPrepareImageVisibility(true)
                }

                CameraUiState.Streaming -> {
                    focusAtCenter()
                    fadeOutPreview()
                }
            }
        }
    }

    /**
     * The analysis rotation and every control, including each zoom segment, follow the same
     * orientation state.
     */
    private fun observeControlsOrientationState() {
        viewModel.controlsOrientationState().observeWithLifecycle(viewLifecycleOwner) { newState ->
            imageAnalysis.setTargetRotation(newState.rotation)
            applyOrientation(binding.switchCameraButton, newState)
            applyOrientation(binding.flashlightButton, newState)
            val zoomGroup: ViewGroup = binding.zoomGroup
            for (index in 0 until zoomGroup.childCount) {
                applyOrientation(zoomGroup.getChildAt(index), newState)
            }
            applyOrientation(binding.backButton, newState)
            applyOrientation(binding.applyButton, newState)
            applyOrientation(binding.cancelButton, newState)
        }
    }

    /**
     * The flash mode applies to the next takePicture. Top controls become INVISIBLE, so they keep
     * their layout space, while the bottom bar becomes GONE and collapses.
     */
    private fun observeControlsState() {
        viewModel.controlsState().observeWithLifecycle(viewLifecycleOwner) { newState ->
            imageCapture.flashMode = newState.flashMode
            binding.flashlightButton.setImageResource(newState.flashlightIcon)
            camera?.cameraControl?.enableTorch(newState.torchEnabled)
            binding.zoomGroup.setSelectedPosition(newState.selectedZoomPosition)
            binding.zoomGroup.setClickable(newState.zoomClickable)
            binding.switchCameraButton.setClickable(newState.switchCameraClickable)
            binding.flashlightButton.setClickable(newState.flashlightClickable)
            binding.zoomGroup.setVisibility(
                if (newState.zoomVisible) {
                    View.VISIBLE
                } else {
                    View.INVISIBLE
                },
            )
            binding.switchCameraButton.setVisibility(
                if (newState.switchCameraVisible) {
                    View.VISIBLE
                } else {
                    View.INVISIBLE
                },
            )
            binding.flashlightButton.setVisibility(
                if (newState.flashlightVisible) {
                    View.VISIBLE
                } else {
                    View.INVISIBLE
                },
            )
            binding.cameraControlsBottomBar.setVisibility(
                if (newState.controlsVisible) {
                    View.VISIBLE
                } else {
                    View.GONE
                },
            )
        }
    }

    private fun observeCoverContent() {
        viewModel.coverContent().observeWithLifecycle(viewLifecycleOwner) { bitmap ->
            binding.prepareCameraImage.setImageBitmap(bitmap)
        }
    }

    /**
     * The captured bitmap is set only while the captured preview is shown.
     */
    private fun observePreviewState() {
        viewModel.previewState().observeWithLifecycle(viewLifecycleOwner) { previewState ->
            with(binding) {
                if (previewState.showCapturedPreview) {
                    ivCapturedImage.setImageBitmap(previewState.capturedBitmap)
                }
                capturePreviewContainer.setVisibility(
                    if (previewState.showCapturedPreview) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    },
                )
                temporaryPreviewImage.setVisibility(
                    if (previewState.showTemporaryPreview) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    },
                )
                // Once the captured preview is visible, the frozen frame from capturePhoto is
                // cleared so the temporary view no longer holds that bitmap.
                if (previewState.showCapturedPreview) {
                    temporaryPreviewImage.setImageBitmap(null as Bitmap?)
                }
            }
        }
    }

    /**
     * One-off events from the view model, each mapped to one fragment action.
     */
    private fun observeSingleEvent() {
        viewModel.singleEvent().observeWithLifecycle(viewLifecycleOwner) { singleEvent ->
            when (singleEvent) {
                is CameraSingleEvent.SaveImage -> {
                    saveCapturedImage(
                        singleEvent.bitmap,
                        singleEvent.fileName,
                    )
                }

                is CameraSingleEvent.TakePhoto -> {
                    capturePhoto()
                }

                is CameraSingleEvent.ShowPermissionDialog -> {
                    showPermissionDialog()
                }

                is CameraSingleEvent.ShowCameraUnavailableDialog -> {
                    showCameraUnavailableDialog()
                }

                is CameraSingleEvent.ShowCaptureErrorDialog -> {
                    showCaptureErrorDialog()
                }

                is CameraSingleEvent.ShowSavingErrorDialog -> {
                    showSaveErrorDialog()
                }

                is CameraSingleEvent.UpdateCoverImage -> {
                    // A blurred frame from the current viewfinder becomes the new cover image.
                    viewModel.updateCoverImage(getBlurredPreview())
                }
            }
        }
    }

    /**
     * Each view state starts one setup step: permission, provider, or camera start.
     */
    private fun observeViewState() {
        viewModel.viewState().observeWithLifecycle(viewLifecycleOwner) { newState ->
            when (newState) {
                is CameraViewState.RequestPermission -> {
                    requestCameraPermission()
                }

                is CameraViewState.InitCamera -> {
                    initCameraProvider()
                }

                is CameraViewState.StartCamera -> {
                    startCamera()
                }
            }
        }
    }

    /**
     * Prefers the viewfinder's viewport so that the captured crop matches what is displayed. All
     * three use cases share that viewport in one group. Binding is tied to this fragment's
     * lifecycle. On any exception onCameraError is called and the camera field keeps its previous
     * value.
     */
    private fun prepareCamera(selector: CameraSelector) {
        try {
            val viewPort = binding.viewFinder.viewPort ?: screenViewPort
            val useCaseGroup = UseCaseGroup.Builder()
                .setViewPort(viewPort)
                .addUseCase(cameraPreview)
                .addUseCase(imageAnalysis)
                .addUseCase(imageCapture)
                .build()
            val camera = cameraProcess.bindToLifecycle(this, selector, useCaseGroup)
            // On SDK N and below, readiness is taken from the preview stream reaching STREAMING;
            // on newer versions, from the camera state reaching OPEN. Each observer removes itself
            // on the first match, so onPreviewStreaming runs once per binding.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
                // Older devices report readiness through the preview stream state
                binding.viewFinder.previewStreamState.observe(
                    viewLifecycleOwner,
                ) { state ->
                    binding.viewFinder.surfaceProvider
                    if (state == PreviewView.StreamState.STREAMING) {
                        binding.viewFinder.previewStreamState.removeObservers(viewLifecycleOwner)
                        viewModel.onPreviewStreaming()
                    }
                }
            } else {
                camera.cameraInfo.cameraState.observe(
                    this,
                ) { state ->
                    if (state.type == CameraState.Type.OPEN) {
                        camera.cameraInfo.cameraState.removeObservers(this)
                        viewModel.onPreviewStreaming()
                    }
                }
            }
            this.camera = camera
        } catch (error: Exception) {
            viewModel.onCameraError()
        }
    }

    /**
     * Unbinding first clears any earlier group before the next bind. The surface provider is then
     * set so that preview frames reach the viewfinder.
     */
    private fun resetPreview() {
        cameraProcess.unbindAll()
        cameraPreview.setSurfaceProvider(binding.viewFinder.surfaceProvider)
    }

    /**
     * The listener runs on the main thread once the future completes. It clears leftover bindings
     * and passes the cameras' info to the view model, which picks the next step. Any error goes to
     * onCameraError.
     */
    private fun initCameraProvider() {
        cameraProcessProvider.addListener(
            {
                try {
                    cameraProcess.unbindAll()
                    val cameraInfos = cameraProcess.availableCameraInfos
                    viewModel.onCamerasAvailable(cameraInfos)
                } catch (error: Exception) {
                    viewModel.onCameraError()
                }
            },
            ContextCompat.getMainExecutor(requireContext()),
        )
    }

    /**
     * Cancels any cover fade from an earlier run, starts orientation tracking and prepares the
     * surface. It then starts the camera and preview observers before telling the view model, so
     * the states it emits next are received.
     */
    private fun startCamera() {
        binding.prepareCameraImage.animate().cancel()
        enableOrientationListener()
        resetPreview()
        observeCameraState()
        observePreviewState()
        viewModel.onCameraStarted()
    }

    /**
     * Freezes the current viewfinder frame in the temporary preview, so a still image stays on
     * screen while the capture runs. The result arrives in imageCapturedListener.
     */
    private fun capturePhoto() {
        binding.temporaryPreviewImage.setImageBitmap(binding.viewFinder.bitmap)
        imageCapture.takePicture(
            photoCaptureExecutor,
            imageCapturedListener,
        )
    }

    /**
     * Writes a JPEG into the cache directory under fileName, replacing any file with that name.
     */
    private fun saveCapturedImage(
        bitmap: Bitmap,
        fileName: String,
    ) {
        try {
            val file = File(requireContext().cacheDir, fileName)
            FileOutputStream(file).use { fileOutputStream ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, qualityType.value, fileOutputStream)
            }
            // The authority is the package name plus ".provider"; a package com.example.app gives
            // com.example.app.provider.
            val fileUri = FileProvider.getUriForFile(
                requireContext(),
                requireActivity().packageName + ".provider",
                file,
            )
            // After success the result is sent and the dialog closes. On IOException the failure
            // is stored, the view model is notified, and the dialog stays open.
            cameraResult = Result.success(
                CameraResult(
                    fileUri.toString(),
                    file.absolutePath,
                ),
            )
            closeWithResult()
            dismiss()
        } catch (error: IOException) {
            cameraResult = Result.failure(error)
            viewModel.onSaveImageError()
        }
    }

    /**
     * Writes the current cover to the cache file that loadBlurredImage reads, replacing it. Does
     * nothing when there is no cover. Errors are printed and ignored.
     */
    private fun saveBlurredImage() {
        try {
            val bitmap = viewModel.coverContent().value ?: return
            val file = File(requireContext().cacheDir, "temporary_blur_image.jpg")
            FileOutputStream(file).use { fileOutputStream ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, qualityType.value, fileOutputStream)
            }
        } catch (ignored: Exception) {
            ignored.printStackTrace()
        }
    }

    /**
     * Sent through the activity's fragment manager under CameraResultKey, so a listener outside
     * this dialog receives it. The value sent is whatever cameraResult holds at that moment.
     */
    private fun closeWithResult() {
        sendFragmentResult(
            requireActivity().supportFragmentManager,
            CameraResultKey(),
            cameraResult,
        )
    }

    private fun cancelViewAnimations() {
        val zoomGroup: ViewGroup = binding.zoomGroup
        for (index in 0 until zoomGroup.childCount) {
            zoomGroup.getChildAt(index).animate().cancel()
        }
        binding.prepareCameraImage.animate().cancel()
        binding.switchCameraButton.animate().cancel()
        binding.flashlightButton.animate().cancel()
        binding.backButton.animate().cancel()
    }

    /**
     * The request key links this dialog's button to the listener set in
     * initCameraUnavailableDialogListener.
     */
    private fun showCameraUnavailableDialog() {
        actionDialogManager.show(
            DialogFields(
                title = getString(R.string.caution),
                message = getString(R.string.camera_unavailable),
                positiveButtonText = getString(R.string.ok_new),
                requestKey = "REQUEST_KEY_CAMERA_UNAVAILABLE_DIALOG",
                alertType = AlertType.WARNING,
            ),
            childFragmentManager,
        )
    }

    /**
     * Has no request key, so no listener in this fragment reacts to its button.
     */
    private fun showCaptureErrorDialog() {
        actionDialogManager.show(
            DialogFields(
                title = getString(R.string.caution),
                message = getString(R.string.camera_error_capture_image),
                positiveButtonText = getString(R.string.ok_new),
                alertType = AlertType.WARNING,
            ),
            childFragmentManager,
        )
    }

    /**
     * Its positive and negative buttons reach the listeners set in
     * initPermissionRequestDialogListener through the shared request key.
     */
    private fun showPermissionDialog() {
        actionDialogManager.show(
            DialogFields(
                title = getString(R.string.caution),
                message = getString(R.string.permission_message_camera),
                positiveButtonText = getString(R.string.open_settings),
                negativeButtonText = getString(R.string.exit_dialog_title),
                requestKey = "REQUEST_KEY_PERMISSION_DIALOG",
                alertType = AlertType.WARNING,
            ),
            childFragmentManager,
        )
    }

    /**
     * Like the capture error dialog, it has no request key and no listener here.
     */
    private fun showSaveErrorDialog() {
        actionDialogManager.show(
            DialogFields(
                title = getString(R.string.caution),
                message = getString(R.string.camera_error_saving_image),
                positiveButtonText = getString(R.string.ok_new),
                alertType = AlertType.WARNING,
            ),
            childFragmentManager,
        )
    }

    /**
     * After the fade the view is hidden and its alpha reset to 1, so the next
     * setPrepareImageVisibility(true) shows it fully opaque.
     */
    private fun fadeOutPreview() {
        binding.prepareCameraImage.animate().alpha(0f).withEndAction {
            setPrepareImageVisibility(false)
            binding.prepareCameraImage.setAlpha(1f)
        }
    }

    /**
     * The camera-state and preview-state observers are not registered here; they wait until
     * startCamera runs.
     */
    private fun setupObservers() {
        observeViewState()
        observeCoverContent()
        observeControlsOrientationState()
        observeControlsState()
        observeSingleEvent()
    }

    /**
     * The listener removes itself on the first result, so later requests do not stack listeners or
     * repeat callbacks.
     */
    private fun requestCameraPermission() {
        val request = cameraPermissionsRequest
        request.addListener(object : PermissionRequest.Listener {
            override fun onPermissionsResult(granted: Boolean) {
                request.removeListener(this)
                viewModel.onPermissionResult(granted)
            }
        })
        request.send()
    }

    private fun enableOrientationListener() {
        if (orientationEventListener.canDetectOrientation()) {
            orientationEventListener.enable()
        }
    }

    /**
     * GONE removes the cover from layout; VISIBLE shows it over the viewfinder.
     */
    private fun setPrepareImageVisibility(shouldShow: Boolean) {
        val prepareCameraImage = binding.prepareCameraImage
        prepareCameraImage.setVisibility(
            if (shouldShow) {
                View.VISIBLE
            } else {
                View.GONE
            },
        )
    }
}
