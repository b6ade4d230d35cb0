package com.pelnonia.suoping.module.home

import android.app.admin.DeviceAdminReceiver

/** The device admin that lets the app lock the screen (policy force-lock). */
class LockAdminReceiver : DeviceAdminReceiver()
