/*
 * Injectable make-bet dialogs manager with no members of its own.
 */
package betdialogsimpl

import betdialogs.MakeBetDialogsManager
import javax.inject.Inject

class MakeBetDialogsManagerImpl @Inject constructor() : MakeBetDialogsManager
