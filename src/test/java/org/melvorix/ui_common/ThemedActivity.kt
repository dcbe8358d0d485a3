package org.melvorix.ui_common

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import org.melvorix.client1.R
import org.robolectric.Robolectric

/**
 * A test host with the app's theme, for screens and views under test.
 */
class ThemedActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
    }

    companion object {
        fun start(): ThemedActivity = Robolectric.buildActivity(ThemedActivity::class.java).setup().get()

        /** Adds [fragment] (by default a plain screen) to a started host and returns it. */
        fun <F : Fragment> show(fragment: F): F {
            start().supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
            return fragment
        }

        fun screen(): Fragment = show(Fragment(android.R.layout.simple_list_item_1))
    }
}
