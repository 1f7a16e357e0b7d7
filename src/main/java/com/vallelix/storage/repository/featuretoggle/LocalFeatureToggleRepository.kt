/*
 * Keeps a feature toggle model both in memory and in SharedPreferences, and exposes it through
 * RxJava streams. At construction, a background task loads the stored JSON on development builds,
 * or starts from a default model otherwise, and pushes it into a BehaviorSubject. Readers wait on
 * that subject until the first value arrives. save writes JSON, replaces the subject's value and
 * clears a memoized API version, which getApiVersion then recomputes from the next model it reads.
 */
package com.vallelix.storage.repository.featuretoggle

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.vallelix.Environment
import com.vallelix.dagger.IoScheduler
import com.vallelix.util.apiVersionsComparator
import com.vallelix.util.extractApiVersions
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.subjects.BehaviorSubject
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class LocalFeatureToggleRepository @Inject constructor(
    private val context: Context,
    private val gson: Gson,
    private val environment: Environment,
    @IoScheduler
    private val scheduler: Scheduler
) {
    /**
     * Opened on first access: inside the init task on development builds, otherwise on the first
     * save.
     */
    private val prefs: SharedPreferences by lazy {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }

    /**
     * Memoized result of getApiVersion; save resets it so the next call recomputes from the new
     * model.
     */
    @Volatile
    private var cachedApiVersion: String? = null

    /**
     * Holds the latest model; until init emits, get and apply wait instead of failing.
     */
    private val cache = BehaviorSubject.create<LocalFeatureToggleModel>()

    /**
     * Loading runs on the IO scheduler rather than the caller's thread; outside development
     * builds, stored toggles are ignored.
     */
    init {
        Completable.fromCallable {
            val model = if (environment.isDevelopmentBuild) {
                prefs.getString(PREFS_KEY, null)?.let {
                    gson.fromJson(it, LocalFeatureToggleModel::class.java)
                } ?: LocalFeatureToggleModel()
            } else {
                LocalFeatureToggleModel()
            }

            cache.onNext(model)
        }
            .subscribeOn(scheduler)
            .subscribe()
    }

    /**
     * distinctUntilChanged drops a save whose model equals the current one by the model's equals.
     */
    fun observe(): Observable<LocalFeatureToggleModel> {
        return cache.observeOn(scheduler).distinctUntilChanged()
    }

    /**
     * firstOrError takes the subject's current value, so this completes as soon as one has been
     * emitted.
     */
    fun get(): Single<LocalFeatureToggleModel> {
        return cache.observeOn(scheduler).firstOrError()
    }

    /**
     * The model returned by action is the one that is saved.
     */
    fun apply(action: (LocalFeatureToggleModel) -> LocalFeatureToggleModel) {
        // Blocks the calling thread until a model is available.
        val model = get().blockingGet()
        save(action(model))
    }

    /**
     * Locks the repository, the same monitor getApiVersion uses, so clearing the memo and
     * publishing the new model cannot interleave with a version calculation.
     */
    @Synchronized
    fun save(modelLocal: LocalFeatureToggleModel) {
        cachedApiVersion = null
        val json = gson.toJson(modelLocal)
        prefs.edit().putString(PREFS_KEY, json).apply()
        cache.onNext(modelLocal)
    }

    fun getApiVersion(): Single<String> = get().map {
        synchronized(this) {
            cachedApiVersion?.let { return@map it }
            val apiVersions = if (environment.isDevelopmentBuild) {
                // Highest version among those extracted from the model, ordered by
                // apiVersionsComparator; null when there are none.
                calculateApiVersion(it) ?: "2024.1.2" // Fall back on the default version when no API version can be calculated
            } else {
                "2024.1.2"
            }
            cachedApiVersion = apiVersions
            return@map apiVersions
        }
    }

    private fun calculateApiVersion(model: LocalFeatureToggleModel) =
        model.extractApiVersions().maxWithOrNull(apiVersionsComparator())

    companion object {
        private const val PREFS_NAME = "toggles_prefs"
        private const val PREFS_KEY = "toggles"
    }
}
