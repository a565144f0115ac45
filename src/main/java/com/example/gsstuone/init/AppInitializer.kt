/*
 * App-startup initializer whose create does no work and which depends on no other initializer.
 */
package com.example.gsstuone.init

import android.content.Context

import androidx.startup.Initializer

class AppInitializer : Initializer<Any> {


    override fun create(context: Context) {

    }

    override fun dependencies(): MutableList<Class<out Initializer<*>>> {
        return mutableListOf()
    }
}
