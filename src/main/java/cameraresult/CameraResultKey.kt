package cameraresult

import org.melvorix.ui_common.fragment.FragmentResultKey

/** The camera's result: a Result of CameraResult, sent on the activity's fragment manager. */
class CameraResultKey : FragmentResultKey("CAMERA_RESULT_KEY")
