/*
 * A scroll callback that passes dx and dy to the view model, tagged with the simple name of the
 * fragment's runtime class.
 */
package org.melvorix.casino.brands.presentation.fragments

@Suppress("FunctionName", "ClassName")
internal class ContentScrollListener(
    private val fragment: BrandsListFragment
) : Function2<Int, Int, Unit> {

    override fun invoke(dx: Int, dy: Int) {
        fragment.viewModel.onContentPositionChanged(fragment.javaClass.simpleName, dx, dy)
    }
}
