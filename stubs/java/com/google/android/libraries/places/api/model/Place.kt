// Stand-in for the Places SDK's Place: a place with the fields a fetch asked for.
package com.google.android.libraries.places.api.model

import com.google.android.gms.maps.model.LatLng

class Place internal constructor(val id: String?, val latLng: LatLng?) {
    enum class Field {
        ID,
        LAT_LNG
    }
}
