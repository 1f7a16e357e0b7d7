/*
 * Binds RxJava 3 schedulers to qualifier annotations so classes inject a Scheduler by role instead
 * of calling Schedulers directly. Six qualifiers map to five distinct schedulers.
 */
package com.vallelix.dagger.modules

import com.vallelix.dagger.ComputationScheduler
import com.vallelix.dagger.IoScheduler
import com.vallelix.dagger.NewThreadScheduler
import com.vallelix.dagger.SingleThreadScheduler
import com.vallelix.dagger.TimerScheduler
import com.vallelix.dagger.UiScheduler
import dagger.Module
import dagger.Provides
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.schedulers.Schedulers

@Module
object RxModule {
    @IoScheduler
    @Provides
    @JvmStatic
    fun provideIoScheduler(): Scheduler {
        return Schedulers.io()
    }

    @NewThreadScheduler
    @Provides
    @JvmStatic
    fun provideNewThreadScheduler(): Scheduler {
        // Schedulers.newThread() starts a fresh thread for each worker rather than reusing a pool.
        return Schedulers.newThread()
    }

    @UiScheduler
    @Provides
    @JvmStatic
    fun provideUiScheduler(): Scheduler {
        // Work observed on this scheduler runs on the Android main thread.
        return AndroidSchedulers.mainThread()
    }

    @ComputationScheduler
    @Provides
    @JvmStatic
    fun computationScheduler(): Scheduler {
        return Schedulers.computation()
    }

    @TimerScheduler
    @Provides
    @JvmStatic
    fun provideTimerScheduler(): Scheduler {
        // Returns the same computation pool as computationScheduler, so the two qualifiers differ
        // only as binding keys; changing one here leaves the other untouched.
        return Schedulers.computation()
    }

    @SingleThreadScheduler
    @Provides
    @JvmStatic
    fun provideSingleThreadScheduler(): Scheduler {
        // Schedulers.single() runs all its work in order on one shared thread.
        return Schedulers.single()
    }
}
