package com.vallelix.usecase

import com.gojuno.koptional.rxjava3.filterSome
import com.vallelix.extensions.filterSome
import com.vallelix.storage.repository.UserRepository
import com.vallelix.storage.repository.network.NetworkRepositoryCo
import com.vallelix.storage.repository.network.NetworkRepositoryRx
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.transform
import kotlinx.coroutines.flow.transformLatest
import okhttp3.HttpUrl
import java.net.URL
import javax.inject.Inject

class GetFeedbackFormUrlUseCase @Inject constructor(
    private val networkRepositoryRx: NetworkRepositoryRx,
    private val networkRepositoryCo: NetworkRepositoryCo,
    private val userRepository: UserRepository
) {

    /**
     * Calculates the url of external feedback form hosted on Typeform. This url is different for every existing network.
     *
     * @param typeformToken         token for the Typeform form, it is the last part of the url when you preview the form
     * @return                      calculated url based on the typeform token, the current network eid and the current user eid
     */
    fun execute(typeformToken: String): Single<URL> = networkRepositoryRx
        .observeActiveNetwork()
        .firstOrError()
        .flatMap { network ->
            userRepository.observeActiveUser().filterSome().firstOrError().map { user ->
                buildFeedbackUrl(typeformToken, network.eid, user.eid)
            }
        }

    /**
     * Takes only the first active network and first present user, so the flow emits at most one
     * URL and then completes.
     */
    fun executeCo(typeformToken: String, isAnonymous: Boolean = false) = networkRepositoryCo
        .getActiveNetworkFlow()
        .take(1)
        .transformLatest { network ->

            emitAll(
                userRepository
                    .getActiveUserFlow()
                    .filterSome()
                    .take(1)
                    .transform { user ->
                        val userEid = if (isAnonymous) null else user.eid
                        // When anonymous, the user eid is passed as null so no user identifier
                        // reaches the form.
                        val feedbackUrl = buildFeedbackUrl(typeformToken, network.eid, userEid)
                        emit(feedbackUrl)
                    }
            )
        }

    private fun buildFeedbackUrl(typeformToken: String, networkEid: String, userEid: String?): URL {
        val builder = HttpUrl.Builder()
            .scheme("https")
            .host("feedback-forms.example")
            .addPathSegment("to")
            .addPathSegment(typeformToken)
            .addQueryParameter("networkeid", networkEid)
            .addQueryParameter("appversion", "8.11.15")
            .addQueryParameter("useragent", System.getProperty("http.agent"))
        // The usereid parameter is omitted entirely rather than sent empty, keeping anonymous
        // submissions unlinked.
        if (userEid != null) {
            builder.addQueryParameter("usereid", userEid)
        }

        return builder
            .build()
            .toUrl()
    }
}
