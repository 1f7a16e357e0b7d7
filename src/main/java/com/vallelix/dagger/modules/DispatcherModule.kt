/*
 * Binds the coroutine Main, IO and Default dispatchers to three qualifier annotations. An injected
 * class therefore asks for a CoroutineDispatcher by qualifier instead of referring to Dispatchers
 * directly, and the binding is the only place to change which dispatcher it gets.
 */
package com.vallelix.dagger.modules

import com.vallelix.dagger.DefaultDispatcher
import com.vallelix.dagger.IoDispatcher
import com.vallelix.dagger.MainDispatcher
import dagger.Module
import dagger.Provides
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

@Module
object DispatcherModule {
    @MainDispatcher
    @Provides
    @JvmStatic
    fun providesMainDispatcher(): CoroutineDispatcher = Dispatchers.Main

    @IoDispatcher
    @Provides
    @JvmStatic
    fun providesIoDispatcher(): CoroutineDispatcher = Dispatchers.IO

    @DefaultDispatcher
    @Provides
    @JvmStatic
    fun providesDefaultDispatcher(): CoroutineDispatcher = Dispatchers.Default
}
