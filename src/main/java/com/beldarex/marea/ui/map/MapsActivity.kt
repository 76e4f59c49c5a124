/*
 * Shows the map screen where the user outlines a plot, either by tapping the map or by adding the
 * camera center, and sees its area, its perimeter and an optional price. The vertices live in
 * _points, and _pointIndex counts them. Every edit calls updatePolygon, which refreshes the area
 * text through updateArea and redraws the pins, the ruler labels, the outline and the fill. A
 * loaded or newly created land is kept in the companion's land field, and onPause writes the
 * current vertices back to the database for it. The premium entitlement from the Purchases SDK
 * gates the price calculator and the land editor. Place search waits out typing, asks Places
 * autocomplete for suggestions and moves the camera to the one picked.
 */
package com.beldarex.marea.ui.map

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.SearchManager
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageManager
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.location.Geocoder
import android.os.Bundle
import android.provider.BaseColumns
import android.telephony.TelephonyManager
import android.text.InputType
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.cursoradapter.widget.CursorAdapter
import androidx.cursoradapter.widget.SimpleCursorAdapter
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolygonOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.model.TypeFilter
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.PlacesClient
import com.google.maps.android.SphericalUtil
import com.beldarex.marea.R
import com.beldarex.marea.data.model.AppDatabase
import com.beldarex.marea.data.model.Land
import com.beldarex.marea.data.model.LandWithImagesAndPoints
import com.beldarex.marea.data.model.MapPoint
import com.beldarex.marea.data.storage.Settings
import com.beldarex.marea.databinding.ActivityMainBinding
import com.beldarex.marea.domain.util.EXTRA_FROM_MAP
import com.beldarex.marea.domain.util.EXTRA_LAND_ID
import com.beldarex.marea.domain.util.IN_APP_REVIEW_LAUNCH_FIRST
import com.beldarex.marea.domain.util.IN_APP_REVIEW_LAUNCH_INTERVAL
import com.beldarex.marea.domain.util.KEY_APP_LAUNCH_COUNT
import com.beldarex.marea.domain.util.KEY_UNITS
import com.beldarex.marea.domain.util.KEY_USE_CENTER_MARKER
import com.beldarex.marea.domain.util.KEY_USE_PINS
import com.beldarex.marea.domain.util.KEY_USE_RULER
import com.beldarex.marea.domain.util.REQUEST_CODE_LOCATION
import com.beldarex.marea.domain.util.REQUEST_CODE_SETTINGS
import com.beldarex.marea.domain.util.REQUEST_CODE_SHOW_PREMIUM
import com.beldarex.marea.domain.util.SEARCH_MIN_CHARACTER_LENGTH
import com.beldarex.marea.domain.util.SEARCH_QUERY_DELAY
import com.beldarex.marea.domain.util.UNITS_AREA
import com.beldarex.marea.domain.util.UNITS_DISTANCE
import com.beldarex.marea.domain.util.Util
import com.beldarex.marea.domain.util.hideKeyboard
import com.beldarex.marea.domain.util.isNetworkAvailable
import com.beldarex.marea.domain.util.showToast
import com.beldarex.marea.ui.land.details.LandDetailsActivity
import com.beldarex.marea.ui.land.list.LandListActivity
import com.beldarex.marea.ui.premium.PremiumActivity
import com.beldarex.marea.ui.premium.PremiumViewModel
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.getCustomerInfoWith
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback
import com.revenuecat.purchases.interfaces.UpdatedCustomerInfoListener
import com.google.android.play.core.review.ReviewManagerFactory
import dagger.hilt.android.AndroidEntryPoint
import de.cketti.mailto.EmailIntentBuilder
import java.io.IOException
import java.text.NumberFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@AndroidEntryPoint(AppCompatActivity::class)
class MapsActivity : Hilt_MapsActivity(), OnMapReadyCallback {
    /**
     * Companion state outlives any single activity instance. areaText and perimeterText are
     * rewritten on every updateArea call.
     */
    companion object {
        /**
         * Non-null means the drawn points belong to a stored land. loadLand and the edit menu
         * action set it, clearPoints resets it to null, and onPause persists points only while it
         * is set.
         */
        var land: LandWithImagesAndPoints? = null
        var areaText = ""
        var perimeterText = ""
    }

    @Inject
    lateinit var settings: Settings

    @Inject
    lateinit var database: AppDatabase
    /**
     * Read only in onMapReady, to decide whether to deal with the location permission.
     */
    private val premiumViewModel: PremiumViewModel by viewModels()
    /**
     * The pending search coroutine. Each keystroke cancels it before starting a new one.
     */
    private var searchJob: Job? = null
    /**
     * Created once in onCreate and passed with every autocomplete request.
     */
    private lateinit var _token: AutocompleteSessionToken
    private var _placesClient: PlacesClient? = null
    private var _unlocked: Boolean = false
    private var _country: String = ""
    lateinit var _searchView: SearchView

    /**
     * Price per area unit. It is multiplied by the computed area in updateArea, and zero hides the
     * price.
     */
    private var _price: Float = 0f

    private var _location: LatLng? = null
    private lateinit var _map: GoogleMap
    private lateinit var binding: ActivityMainBinding
    /**
     * Vertices in the order they were added. updatePolygon appends the first point for drawing and
     * removes it again before returning, so outside that method the ring is never closed here.
     */
    private val _points = mutableListOf<LatLng>()
    /**
     * Kept equal to _points.size: taps, addMarker and loadLand add one per point, undo subtracts
     * one, and clear and load reset it to zero. Marker drags replace points in place and leave it
     * unchanged.
     */
    private var _pointIndex = 0
    /**
     * Index from 0 to 5 into UNITS_AREA and UNITS_DISTANCE, also passed to Util.getArea and
     * Util.getPerimeter.
     */
    private var _units = 0
    private var _useRuler = false
    private var _usePins = true
    private var _useCenterMarker = false
    private lateinit var _fusedLocationProviderClient: FusedLocationProviderClient
    private lateinit var _pinIcon: BitmapDescriptor

    /**
     * Registered as a field initializer, so registration happens before the activity starts, as
     * the Activity Result API requires. The result goes to handlePickLandIdResult.
     */
    private val pickLandId = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult -> handlePickLandIdResult(result) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Places must be initialized with the API key before createClient is called.
        Places.initialize(this, applicationContext.getString(R.string.google_maps_key))
        _placesClient = Places.createClient(this)
        (supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).getMapAsync(this)

        // Decoded once and reused for every pin that updatePolygon draws.
        val bitmap = BitmapFactory.decodeResource(resources, R.drawable.map_pin)
        _pinIcon = BitmapDescriptorFactory.fromBitmap(bitmap)

        // The add button reads _map, which is lateinit and set only in onMapReady, so the button
        // stays disabled until onMapReady turns it on.
        binding.buttonAdd.isEnabled = false
        binding.buttonAdd.isClickable = false
        binding.buttonAdd.setOnClickListener { addMarker() }
        // Cycles through the six unit systems
        binding.areaLayout.setOnClickListener {
            // For example, a tap on 5 moves to 6, which wraps back to 0.
            _units++
            if (_units > 5) _units = 0
            // Redraws so the area, the perimeter and the ruler labels use the new unit, then
            // stores the choice.
            updatePolygon()
            saveSettings()
        }
        binding.buttonNew.setOnClickListener { clearPoints() }
        binding.buttonRuler.setOnClickListener {
            _useRuler = !_useRuler
            updatePolygon()
            saveSettings()
        }
        binding.buttonCalc.setOnClickListener { setupCalc() }
        binding.buttonUndo.setOnClickListener { undo() }
        _fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this)

        // Keeps _unlocked and its cached copy in step with purchase changes. onDestroy removes the
        // listener.
        Purchases.sharedInstance.updatedCustomerInfoListener =
            UpdatedCustomerInfoListener { customerInfo ->
                updateUnlocked(customerInfo)
            }
        // When online, the answer arrives later, so _unlocked stays at its previous value until
        // the callback runs.
        checkUnlocked()
        val manager = getSystemService(TELEPHONY_SERVICE) as TelephonyManager
        _country = manager.networkCountryIso
        _token = AutocompleteSessionToken.newInstance()
        // Must run before the next line, which needs _useCenterMarker, and before the first
        // redraw, which needs _units.
        loadSettings()
        binding.buttonAdd.visibility = if (!_useCenterMarker) View.GONE else View.VISIBLE

        initInAppReview()
    }


    private fun initInAppReview() {
        // The counter is stored before the check, so every onCreate adds one, including a
        // recreation of the activity.
        val launches = settings.getInt(KEY_APP_LAUNCH_COUNT, 0) + 1
        settings.setInt(KEY_APP_LAUNCH_COUNT, launches)
        // Counts this launch, then prompts on the second launch and on every 20th.
        if (launches == IN_APP_REVIEW_LAUNCH_FIRST || launches % IN_APP_REVIEW_LAUNCH_INTERVAL == 0) {
            val manager = ReviewManagerFactory.create(this)
            val request = manager.requestReviewFlow()
            // requestReviewFlow is asynchronous. Only a successful task provides the ReviewInfo
            // that launchReviewFlow needs, and a failure is only logged.
            request.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    val reviewInfo = task.result
                    manager.launchReviewFlow(this, reviewInfo)
                } else {
                    task.exception?.printStackTrace()
                }
            }
        }
    }

    /**
     * Handles results from the deprecated startActivityForResult calls in this activity.
     */
    @Deprecated("Deprecated in Java", ReplaceWith("super.onActivityResult(requestCode, resultCode, data)"))
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // REQUEST_CODE_SHOW_PREMIUM comes from unlock(); getMapAsync runs onMapReady again, which
        // now can request the location permission.
        if (requestCode == REQUEST_CODE_SHOW_PREMIUM) {
            (supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).getMapAsync(this)
        }
    }

    /**
     * The defaults here match the field initializers, so a first run behaves the same as a fresh
     * instance.
     */
    private fun loadSettings() {
        _units = settings.getInt(KEY_UNITS, 0)
        _useRuler = settings.getBoolean(KEY_USE_RULER, false)
        _usePins = settings.getBoolean(KEY_USE_PINS, true)
        _useCenterMarker = settings.getBoolean(KEY_USE_CENTER_MARKER, false)
    }

    /**
     * Writes all four values on every call, whichever one changed.
     */
    private fun saveSettings() {
        settings.setInt(KEY_UNITS, _units)
        settings.setBoolean(KEY_USE_RULER, _useRuler)
        settings.setBoolean(KEY_USE_PINS, _usePins)
        settings.setBoolean(KEY_USE_CENTER_MARKER, _useCenterMarker)
    }

    /**
     * When online, it asks Purchases for the customer info and reads the "premium" entitlement.
     * When offline, it falls back to the flag that updateUnlocked cached.
     */
    private fun checkUnlocked() {
        if (isNetworkAvailable()) {
            Purchases.sharedInstance.getCustomerInfoWith(
                onSuccess = { info ->
                    _unlocked = info.entitlements["premium"]?.isActive ?: false
                }
            )
        } else {
            _unlocked = settings.getBoolean("key_unlocked", false)
        }
    }

    /**
     * Caches the entitlement under "key_unlocked" so that checkUnlocked can answer without a
     * network connection.
     */
    private fun updateUnlocked(customerInfo: CustomerInfo) {
        _unlocked = customerInfo.entitlements["premium"]?.isActive ?: false
        settings.setBoolean("key_unlocked", _unlocked)
    }

    /**
     * Opens the premium screen and marks the launch as coming from the map. onActivityResult
     * reacts to REQUEST_CODE_SHOW_PREMIUM.
     */
    private fun unlock() {
        val intent = Intent(this, PremiumActivity::class.java)
        intent.putExtra(EXTRA_FROM_MAP, true)
        startActivityForResult(intent, REQUEST_CODE_SHOW_PREMIUM)
    }


    /**
     * Reads the land and its points synchronously from the DAO. The drawn points are replaced only
     * when the land has at least one point; otherwise they stay as they are, while land is still
     * set. Example: a land with four points leaves _points at size 4 and _pointIndex at 4, in the
     * order the DAO returned them.
     */
    private fun loadLand(landId: Long) {
        land = database.landWithImagesAndPointsDao().getLandWithImagesAndPoints(landId)
        land?.let { land ->
            if (land.points.isNotEmpty()) {
                _points.clear()
                _pointIndex = 0
                land.points.forEach { point ->
                    val latLng = LatLng(point.latitude, point.longitude)
                    _points.add(latLng)
                    _pointIndex++
                }
                updatePolygon()
                centerPolygon()
                // Shows the land's name under the title. clearPoints blanks it again.
                setSubTitle(land.land.name)
            }
        }
    }

    private fun setSubTitle(subtitle: String) {
        supportActionBar?.subtitle = subtitle
    }

    /**
     * Needs at least one point, because LatLngBounds.Builder.build fails with no included points.
     * loadLand only calls it after checking that the list is not empty. The number 20 is the
     * padding in pixels around the bounds.
     */
    private fun centerPolygon() {
        val builder = LatLngBounds.Builder()
        _points.forEach { builder.include(it) }
        val bounds = builder.build()
        _map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 20))
    }

    /**
     * Replaces the stored points for the land: it first deletes them all, then inserts each
     * current vertex with its list position as the last field. The caller must make sure land is
     * non-null.
     */
    private fun updatePoints() {
        val landId = land!!.land.id
        database.mapPointDao().deleteAllForLand(landId)
        _points.forEachIndexed { index, point ->
            database.mapPointDao().insert(
                MapPoint(
                    0L,
                    landId,
                    point.latitude,
                    point.longitude,
                    index
                )
            )
        }
    }

    override fun onPause() {
        super.onPause()
        // Saves the vertices each time the screen leaves the foreground, but only when they belong
        // to a land.
        if (land != null) updatePoints()
    }

    override fun onDestroy() {
        super.onDestroy()
        Purchases.sharedInstance.updatedCustomerInfoListener = null
    }

    /**
     * Without the premium entitlement, it opens the premium screen instead of the dialog.
     * Otherwise the field starts with the current price, for example "0.0".
     */
    private fun setupCalc() {
        val input = EditText(this)
        if (!_unlocked) {
            unlock()
            return
        }

        input.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        input.setText(_price.toString())
        val builder = AlertDialog.Builder(this)
            .setTitle(R.string.price_calc_title)
            .setMessage(R.string.price_calc_message)
            .setView(input)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                val value = input.text.toString()
                // An empty or non-numeric field counts as zero, which turns the price line off in
                // updateArea.
                _price = value.toFloatOrNull() ?: 0f
                updateArea()
            }
            .setNegativeButton(android.R.string.cancel) { _, _ -> }
            .setNeutralButton(R.string.action_clear) { _, _ ->
                _price = 0f
                updateArea()
            }
        // Together with SOFT_INPUT_STATE_ALWAYS_VISIBLE below, this brings up the keyboard on the
        // number field as soon as the dialog opens.
        input.requestFocus()
        val dialog = builder.create()
        dialog.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
        )
        dialog.show()
    }


    /**
     * Because _pointIndex equals the list size, this removes the most recently added vertex. With
     * three points it removes index 2. With no points it does nothing.
     */
    private fun undo() {
        if (_pointIndex > 0) {
            _points.removeAt(_pointIndex - 1)
            _pointIndex--
            updatePolygon()
        }
    }

    /**
     * Asks before clearing. On confirmation it also drops the land link, so the next onPause does
     * not write an empty point list over the stored land.
     */
    private fun clearPoints() {
        AlertDialog.Builder(this)
            .setTitle(R.string.clear_points_title)
            .setMessage(R.string.clear_points_message)
            .setPositiveButton(android.R.string.yes) { _, _ ->
                _points.clear()
                _pointIndex = 0
                updatePolygon()
                setSubTitle("")
                land = null
            }
            .setNegativeButton(android.R.string.no) { _, _ -> }
            .show()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_hybrid_view -> _map.mapType = GoogleMap.MAP_TYPE_HYBRID
            R.id.action_map_view -> _map.mapType = GoogleMap.MAP_TYPE_NORMAL
            // Pins are redrawn at once and the choice is saved.
            R.id.action_toggle_pins -> {
                _usePins = !_usePins
                updatePolygon()
                saveSettings()
            }
            // While center-marker mode is on, map taps are ignored and the add button adds the
            // camera target instead.
            R.id.action_toggle_center_marker -> {
                _useCenterMarker = !_useCenterMarker
                binding.buttonAdd.visibility = if (_useCenterMarker) View.VISIBLE else View.GONE
                saveSettings()
            }
            // Needs the premium entitlement. With no land yet, it inserts a new Land holding the
            // area and perimeter in the current units, then reloads it with its relations, so that
            // onPause later stores the points under its id.
            R.id.action_menu_edit -> {
                val editIntent = Intent(applicationContext, LandDetailsActivity::class.java)
                if (!_unlocked) {
                    unlock()
                    return true
                }
                if (MapsActivity.land == null) {
                    val area = Util.getArea(_points, _units)
                    val perimeter = Util.getPerimeter(_points, _units)
                    val land =
                        Land(
                            0L,
                            area,
                            perimeter,
                            Date(),
                            getString(R.string.default_land_name),
                            "",
                            0.0,
                            0.0
                        )
                    val landOwnerId: Long = database.landDao().insert(land)
                    MapsActivity.land = database.landWithImagesAndPointsDao()
                        .getLandWithImagesAndPoints(landOwnerId)
                }
                // The intent carries no extras.
                startActivity(editIntent)
            }
            R.id.action_saved -> {
                val savedIntent = Intent(this, LandListActivity::class.java)
                // The chosen id comes back through handlePickLandIdResult.
                pickLandId.launch(savedIntent)
            }
            R.id.action_unlock -> unlock()

            R.id.action_feedback -> leaveFeedback()
            R.id.action_restore -> restorePurchases()
        }
        return true
    }

    /**
     * Any result other than RESULT_OK is ignored. A missing extra reads as 0L, which is also
     * ignored.
     */
    private fun handlePickLandIdResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            val id = result.data?.getLongExtra(EXTRA_LAND_ID, 0L) ?: 0L
            if (id != 0L) loadLand(id)
        }
    }

    /**
     * On success, it refreshes and caches the entitlement through updateUnlocked before
     * confirming. On failure, it only shows the error message.
     */
    private fun restorePurchases() {
        Purchases.sharedInstance.restorePurchases(
            object : ReceiveCustomerInfoCallback {
                override fun onError(error: PurchasesError) {
                    this@MapsActivity.showToast(error.message)
                }
                override fun onReceived(customerInfo: CustomerInfo) {
                    updateUnlocked(customerInfo)
                    this@MapsActivity.showToast(R.string.action_restore_successfully)
                }
            }
        )
    }

    /**
     * Opens an email app addressed to the feedback address from resources, with the subject filled
     * in.
     */
    private fun leaveFeedback() {
        EmailIntentBuilder.from(this)
            .to(getString(R.string.email_address))
            .subject(getString(R.string.email_subject))
            .start()
    }

    /**
     * Adds the point under the camera center. This is reachable only through the add button, which
     * onMapReady enables.
     */
    private fun addMarker() {
        val location = _map.cameraPosition.target
        _points.add(location)
        _pointIndex++
        updatePolygon()
    }

    /**
     * The area text is updated before the map is cleared, so it always reflects the open list.
     * Returning after clear() with no points also removes stale shapes. Example for the points A,
     * B and C: the list becomes A, B, C, A; pins go on indices 0 to 2, and ruler labels go on the
     * segments AB, BC and CA.
     */
    private fun updatePolygon() {
        updateArea()
        _map.clear()
        if (_points.size == 0) return
        // Temporarily close the ring so the outline and the last ruler segment are drawn
        _points.add(_points.first())
        var index = 0
        while (index < _points.size) {
            // The last index is the duplicate of the first point, so it gets no pin. Each pin's
            // tag is its index in _points, which onMarkerDragEnd uses to write the moved position
            // back.
            if (_usePins && index != _points.size - 1) {
                _map.addMarker(
                    MarkerOptions()
                        .position(_points[index])
                        .draggable(true)
                        .icon(_pinIcon)
                )?.apply { tag = index }
            }

            // The label sits at the spherical midpoint of the segment that ends at this index.
            if (index > 0 && _useRuler) {
                _map.addMarker(
                    MarkerOptions().position(
                        SphericalUtil.interpolate(_points[index - 1], _points[index], 0.5)
                    ).icon(renderDistance(_points[index - 1], _points[index]))
                )
            }
            index++
        }
        _map.addPolyline(PolylineOptions().addAll(_points).color(ContextCompat.getColor(this, R.color.colorPrimary)))
        _map.addPolygon(PolygonOptions().addAll(_points).fillColor(ContextCompat.getColor(this, R.color.colorAccent)))
        // Drops the closing duplicate, so the list is back to its open form before anyone else
        // reads it.
        _points.removeAt(_points.lastIndex)
    }

    /**
     * Turns the spherical distance between two points into a bitmap label. For example, 100 m
     * reads as 100 with unit 0, about 328.1 with units 1 to 3, 0.1 with unit 4, and about 0.1 with
     * unit 5. The text keeps at most one decimal place in the default locale's format.
     */
    private fun renderDistance(start: LatLng, end: LatLng): BitmapDescriptor {
        var distance = SphericalUtil.computeDistanceBetween(start, end)
        val format = NumberFormat.getNumberInstance()
        format.maximumFractionDigits = 1
        // Distance is in meters; convert to feet, kilometers or miles depending on the unit system
        when (_units) {
            1, 2, 3 -> distance *= 3.28084
            4 -> distance /= 1000
            5 -> distance *= 0.000621371192
        }
        val text = "${format.format(distance)} ${UNITS_DISTANCE[_units]}"
        val scale = applicationContext.resources.displayMetrics.density
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        // The text size is 20 times the display density, so the label keeps about the same
        // physical size on every screen.
        paint.textSize = 20 * scale
        paint.setShadowLayer(1f, 0f, 1f, Color.DKGRAY)
        val bounds = Rect()
        paint.getTextBounds(text, 0, text.length, bounds)
        // The bitmap is exactly the size of the text bounds. The colored rectangle fills it, and
        // the text is drawn with its baseline at the bottom edge.
        val bitmap =
            Bitmap.createBitmap(bounds.width(), bounds.height(), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        paint.style = Paint.Style.FILL
        paint.color = ContextCompat.getColor(this, R.color.colorPrimary)
        canvas.drawRect(0f, 0f, bounds.width().toFloat(), bounds.height().toFloat(), paint)
        paint.color = Color.WHITE
        canvas.drawText(text, 0f, bounds.height().toFloat(), paint)
        return BitmapDescriptorFactory.fromBitmap(bitmap)
    }

    /**
     * Formats the area with at most two decimal places. When a price is set, the price line is the
     * price times the raw area value in the current unit. For example, a price of 2 and an area of
     * 150 give the currency form of 300. The perimeter shares the same number format.
     */
    private fun updateArea() {
        val format = NumberFormat.getNumberInstance()
        format.maximumFractionDigits = 2
        val value = Util.getArea(_points, _units)
        val area = format.format(value)
        if (_price > 0) {
            val currencyFormat = NumberFormat.getCurrencyInstance()
            val price = currencyFormat.format(_price * value)
            areaText = getString(
                R.string.area_price_template,
                area,
                UNITS_AREA[_units],
                price
            )
        } else {
            areaText = getString(R.string.area_template, area, UNITS_AREA[_units])
        }
        binding.area.text = areaText
        val perimeterValue = Util.getPerimeter(_points, _units)
        perimeterText = "${format.format(perimeterValue)} ${UNITS_DISTANCE[_units]}"
        binding.perimeter.text = perimeterText
        binding.perimeter.visibility = View.VISIBLE
    }

    /**
     * The search bar menu is inflated first, so its item comes before the main menu's items.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.search_bar, menu)
        menuInflater.inflate(R.menu.menu_main, menu)
        initSearchView(menu)
        return true
    }

    /**
     * Suggestions use a cursor adapter that maps SUGGEST_COLUMN_TEXT_1 to text_view. It starts
     * with no cursor, and onSearchQueryChange swaps in a new one on each change.
     */
    private fun initSearchView(menu: Menu) {
        val searchItem = menu.findItem(R.id.action_search)
        _searchView = searchItem?.actionView as SearchView
        _searchView.let { searchView ->
            searchView.maxWidth = Int.MAX_VALUE
            searchView.queryHint = getString(R.string.search)
            val from = arrayOf(SearchManager.SUGGEST_COLUMN_TEXT_1)
            val to = intArrayOf(R.id.text_view)
            searchView.suggestionsAdapter = SimpleCursorAdapter(
                applicationContext,
                R.layout.cell_search_prediction,
                null,
                from,
                to,
                CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER
            )
            // Opening the search view submits an empty query, which fires onQueryTextChange with
            // an empty string and so clears any old suggestions.
            searchView.setOnSearchClickListener { searchView.setQuery("", true) }
            searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                // Returning false leaves the SearchView's own submit handling in place after the
                // keyboard is hidden.
                override fun onQueryTextSubmit(query: String?): Boolean {
                    this@MapsActivity.hideKeyboard()
                    return false
                }

                override fun onQueryTextChange(newText: String?): Boolean {
                    onSearchQueryChange(newText)
                    return true
                }
            })

            searchView.setOnSuggestionListener(object : SearchView.OnSuggestionListener {
                override fun onSuggestionClick(position: Int): Boolean {
                    onSearchSuggestionClick(position)
                    return true
                }

                override fun onSuggestionSelect(position: Int): Boolean {
                    return false
                }
            })
        }
    }


    /**
     * Each call builds a fresh cursor with the _ID, place id and display text columns. A null
     * query or one shorter than SEARCH_MIN_CHARACTER_LENGTH shows that cursor empty, which clears
     * the list.
     */
    private fun onSearchQueryChange(newText: String?) {
        searchJob?.cancel()
        val cursor = MatrixCursor(
            arrayOf(BaseColumns._ID, Place.Field.ID.toString(), SearchManager.SUGGEST_COLUMN_TEXT_1)
        )
        if (newText == null || newText.isEmpty() || newText.length < SEARCH_MIN_CHARACTER_LENGTH) {
            _searchView.suggestionsAdapter.changeCursor(cursor)
            return
        }

        // Debounce typing before querying the Places API
        searchJob = lifecycleScope.launch {
            // A keystroke during this wait cancels the job, so no request is sent for that text.
            delay(SEARCH_QUERY_DELAY)
            val request =
                FindAutocompletePredictionsRequest.builder()
                    .setSessionToken(_token)
                    .setTypesFilter(listOf(TypeFilter.ADDRESS.toString().toLowerCase(Locale.ROOT)))
                    .setQuery(newText)
                    .build()

            // Rows are added on the UI thread. Each row's _ID is its position in the response, and
            // changeCursor swaps the new cursor into the suggestion list.
            _placesClient?.findAutocompletePredictions(request)?.addOnSuccessListener { response ->
                runOnUiThread {
                    var index = 0
                    for (prediction in response.autocompletePredictions) {
                        cursor.addRow(arrayOf<Any?>(index, prediction.placeId, prediction.getFullText(null)))
                        index++
                    }
                    _searchView.suggestionsAdapter.changeCursor(cursor)
                }
            }
        }
    }

    /**
     * Reads the place id from the clicked row and fetches only the place's coordinates. The camera
     * moves to zoom 18 when the fetch succeeds, while the search view collapses right away without
     * waiting for it.
     */
    private fun onSearchSuggestionClick(position: Int) {
        hideKeyboard()
        val cursor: Cursor = _searchView.suggestionsAdapter.getItem(position) as Cursor
        val placeID =
            cursor.getString(cursor.getColumnIndex(Place.Field.ID.toString()))
        val placeRequest = FetchPlaceRequest.newInstance(
            placeID,
            listOf(Place.Field.LAT_LNG)
        )
        _placesClient?.fetchPlace(placeRequest)?.addOnSuccessListener { response ->
            runOnUiThread {
                _location = response.place.latLng
                val cameraPosition = CameraPosition.Builder()
                    .target(_location!!)
                    .zoom(18f)
                    .build()
                _map.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
            }
        }
        _searchView.clearFocus()
        _searchView.onActionViewCollapsed()
    }


    /**
     * May run more than once: at map creation, after the premium screen returns and after the
     * location permission is granted. Each run sets the map listeners again, checks the location
     * settings and reloads any current land.
     */
    @SuppressLint("MissingPermission")
    override fun onMapReady(googleMap: GoogleMap) {
        _map = googleMap
        val premiumIsShown = premiumViewModel.isPremiumShown(this)
        if (premiumIsShown) {
            // The my-location layer needs the permission, so it is enabled only once the
            // permission is granted. Otherwise the permission is requested, and
            // onRequestPermissionsResult answers.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
            ) {
                _map.isMyLocationEnabled = true
            } else {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                    REQUEST_CODE_LOCATION
                )
            }
        }
        binding.buttonAdd.isEnabled = true
        binding.buttonAdd.isClickable = true
        // Map taps add vertices only when center-marker mode is off.
        _map.setOnMapClickListener { point ->
            if (!_useCenterMarker) {
                _points.add(point)
                _pointIndex++
                updatePolygon()
            }
        }
        _map.mapType = GoogleMap.MAP_TYPE_SATELLITE
        _map.uiSettings.isMyLocationButtonEnabled = true
        _map.setOnMarkerDragListener(object : GoogleMap.OnMarkerDragListener {
            override fun onMarkerDrag(marker: Marker) {
            }

            override fun onMarkerDragStart(marker: Marker) {
            }

            // The tag is the index that updatePolygon gave this pin. The dragged position replaces
            // that vertex, and the shape is redrawn.
            override fun onMarkerDragEnd(marker: Marker) {
                val index = marker.tag as Int
                _points[index] = marker.position
                updatePolygon()
            }
        })

        getCurrentLocation()
        // Reloads the land that was set before the map existed, so centerPolygon has a map to
        // move.
        land?.let { loadLand(it.land.id) }
    }

    /**
     * On a grant, it asks for the map again so that onMapReady can enable the my-location layer,
     * then checks the location settings. A denial or an empty result only shows a toast.
     */
    @Deprecated("Deprecated in Java", ReplaceWith("super.onRequestPermissionsResult(requestCode, permissions, grantResults)"))
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // REQUEST_CODE_LOCATION is the request code used in onMapReady.
        if (requestCode == REQUEST_CODE_LOCATION) {
            if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                showToast(R.string.error_location_permission)
            } else {
                val mapFragment =
                    supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
                mapFragment.getMapAsync(this)
                getCurrentLocation()
            }
        }
    }

    /**
     * Builds a high-accuracy request, with a 10 s interval and a fastest interval of 2 s, only to
     * check the device's location settings. If a location is present, it reads the last known
     * location. If the settings need to change, it shows the system resolution dialog. Other
     * failures end here.
     */
    private fun getCurrentLocation() {
        val locationRequest = LocationRequest()
        locationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        locationRequest.interval = 10000
        locationRequest.fastestInterval = 2000

        val builder = LocationSettingsRequest.Builder().addLocationRequest(locationRequest)
        val result = LocationServices.getSettingsClient(this).checkLocationSettings(builder.build())
        result.addOnCompleteListener { task ->
            try {
                val response = task.getResult(ApiException::class.java)
                if (response != null) {
                    val locationStates = response.locationSettingsStates
                    if (locationStates != null && locationStates.isLocationPresent) {
                        getLastLocation()
                    }
                }
            } catch (exception: ApiException) {
                if (exception.statusCode == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
                    try {
                        val resolvableApiException = exception as ResolvableApiException
                        // Asks the user to change the device location settings;
                        // REQUEST_CODE_SETTINGS identifies that result.
                        resolvableApiException.startResolutionForResult(
                            this@MapsActivity,
                            REQUEST_CODE_SETTINGS
                        )
                    } catch (e: IntentSender.SendIntentException) {

                    } catch (e: ClassCastException) {

                    }

                }
            }
        }
    }

    /**
     * The listener is tied to this activity, which is passed as the first argument. A failed task
     * or a null location shows a toast.
     */
    private fun getLastLocation() {
        _fusedLocationProviderClient.lastLocation.addOnCompleteListener(
            this
        ) { task ->
            if (task.isSuccessful && task.result != null) {
                val location = task.result
                val geocoder = Geocoder(this, Locale.getDefault())
                try {
                    val listAddresses =
                        geocoder.getFromLocation(location.latitude, location.longitude, 1)
                    if (listAddresses!!.isNotEmpty()) {
                        val address = listAddresses[0].getAddressLine(0)
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                _location = LatLng(location.latitude, location.longitude)
                val cameraPosition = CameraPosition.Builder()
                    .target(_location!!)
                    .zoom(18f)
                    .build()
                // When a land is loaded, the camera stays where centerPolygon put it rather than
                // jumping to the device's position.
                if (land == null) {
                    _map.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
                }
            } else {
                showToast(R.string.error_location_missing)
            }
        }
    }

}
