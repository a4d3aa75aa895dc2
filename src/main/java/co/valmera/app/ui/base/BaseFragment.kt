/*
 * Shared helpers for fragments: the component and view model factory from the application, toasts,
 * a connectivity check, the org id and hiding the keyboard.
 */
package co.valmera.app.ui.base

import android.net.ConnectivityManager
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import co.valmera.app.R
import co.valmera.app.ValmeraApp

abstract class BaseFragment : Fragment() {
    val viewModelFactory
        get() = getFragmentComponent().viewModelFactory()

    /**
     * requireActivity throws when the fragment is detached, so this and the helpers built on it
     * work only while it is attached.
     */
    fun getFragmentComponent() = (requireActivity().application as ValmeraApp).component

    /** Prepares the views; the fragment calls it from onCreateView. */
    abstract fun setUp(view: View?)

    /** The host calls it on back. */
    open fun onBackClick() {}

    fun showMessage(@StringRes message: Int) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    fun showError(@StringRes message: Int) = showMessage(message)

    fun onError(message: String?) {
        Toast.makeText(requireContext(), message ?: getString(R.string.error_occured), Toast.LENGTH_SHORT).show()
    }

    @Suppress("DEPRECATION")
    fun isNetworkConnected() =
        requireContext().getSystemService(ConnectivityManager::class.java)?.activeNetworkInfo?.isConnected == true

    fun getOrgId(): String? = getFragmentComponent().dataManager().orgId

    fun hideKeyboard() {
        // Does nothing before the view exists or after it is destroyed.
        view?.let {
            requireContext().getSystemService(InputMethodManager::class.java)?.hideSoftInputFromWindow(it.windowToken, 0)
        }
    }
}
