/*
 * Builds the app-wide dependency component once in onCreate, before any screen reads it through
 * component.
 */
package co.valmera.app

import android.app.Application
import co.valmera.app.di.AppComponent
import co.valmera.app.di.DaggerAppComponent

class ValmeraApp : Application() {
    lateinit var component: AppComponent

    override fun onCreate() {
        super.onCreate()
        component = DaggerAppComponent.factory().create(this)
    }
}
