// Stand-in for the Places SDK's AutocompleteSessionToken: ties a user's searches and pick together.
package com.google.android.libraries.places.api.model

class AutocompleteSessionToken private constructor() {
    companion object {
        @JvmStatic
        fun newInstance() = AutocompleteSessionToken()
    }
}
