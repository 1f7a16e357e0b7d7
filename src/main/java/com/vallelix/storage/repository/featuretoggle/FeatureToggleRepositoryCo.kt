/*
 * Keeps feature toggles in three places: a state flow of the latest network response, a live merge
 * of that response with the local toggles, and two JSON snapshots in shared preferences. Each
 * saveNetworkToggles call writes a merged 'latest' snapshot, and onAppLaunched copies that
 * snapshot into the 'session' slot. Session reads therefore stay fixed for the whole run, and a
 * newly fetched response reaches them only on the next launch.
 */
package com.vallelix.storage.repository.featuretoggle

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.vallelix.module.data.model.api.response.FeaturesResponse
import com.vallelix.util.Logger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import javax.inject.Inject
import javax.inject.Singleton

/**
 * This repository fetches your feature toggles from multiple resources, like local database and a remote one, then
 * combine them to one single object.
 */
@Singleton
class FeatureToggleRepositoryCo @Inject constructor(
    private val context: Context,
    private val gson: Gson,
    private val localFeatureToggleRepository: LocalFeatureToggleRepositoryCo,
    private val logger: Logger
) {
    /**
     * In-memory copy of the session snapshot, null until onAppLaunched runs in this process; until
     * then, reads fall back to shared preferences.
     */
    private var _combinedTogglesForSession: FeatureToggleModel? = null
    private val networkTogglesStorage = MutableStateFlow<FeaturesResponse?>(null)
    private val prefs: SharedPreferences by lazy {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }

    /**
     * Never returns null: if nothing was stored or the JSON cannot be parsed, a default
     * FeatureToggleModel is returned.
     */
    fun getCombinedTogglesForSession(): FeatureToggleModel {
        return _combinedTogglesForSession
            ?: getCombinedTogglesFromStorage(PREFS_KEY_COMBINED_TOGGLES_FOR_SESSION)
    }

    private fun setCombinedTogglesForSession(model: FeatureToggleModel?) {
        _combinedTogglesForSession = model
        saveCombinedTogglesToStorage(PREFS_KEY_COMBINED_TOGGLES_FOR_SESSION, model)
    }

    val combinedTogglesFlow: Flow<FeatureToggleModel>
        @JvmName("combinedTogglesFlow") get() = getCombinedTogglesFlow()

    fun getCombinedTogglesFlow(): Flow<FeatureToggleModel> {
        return localFeatureToggleRepository.getToggleFlow()
            .combine(getNetworkTogglesFlow()) { localFeatureToggles, remoteFeatureToggles ->
                FeatureToggleModel.getCombinedToggles(remoteFeatureToggles, localFeatureToggles)
            }

    }

    /**
     * Blocks the calling thread until both the local flow and a saved network response have
     * produced a value, then returns the first merged model.
     */
    fun getCombinedTogglesBlocking() = runBlocking {
        getCombinedTogglesFlow().first()
    }

    fun getNetworkTogglesFlow(): Flow<FeaturesResponse> {
        // filterNotNull hides the initial null, so collectors see nothing before the first save.
        return networkTogglesStorage.asSharedFlow().filterNotNull()
    }

    fun saveNetworkToggles(features: FeaturesResponse) {
        // On a MutableStateFlow, tryEmit always succeeds and just sets the value, and a value
        // equal to the current one is not delivered again.
        networkTogglesStorage.tryEmit(features)
        // Only the 'latest' key is written here, never the session key.
        saveCombinedTogglesToStorage(PREFS_KEY_COMBINED_TOGGLES_LATEST, getCombinedToggles(features))
    }

    fun areNetworkTogglesAvailable(): Boolean {
        return networkTogglesStorage.value != null
    }

    fun onAppLaunched() {
        val combinedTogglesForSessionFromStorage =
            getCombinedTogglesFromStorage(PREFS_KEY_COMBINED_TOGGLES_LATEST)
        setCombinedTogglesForSession(combinedTogglesForSessionFromStorage)
    }

    private fun getCombinedToggles(response: FeaturesResponse): FeatureToggleModel {
        val localFeatureToggles = localFeatureToggleRepository.blockingGet()
        return FeatureToggleModel.getCombinedToggles(response, localFeatureToggles)
    }

    private fun saveCombinedTogglesToStorage(key: String, featureToggles: FeatureToggleModel?) {
        // apply writes asynchronously. If serialization fails, the null string removes the key, so
        // the next read yields the default model.
        prefs.edit().putString(key, serializeToggles(featureToggles)).apply()
    }

    private fun getCombinedTogglesFromStorage(key: String): FeatureToggleModel {
        val featureToggles = prefs.getString(key, null)?.let { deserializeToggles(it) }
        return featureToggles ?: FeatureToggleModel()
    }

    private fun serializeToggles(featureToggles: FeatureToggleModel?): String? {
        return try {
            gson.toJson(featureToggles)
        } catch (e: Exception) {
            logger.report("Error serializing toggles", e)
            null
        }
    }

    private fun deserializeToggles(json: String): FeatureToggleModel? {
        return try {
            gson.fromJson(json, FeatureToggleModel::class.java)
        } catch (e: Exception) {
            logger.report("Error deserializing toggles", e)
            null
        }
    }

    companion object {
        private const val PREFS_NAME = "toggles_prefs"
        private const val PREFS_KEY_COMBINED_TOGGLES_LATEST = "combined_toggles_latest"
        private const val PREFS_KEY_COMBINED_TOGGLES_FOR_SESSION = "combined_toggles_for_session"
    }
}
