/*
 * Starts the one activity named by the screen system property under Robolectric and prints the
 * visible text of its view tree as an indented outline. Before the launch it signs in the contact
 * property, if one is given, and waits until the data manager has loaded the org settings. Extras
 * arrive as comma-separated key=value pairs and are all put as strings.
 */
package co.valmera.app

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Starts a screen under Robolectric against the server stand-in and prints the texts it shows (not
 * part of the test run):
 * mvn test -Dtest=ScreenLauncher -Dscreen=<activity class> [-Dextras=key=value,...] [-Dcontact=<tutor to sign in>]
 */
@RunWith(RobolectricTestRunner::class)
class ScreenLauncher {
    @Test
    fun show() {
        val app = RuntimeEnvironment.getApplication()
        // Sign-in runs before the activity is built, so the screen finds the auth data already in
        // place.
        System.getProperty("contact")?.let { signIn(it) }
        val dataManager = (app as ValmeraApp).component.dataManager()
        dataManager.loadOrgSettings {}
        waitUntil { dataManager.orgSettings != null }
        @Suppress("UNCHECKED_CAST")
        val screen = Class.forName(System.getProperty("screen")) as Class<Activity>
        val intent = Intent(app, screen)
        // Values cannot contain commas; substringAfter keeps any further '=' in the value, and a
        // pair with no '=' uses its whole text as both key and value.
        System.getProperty("extras")?.split(",")?.forEach { intent.putExtra(it.substringBefore("="), it.substringAfter("=")) }
        val activity = Robolectric.buildActivity(screen, intent).setup().get()
        // About two seconds of looper time and wall time, in 20 ms steps, so answers from other
        // threads can arrive and the UI can settle before printing.
        repeat(100) {
            idleFor(0, 20)
            Thread.sleep(20)
        }
        print(activity.window.decorView, 0)
    }

    private fun print(view: View, depth: Int) {
        // A hidden or gone view skips its whole subtree, so only text a user could see is printed;
        // each level indents by two spaces.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotEmpty()) println("  ".repeat(depth) + view.text)
        if (view is ViewGroup) (0 until view.childCount).forEach { print(view.getChildAt(it), depth + 1) }
    }
}
