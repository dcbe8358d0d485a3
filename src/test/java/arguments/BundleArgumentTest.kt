/*
 * Checks that the argument delegates keep a fragment's values in its arguments bundle: values set
 * on one fragment read back equal from a fresh fragment given the same bundle.
 */
package arguments

import androidx.fragment.app.Fragment
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BundleArgumentTest {

    class Screen : Fragment() {
        var title by StringArgument("TITLE")
        var gameId by LongArgument("GAME_ID")
        var tabs by ListArgument<ArrayList<String>>("TABS")
        var ids by LongArrayArgument("IDS")
        val fromXml by BooleanArgument("FROM_XML", default = true)
    }

    @Test
    fun valuesSurviveInTheArgumentsAndUnsetOnesGiveTheirDefault() {
        val screen = Screen().apply {
            title = "Coupon"
            gameId = 42L
            tabs = arrayListOf("Live", "Line")
            ids = longArrayOf(1, 2)
        }
        // Only the arguments bundle is carried over, so every read below must come from it.
        val recreated = Screen().apply { arguments = screen.arguments }

        assertEquals("Coupon", recreated.title)
        assertEquals(42L, recreated.gameId)
        assertEquals(listOf("Live", "Line"), recreated.tabs)
        assertArrayEquals(longArrayOf(1, 2), recreated.ids)
        // FROM_XML was never set, so the delegate returns its default, true.
        assertEquals(true, recreated.fromXml)
    }
}
