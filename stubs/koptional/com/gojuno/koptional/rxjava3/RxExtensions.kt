// Replaces koptional's rxjava3 extensions (not served): keeps only present values.
package com.gojuno.koptional.rxjava3

import com.gojuno.koptional.Optional
import com.gojuno.koptional.Some
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

fun <T : Any> Observable<out Optional<T>>.filterSome(): Observable<T> =
    filter { it is Some<T> }.map { (it as Some<T>).value }

fun <T : Any> Single<out Optional<T>>.filterSome(): Maybe<T> =
    filter { it is Some<T> }.map { (it as Some<T>).value }
