/*
 * Hilt builds the app-wide dependency injection container from this Application subclass.
 */
package com.wellara.app

import android.app.Application
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp(Application::class)
class CanaveralApp : Hilt_CanaveralApp()
