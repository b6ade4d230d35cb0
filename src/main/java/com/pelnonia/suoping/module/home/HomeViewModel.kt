/*
 * Home view model that holds only the Application.
 */
package com.pelnonia.suoping.module.home

import android.app.Application
import androidx.lifecycle.AndroidViewModel

class HomeViewModel(
    app: Application
) : AndroidViewModel(app)
