package com.vallelix.feature.user.profile

import android.widget.TextView
import com.google.common.base.Strings
import com.vallelix.module.data.model.api.response.UserResponse
import com.vallelix.module.data.model.domain.PronounsModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import nl.vallelix.ritualsconnect.R

// Shows the user's name, followed by the pronouns when the feature and the network allow it
internal class UserActivityShowUserNameClosure2(
    private val fullName: String,
    private val activity: UserActivity,
    private val userPronouns: UserResponse.UserPronouns?
) : suspend (CoroutineScope) -> Unit {

    /**
     * The name is shown even when pronouns are off, because every combined emission writes the
     * builder into the view.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val stringBuilder = StringBuilder()
        stringBuilder.append(fullName)

        // Each time either flow emits, the builder is rebuilt from the name, so the pronouns
        // appear at most once and only while the feature and the network allow them.
        combine(
            activity.featureToggleRepositoryCo.combinedTogglesFlow,
            activity.networkRepositoryCo.getActiveNetworkFlow()
        ) { combinedToggles, activeNetwork ->
            stringBuilder.setLength(0)
            stringBuilder.append(fullName)
            if (combinedToggles.pronouns && activeNetwork.pronounsEnabled == true) {
                val pronouns =
                    activity.pronounsRepository.getPronounTextFromModel(
                        PronounsModel(
                            userPronouns?.predefined,
                            userPronouns?.custom
                        )
                    )

                // Null or empty pronoun text adds nothing, leaving the bare name without empty
                // parentheses.
                if (!Strings.isNullOrEmpty(pronouns)) {
                    stringBuilder.append(" (").append(pronouns).append(")")
                }
            }
            stringBuilder.toString()
        }.flowOn(activity.ioDispatcher).collect { nameText ->
            activity.findViewById<TextView>(R.id.profile_tab_activity_name_text_view).text =
                nameText
        }
    }
}
