/*
 * Shared constants: intent extra and preference keys, request codes, unit label tables, search
 * thresholds, file and database names, review timing and the Earth radius used in area math.
 */
package com.beldarex.marea.domain.util

const val EXTRA_LAND_ID = "extra_land_id"
const val EXTRA_FROM_MAP = "extra_from_map"

const val REQUEST_CODE_SETTINGS = 100
const val REQUEST_CODE_LOCATION = 101
const val REQUEST_CODE_GALLERY = 102
const val REQUEST_CODE_CAMERA = 103

const val REQUEST_CODE_SHOW_PREMIUM = 104

val UNITS_AREA = listOf("m²", "ft²", "ac", "ha", "km²", "mi²")
/**
 * Both lists are indexed by the units value passed to Util. getPerimeter converts indices 1 to 3
 * to feet, which is why "ft" repeats three times.
 */
val UNITS_DISTANCE = listOf("m", "ft", "ft", "ft", "km", "mi")

const val SEARCH_QUERY_DELAY = 500L
const val SEARCH_MIN_CHARACTER_LENGTH = 4

const val KEY_UNITS = "key_units"
const val KEY_USE_RULER = "key_use_ruler"
const val KEY_USE_PINS = "key_use_pins"
const val KEY_USE_CENTER_MARKER = "key_use_center_marker"

const val KEY_ONBOARDING_IS_SHOWN = "key_onboarding_is_shown"
const val KEY_PREMIUM_IS_SHOWN = "key_premium_is_shown"

const val KEY_APP_LAUNCH_COUNT = "key_app_launch_count"

const val DIR_LAND_IMAGES = "images"
const val DATABASE_NAME = "mareadb"

const val KEY_UNLOCKED = "key_unlocked"

const val IN_APP_REVIEW_LAUNCH_FIRST = 2
const val IN_APP_REVIEW_LAUNCH_INTERVAL = 20

const val EARTH_RADIUS = 6378137.0
