// Stand-in for the Places SDK's AutocompletePrediction: a place whose text matches a search.
package com.google.android.libraries.places.api.model

import android.text.SpannableString
import android.text.style.CharacterStyle

class AutocompletePrediction internal constructor(val placeId: String, private val fullText: String) {
    /** The place's text; the app asks for it without a match style. */
    fun getFullText(matchStyle: CharacterStyle?): SpannableString = SpannableString(fullText)
}
