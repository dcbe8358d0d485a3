package di

import component.AppUpdateComponent

/** The update prompt's component factory, as the Application registers it ([key]: the asking screen). */
fun interface HiddenBettingUpdateComponentFactory {
    fun create(key: String): AppUpdateComponent
}
