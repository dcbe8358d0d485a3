/*
 * Stand-in for the camera (a device, not here): the screen the security service opens to take a
 * document's photo. What is in front of the lens is [DocumentCamera.inView] (a colour); the screen
 * saves it as a JPEG in the app's cache and hands back Result<CameraResult> under CameraResultKey
 * on the activity's fragment manager, as the camera screen does, and closes. With nothing in view
 * the user has closed the camera: the result is a failure.
 */
package stubs

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import cameraresult.CameraResultKey
import com.github.terrakok.cicerone.androidx.FragmentScreen
import injection.fragmentRouter
import java.io.File
import org.melvorix.camera.api.presentation.models.CameraResult
import org.melvorix.ui_common.fragment.sendFragmentResult

object DocumentCamera {
    /** The colour in front of the lens; null = the camera is closed without a photo. */
    @Volatile
    var inView: Int? = 0xFFB0BEC5.toInt()
}

class DocumentCameraScreen : FragmentScreen {
    override fun createFragment(factory: FragmentFactory): Fragment = DocumentCameraStandInFragment()
}

class DocumentCameraStandInFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply { text = "Camera" }

    override fun onResume() {
        super.onResume()
        val result = DocumentCamera.inView?.let { colour ->
            val file = File(requireContext().cacheDir, "document_${System.currentTimeMillis()}.jpg")
            val bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(colour) }
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            Result.success(CameraResult(Uri.fromFile(file).toString(), file.absolutePath))
        } ?: Result.failure(Exception())
        sendFragmentResult(requireActivity().supportFragmentManager, CameraResultKey(), result)
        fragmentRouter(this).exit()
    }
}
