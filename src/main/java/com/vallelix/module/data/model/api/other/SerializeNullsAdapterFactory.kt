package com.vallelix.module.data.model.api.other

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.vallelix.module.data.other.serializenulls.SerializeNullAdapter

/**
 * For @JsonAdapter on a field: writes that field even when it is null, so the server can clear it.
 */
class SerializeNullsAdapterFactory : TypeAdapterFactory {
    /**
     * getDelegateAdapter skips this factory, so the wrapped adapter is the one Gson would
     * otherwise choose.
     */
    override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T> =
        SerializeNullAdapter(gson.getDelegateAdapter(this, type))
}
