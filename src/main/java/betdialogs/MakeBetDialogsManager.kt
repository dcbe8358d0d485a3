package betdialogs

/** Shows the make-bet dialogs. */
interface MakeBetDialogsManager
