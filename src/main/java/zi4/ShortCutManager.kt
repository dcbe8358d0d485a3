package zi4

import android.content.Context
import android.content.pm.ShortcutManager
import javax.inject.Inject

/** The launcher shortcuts: those for signed-in users go while nobody is signed in. */
class ShortCutManager @Inject constructor(private val context: Context) {
    fun switchShortcuts(isAuthorized: Boolean) {
        val manager = context.getSystemService(ShortcutManager::class.java) ?: return
        if (!isAuthorized) manager.removeAllDynamicShortcuts()
    }
}
