/*
 * Declares the app's dependency graph. One singleton DataManager is shared by the view model
 * factory and the injected screens, and it is built from the Context bound when the component is
 * created.
 */
package co.valmera.app.di

import android.content.Context
import co.valmera.app.data.DataManager
import co.valmera.app.ui.common.loginV2.OtpFragment
import co.valmera.app.ui.tutor.wallet.TransactionsHistoryActivity
import co.valmera.app.ui.tutor.wallet.WalletActivity
import dagger.BindsInstance
import dagger.Component
import javax.inject.Singleton

@Singleton
@Component
interface AppComponent {
    fun inject(fragment: OtpFragment)
    fun inject(activity: WalletActivity)
    fun inject(activity: TransactionsHistoryActivity)
    fun viewModelFactory(): ViewModelFactory
    fun dataManager(): DataManager

    @Component.Factory
    interface Factory {
        /**
         * The Context passed here is the one DataManager reads its settings from.
         */
        fun create(@BindsInstance context: Context): AppComponent
    }
}
