/*
 * True only when every listed permission is granted; with no arguments, all() returns true.
 */
package com.callerex.gsl.gslsaascore.utils.extension

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat

fun Activity.checkPermission(vararg permissions: String): Boolean {
    return permissions.all {
        ActivityCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED
    }
}
