// Stand-in for the Places SDK's requests and responses: FindAutocompletePredictionsRequest/Response
// and FetchPlaceRequest/Response.
package com.google.android.libraries.places.api.net

import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.Place

/**
 * Requests are built by a Builder or by newInstance and read by PlacesClient; a null query is
 * stored as empty, which PlacesClient then matches against every listed place.
 */
class FindAutocompletePredictionsRequest private constructor(
    val query: String,
    val sessionToken: AutocompleteSessionToken?,
    val typesFilter: List<String>
) {
    class Builder internal constructor() {
        private var query = ""
        private var sessionToken: AutocompleteSessionToken? = null
        private var typesFilter = listOf<String>()

        fun setQuery(query: String?) = apply { this.query = query.orEmpty() }

        fun setSessionToken(token: AutocompleteSessionToken?) = apply { sessionToken = token }

        fun setTypesFilter(types: List<String>) = apply { typesFilter = types }

        fun build() = FindAutocompletePredictionsRequest(query, sessionToken, typesFilter)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}

class FindAutocompletePredictionsResponse internal constructor(
    val autocompletePredictions: List<AutocompletePrediction>
)

class FetchPlaceRequest private constructor(val placeId: String, val placeFields: List<Place.Field>) {
    companion object {
        @JvmStatic
        fun newInstance(placeId: String, placeFields: List<Place.Field>) =
            FetchPlaceRequest(placeId, placeFields)
    }
}

class FetchPlaceResponse internal constructor(val place: Place)
