/*
 * Shared helpers for activities: the dependency component and the view model factory, both reached
 * through the application, plus toasts, one progress dialog and permission checks.
 */
package co.valmera.app.ui.base

import android.app.Dialog
import android.app.ProgressDialog
import android.content.pm.PackageManager
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import co.valmera.app.R
import co.valmera.app.ValmeraApp
import co.valmera.app.di.AppComponent
import co.valmera.app.di.ViewModelFactory

/**
 * The screens' base. showProgress and showLoading show the same progress dialog; their parameters
 * keep them apart from the screens' own no-argument versions.
 */
abstract class BaseActivity : AppCompatActivity() {
    private var progressDialog: Dialog? = null

    val activityComponent: AppComponent
        get() = (application as ValmeraApp).component

    val viewModelFactory: ViewModelFactory
        get() = activityComponent.viewModelFactory()

    fun showToast(@StringRes message: Int) = showToast(getString(message))

    fun showToast(message: String?) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    fun showError(@StringRes message: Int) = showToast(message)

    /**
     * A null message falls back to the generic error text.
     */
    fun onError(message: String?) = showToast(message ?: getString(R.string.error_occured))

    fun showProgress(message: String? = null) {
        // Does nothing while a dialog is showing, so repeated calls don't stack dialogs; once it
        // is dismissed, a new dialog replaces it.
        if (progressDialog?.isShowing != true) progressDialog = ProgressDialog.show(this, null, message)
    }

    /**
     * The default is read at call time, so a call without arguments dismisses the current dialog.
     * The field keeps the dismissed dialog, and the isShowing check in showProgress then makes a
     * new one.
     */
    fun hideProgress(dialog: Dialog? = progressDialog) {
        dialog?.dismiss()
    }

    fun showLoading(message: String? = null) = showProgress(message)

    fun hideLoading(dialog: Dialog? = progressDialog) = hideProgress(dialog)

    fun hasPermission(permission: String) =
        ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED

    fun askPermissions(requestCode: Int, vararg permissions: String) =
        ActivityCompat.requestPermissions(this, permissions, requestCode)
}
