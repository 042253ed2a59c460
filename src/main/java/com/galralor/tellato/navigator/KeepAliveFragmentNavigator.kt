package com.galralor.tellato.navigator

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.navigation.NavDestination
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import androidx.navigation.fragment.FragmentNavigator
import java.util.ArrayDeque

/**
 * Fragment navigator for the main tabs. It replaces the default "fragment" navigator of the nav host
 * and keeps each tab's fragment alive: navigating hides the current fragment and shows the target
 * one (adding it on first use, tagged with its destination id) instead of replacing it, so a tab
 * keeps its list position and focus when the user comes back to it.
 */
@Navigator.Name("fragment")
class KeepAliveFragmentNavigator(
    private val context: Context,
    private val manager: FragmentManager,
    private val containerId: Int
) : FragmentNavigator(context, manager, containerId) {

    /** Destination ids in navigation order; the last one is the fragment shown. */
    private val backStack = ArrayDeque<Int>()

    override fun navigate(
        destination: Destination,
        args: Bundle?,
        navOptions: NavOptions?,
        navigatorExtras: Navigator.Extras?
    ): NavDestination? {
        if (manager.isStateSaved) {
            return null
        }
        val singleTop = navOptions?.shouldLaunchSingleTop() == true && backStack.peekLast() == destination.id
        showFragment(destination.id, destination.className, args)
        if (singleTop) {
            // The destination is already on top: it stays the same back-stack entry.
            return null
        }
        backStack.addLast(destination.id)
        return destination
    }

    override fun popBackStack(): Boolean {
        if (backStack.isEmpty() || manager.isStateSaved) {
            return false
        }
        backStack.removeLast()
        val previous = backStack.peekLast() ?: return true
        val transaction = manager.beginTransaction()
        manager.primaryNavigationFragment?.let { transaction.hide(it) }
        val fragment = manager.findFragmentByTag(previous.toString())
        if (fragment != null) {
            transaction.show(fragment)
            transaction.setPrimaryNavigationFragment(fragment)
        }
        transaction.setReorderingAllowed(true)
        // At once: a navigate right after the pop (a tab after popUpTo) reads the primary fragment.
        transaction.commitNow()
        return true
    }

    private fun showFragment(id: Int, name: String, args: Bundle?) {
        var className = name
        if (className.startsWith(".")) {
            className = context.packageName + className
        }
        val tag = id.toString()
        val transaction = manager.beginTransaction()
        val current = manager.primaryNavigationFragment
        var fragment = manager.findFragmentByTag(tag)
        if (current != null && current != fragment) {
            transaction.hide(current)
        }
        if (fragment == null) {
            fragment = manager.fragmentFactory.instantiate(context.classLoader, className)
            fragment.arguments = args
            transaction.add(containerId, fragment, tag)
        } else {
            transaction.show(fragment)
        }
        transaction.setPrimaryNavigationFragment(fragment)
        transaction.setReorderingAllowed(true)
        transaction.commit()
    }

    override fun onSaveState(): Bundle {
        val state = Bundle()
        state.putIntArray(KEY_BACK_STACK_IDS, backStack.toIntArray())
        return state
    }

    override fun onRestoreState(savedState: Bundle) {
        val ids = savedState.getIntArray(KEY_BACK_STACK_IDS) ?: return
        backStack.clear()
        ids.forEach { backStack.addLast(it) }
    }

    companion object {
        private const val KEY_BACK_STACK_IDS = "sumFragmentNavigator:backStackIds"
    }
}
