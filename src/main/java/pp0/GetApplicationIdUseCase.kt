package pp0

import android.content.Context
import javax.inject.Inject

/** The app's application id (its package name). */
class GetApplicationIdUseCase @Inject constructor(private val context: Context) {
    operator fun invoke(): String = context.packageName
}
