// Stand-in for the Places SDK's PlacesClient: searches the place list in places.csv (id, text,
// latitude, longitude; loaded from the class path) instead of the Places server.
package com.google.android.libraries.places.api.net

import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.model.Place

class PlacesClient internal constructor() {
    private class Entry(val id: String, val text: String, val latLng: LatLng)

    private val entries: List<Entry> by lazy {
        val lines = javaClass.getResourceAsStream("/places.csv")!!.bufferedReader().readLines()
        lines.drop(1).filter { it.isNotBlank() }.map { line ->
            val id = line.substringBefore(',')
            val rest = line.substringAfter(',').split(',')
            val text = rest.dropLast(2).joinToString(",").trim().removeSurrounding("\"")
            Entry(id, text, LatLng(rest[rest.size - 2].toDouble(), rest.last().toDouble()))
        }
    }

    /** The places whose text holds every word of the query (any case), in file order. */
    fun findAutocompletePredictions(
        request: FindAutocompletePredictionsRequest
    ): Task<FindAutocompletePredictionsResponse> {
        val words = request.query.split(Regex("\\s+")).filter { it.isNotEmpty() }
        val matches = entries.filter { entry -> words.all { entry.text.contains(it, ignoreCase = true) } }
        val predictions = matches.map { AutocompletePrediction(it.id, it.text) }
        return Tasks.forResult(FindAutocompletePredictionsResponse(predictions))
    }

    /** The place with the request's id, holding only the asked fields; fails for an unknown id. */
    fun fetchPlace(request: FetchPlaceRequest): Task<FetchPlaceResponse> {
        val entry = entries.firstOrNull { it.id == request.placeId }
            ?: return Tasks.forException(
                ApiException(Status(CommonStatusCodes.ERROR, "No place with id ${request.placeId}"))
            )
        val fields = request.placeFields
        val place = Place(
            entry.id.takeIf { Place.Field.ID in fields },
            entry.latLng.takeIf { Place.Field.LAT_LNG in fields }
        )
        return Tasks.forResult(FetchPlaceResponse(place))
    }
}
