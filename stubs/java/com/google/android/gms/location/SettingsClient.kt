// Stand-in for Google Play services' SettingsClient and its answer types: location is present when
// the platform's LocationManager has an enabled provider.
package com.google.android.gms.location

import android.content.Context
import android.location.LocationManager
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class SettingsClient internal constructor(context: Context) {
    private val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    fun checkLocationSettings(request: LocationSettingsRequest): Task<LocationSettingsResponse> {
        val present = manager.getProviders(true).isNotEmpty()
        return Tasks.forResult(LocationSettingsResponse(LocationSettingsStates(present)))
    }
}

class LocationSettingsResponse internal constructor(val locationSettingsStates: LocationSettingsStates?)

class LocationSettingsStates internal constructor(val isLocationPresent: Boolean)

object LocationSettingsStatusCodes {
    const val RESOLUTION_REQUIRED = CommonStatusCodes.RESOLUTION_REQUIRED
}
