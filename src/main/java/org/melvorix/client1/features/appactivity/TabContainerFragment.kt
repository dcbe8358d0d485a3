/*
 * Hosts one bottom tab's screen stack in a child fragment container, driven by the Cicerone that
 * the shared holder keeps for this tab's tag. The tag comes from the arguments and selects that
 * Cicerone. While the fragment is resumed, its navigator is attached, so router commands reach the
 * child fragment manager. On pause the navigator is detached again. Back presses are taken by a
 * callback that is enabled only while resumed with a non-empty child back stack; otherwise they
 * fall through to the activity's other handlers.
 */
package org.melvorix.client1.features.appactivity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import com.github.terrakok.cicerone.Cicerone
import com.github.terrakok.cicerone.Replace
import injection.RouterProvider
import navigation.ExitableScreen
import org.melvorix.client1.R
import org.melvorix.client1.app.appComponent
import org.melvorix.ui_common.router.LocalCiceroneHolder
import org.melvorix.ui_common.router.OneXNavigator
import org.melvorix.ui_common.router.OneXRouter
import org.melvorix.ui_common.router.Router

/** One bottom tab: its own container and router, its stack kept while other tabs show. */
class TabContainerFragment : Fragment(), RouterProvider, ExitableScreen {

    /**
     * requireArguments throws when no arguments were set, so the fragment must come from
     * newInstance, which stores the tag.
     */
    private val tabTag: String get() = requireArguments().getString(KEY_TAG).orEmpty()
    private val holder: LocalCiceroneHolder by lazy { requireActivity().appComponent().localCiceroneHolder() }
    private val cicerone: Cicerone<OneXRouter> get() = holder.getCicerone(tabTag)
    /**
     * Lazy, so requireActivity and childFragmentManager are first touched only after the fragment
     * is attached.
     */
    private val navigator by lazy {
        OneXNavigator(requireActivity(), R.id.tab_container, childFragmentManager, holder::screenToOpen)
    }
    /**
     * Starts disabled; updateBack enables it only when there is a child entry to pop, so at the
     * root the press reaches the activity's other handlers.
     */
    private val backCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() = cicerone.router.exit()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentContainerView(inflater.context).apply { id = R.id.tab_container }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Shown at once, not queued: screens sent to the tab before it existed open above its root.
        if (getCurrentFragment() == null) holder.rootScreen(tabTag)?.let { navigator.applyCommands(arrayOf(Replace(it))) }
        childFragmentManager.addOnBackStackChangedListener { updateBack() }
        // Bound to viewLifecycleOwner, so the callback is removed when this view is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backCallback)
    }

    override fun onResume() {
        super.onResume()
        cicerone.getNavigatorHolder().setNavigator(navigator)
        updateBack()
    }

    override fun onPause() {
        cicerone.getNavigatorHolder().removeNavigator()
        // Disabled on pause so a hidden tab does not consume back presses meant for the tab being
        // shown.
        backCallback.isEnabled = false
        super.onPause()
    }

    fun getCurrentFragment(): Fragment? = childFragmentManager.findFragmentById(R.id.tab_container)

    override fun getRouter(): Router = cicerone.router

    /** At the tab's root screen a back press may leave the app. */
    override fun canExitOnBack(): Boolean = childFragmentManager.backStackEntryCount == 0

    private fun updateBack() {
        // The isResumed check keeps the callback off when the back stack changes while this tab is
        // paused.
        backCallback.isEnabled = isResumed && childFragmentManager.backStackEntryCount > 0
    }

    companion object {
        private const val KEY_TAG = "KEY_TAB_TAG"

        fun newInstance(tag: String) = TabContainerFragment().apply { arguments = bundleOf(KEY_TAG to tag) }
    }
}
