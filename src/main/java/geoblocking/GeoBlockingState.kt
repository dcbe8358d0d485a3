/*
 * Only two states, allowed or blocked, so a when over them needs no else branch.
 */
package geoblocking

sealed interface GeoBlockingState {
    object Allowed : GeoBlockingState
    object Blocked : GeoBlockingState
}
