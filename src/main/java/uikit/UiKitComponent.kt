package uikit

/** Marks a design-system component. */
@Target(AnnotationTarget.CLASS)
annotation class UiKitComponent
