// Stand-in for the Places SDK's AutocompletePrediction: a place whose text matches a search.
package com.google.android.libraries.places.api.model

import android.text.SpannableString
import android.text.Spanned
import android.text.style.CharacterStyle

class AutocompletePrediction internal constructor(
    val placeId: String,
    private val fullText: String,
    private val queryWords: List<String>
) {
    /** The place's text with [matchStyle], if given, on the parts that match the query. */
    fun getFullText(matchStyle: CharacterStyle?): SpannableString {
        val text = SpannableString(fullText)
        if (matchStyle != null) {
            for (word in queryWords) {
                val start = fullText.indexOf(word, ignoreCase = true)
                val span = CharacterStyle.wrap(matchStyle)
                text.setSpan(span, start, start + word.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        return text
    }
}
