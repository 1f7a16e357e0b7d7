/*
 * Same toggle storage in a coroutine form. The initial model is read synchronously during
 * construction into a MutableStateFlow, so a value is available immediately. save persists JSON,
 * clears the memoized API version and publishes the model. getApiVersion takes the first model and
 * hands it to a closure class that reads or fills cachedApiVersion.
 */
package com.vallelix.storage.repository.featuretoggle

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.vallelix.Environment
import com.vallelix.util.apiVersionsComparator
import com.vallelix.util.extractApiVersions
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.transformLatest
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class LocalFeatureToggleRepositoryCo @Inject constructor(
    private val context: Context,
    private val gson: Gson,
    internal val environment: Environment
) {
    private val prefs: SharedPreferences by lazy {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }

    /**
     * Internal so the closure class can read and fill it; save resets it to force recalculation.
     */
    @Volatile
    internal var cachedApiVersion: String? = null

    /**
     * Built on the constructing thread, so on development builds that thread reads the
     * preferences.
     */
    private val cache = MutableStateFlow(
        if (environment.isDevelopmentBuild) {
            prefs.getString(PREFS_KEY, null)?.let {
                gson.fromJson(it, LocalFeatureToggleModel::class.java)
            } ?: LocalFeatureToggleModel()
        } else {
            LocalFeatureToggleModel()
        }
    )

    /**
     * The flow never completes; equal consecutive models are not re-emitted.
     */
    fun getToggleFlow(): Flow<LocalFeatureToggleModel> = cache.asSharedFlow().distinctUntilChanged()

    /**
     * Emits the current model once, then completes.
     */
    fun getFirstToggleFlow(): Flow<LocalFeatureToggleModel> = cache.asSharedFlow().take(1)

    fun blockingGet(): LocalFeatureToggleModel = cache.value

    @Synchronized
    fun save(modelLocal: LocalFeatureToggleModel) {
        cachedApiVersion = null
        val json = gson.toJson(modelLocal)
        prefs.edit().putString(PREFS_KEY, json).apply()
        // tryEmit on a MutableStateFlow always succeeds and replaces value.
        cache.tryEmit(modelLocal)
    }

    /**
     * With a single upstream model, this emits exactly one version string.
     */
    fun getApiVersion(): Flow<String> =
        getFirstToggleFlow().transformLatest {
            LocalFeatureToggleRepositoryCoGetApiVersionClosure1x1(this@LocalFeatureToggleRepositoryCo, it).invoke(this)
        }

    internal fun calculateApiVersion(model: LocalFeatureToggleModel) =
        model.extractApiVersions().maxWithOrNull(apiVersionsComparator())

    companion object {
        private const val PREFS_NAME = "toggles_prefs"
        private const val PREFS_KEY = "toggles"
    }
}
