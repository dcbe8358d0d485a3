/*
 * Looks up this package's info with no flags. A missing versionName yields an empty string.
 */
package pp0

import android.content.Context
import javax.inject.Inject

/** The app's version name. */
class GetApplicationVersionUseCase @Inject constructor(private val context: Context) {
    operator fun invoke(): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()
}
