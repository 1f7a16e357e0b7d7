/*
 * Lets the detail activity's user-screen navigation be passed around as a plain function that
 * takes a user eid.
 */
package com.vallelix.feature.threads

/**
 * Function reference to ThreadsDetailActivity.navigateToUserScreen.
 */
internal class ThreadsDetailActivityNavigator(
    private val receiver: ThreadsDetailActivity
) : (String) -> Unit {
    override fun invoke(userEid: String) {
        receiver.navigateToUserScreen(userEid = userEid)
    }
}
