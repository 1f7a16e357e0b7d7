/*
 * Runs a chain of notification diagnostics, where each stage starts only if the one before it
 * passed. The stages are app-wide and per-channel permissions, getting the Firebase messaging
 * token, the Do Not Disturb state, a push triggered through the view model, and finally receipt of
 * that push. Each stage enables its own row and sets a check or cross icon on it. A failure clears
 * the running flag, so rows not reached stay greyed out. The DND and trigger results come back as
 * view model state in onChanged. Receipt comes as a local broadcast, picked up only while the
 * fragment is resumed.
 */
package com.vallelix.feature.settings.notification.diagnostics

import android.app.NotificationChannel
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.firebase.messaging.FirebaseMessaging
import com.vallelix.error.ErrorHandler
import com.vallelix.ui.state.UiStateRender
import com.vallelix.viewmodel.ViewBindingDelegate
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import kotlinx.coroutines.launch
import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.FragmentNotificationsDiagnosticsBinding
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class NotificationsDiagnosticsFragment : Fragment(),
    UiStateRender<NotificationsDiagnosticsState>,
    Observer<NotificationsDiagnosticsState> {

    @Inject
    lateinit var viewModelsFactory: ViewModelProvider.Factory

    private val binding by ViewBindingDelegate(FragmentNotificationsDiagnosticsBinding::inflate)
    /**
     * This is the last stage. Any local broadcast with the diagnostics action counts as receipt of
     * the test push, marks that row passed and ends the run. It is registered only between
     * onResume and onPause, so a push that arrives while the fragment is paused is not recorded.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            binding.textReceivePush.isEnabled = true
            setTestResult(binding.textReceivePush, true)
            viewModel.updateRunStatus(false)
        }
    }

    /**
     * This is lazy so the factory is read only after onCreate has injected it. Reaching viewModel
     * earlier would hit an uninitialized lateinit.
     */
    private val viewModel: NotificationsDiagnosticsViewModel by lazy {
        ViewModelProvider(
            this,
            viewModelsFactory
        )[NotificationsDiagnosticsViewModel::class.java]
    }

    /**
     * The view comes from the binding delegate, not from the inflater passed in.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.buttonRunTests.setOnClickListener {
            beginTests()
        }

        // Registers this fragment as the state observer, scoped to the view lifecycle owner.
        viewModel.observeUiState(viewLifecycleOwner, this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to run here, before onViewCreated first reaches viewModel.
        AndroidSupportInjection.inject(this)
    }

    override fun onResume() {
        super.onResume()
        // This registration is paired with the unregistration in onPause.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(
            receiver, IntentFilter("pushNotificationDiagnostics")
        )
    }

    override fun onPause() {
        super.onPause()
        LocalBroadcastManager.getInstance(requireContext())
            .unregisterReceiver(receiver)
    }

    /**
     * Carries the chain on from view model results. While a run is active, the button is disabled
     * and the progress bar is shown.
     */
    override fun onChanged(state: NotificationsDiagnosticsState) {
        if (state != null) {
            binding.buttonRunTests.isEnabled = !state.isRunning
            binding.progressBar.visibility = if (state.isRunning) View.VISIBLE else View.GONE
            // The DND row passes only when DND is off, and off moves on to the push trigger. For
            // example, isDndEnabled = true puts a cross on textDnd and calls
            // updateRunStatus(false).
            state.dndStatus[state]?.let { isDndEnabled ->
                setTestResult(binding.textDnd, !isDndEnabled)
                if (!isDndEnabled) {
                    triggerTestPushNotification()
                } else {
                    viewModel.updateRunStatus(false)
                }
            }
            // A failed trigger ends the run. A successful one leaves it running until the receiver
            // sees the push.
            state.pushNotificationTriggered[state]?.let { isTriggered ->
                setTestResult(binding.textTriggerPush, isTriggered)
                if (!isTriggered) {
                    viewModel.updateRunStatus(false)
                }
            }
            // Errors go to ErrorHandler together with the hosting activity.
            state.error[state]?.let {
                ErrorHandler.handleError(activity, it)
            }
        }
    }

    /**
     * Resets all five rows to disabled with no icon, then starts the first stage. Each later stage
     * enables its own row before it reports a result.
     */
    private fun beginTests() {
        viewModel.updateRunStatus(true)

        binding.textPermissions.isEnabled = false
        binding.textPermissions.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)

        binding.textSettings.isEnabled = false
        binding.textSettings.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)

        binding.textDnd.isEnabled = false
        binding.textDnd.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)

        binding.textTriggerPush.isEnabled = false
        binding.textTriggerPush.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)

        binding.textReceivePush.isEnabled = false
        binding.textReceivePush.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)

        testPermissions()
    }

    /**
     * If notifications are not fully enabled, the run ends here.
     */
    private fun testPermissions() {
        binding.textPermissions.isEnabled = true
        val notifications = NotificationManagerCompat.from(requireContext())
        val enabled = areNotificationsFullyEnabled(notifications)
        setTestResult(binding.textPermissions, enabled)
        if (enabled) {
            testFirebaseConfig()
        } else {
            viewModel.updateRunStatus(false)
        }
    }

    /**
     * This stage runs in the view lifecycle scope because getting the token suspends. A non-empty
     * token passes. An empty one is marked failed, but the chain still goes on to DND. Any
     * exception marks failure and ends the run.
     */
    private fun testFirebaseConfig() {
        binding.textSettings.isEnabled = true
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val result = getFcmToken().isNotEmpty()
                setTestResult(binding.textSettings, result)
                testDndStatus()
            } catch (exception: Exception) {
                setTestResult(binding.textSettings, false)
                viewModel.updateRunStatus(false)
            }
        }
    }

    /**
     * Only asks the view model; the answer comes back through onChanged.
     */
    private fun testDndStatus() {
        binding.textDnd.isEnabled = true
        viewModel.checkDndStatus()
    }

    /**
     * The trigger result comes back through onChanged, and receipt through receiver.
     */
    private fun triggerTestPushNotification() {
        binding.textTriggerPush.isEnabled = true
        viewModel.triggerPushNotification()
    }

    /**
     * Puts a check tinted green, or a cross tinted with the error colour, in the end drawable slot
     * and clears the other three slots.
     */
    private fun setTestResult(view: TextView, isSuccessful: Boolean) {
        if (isSuccessful) {
            view.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                R.drawable.ic_baseline_check_24,
                0
            )
            TextViewCompat.setCompoundDrawableTintList(
                view,
                ColorStateList.valueOf(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.green_lighter
                    )
                )
            )
        } else {
            view.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                R.drawable.ic_small_close,
                0
            )
            TextViewCompat.setCompoundDrawableTintList(
                view,
                ColorStateList.valueOf(
                    ContextCompat.getColor(
                        requireContext(), R.color.error
                    )
                )
            )
        }
    }

    /**
     * Turns the token task callback into a suspend call. It resumes with the token on success. It
     * throws IllegalStateException for a null result, or the task's exception on failure, and
     * testFirebaseConfig catches both.
     */
    suspend fun getFcmToken(): String = suspendCoroutine { continuation ->
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val result = task.result
                if (result == null) {
                    continuation.resumeWithException(IllegalStateException("Fcm token is null"))
                } else {
                    continuation.resume(result)
                }
            } else {
                continuation.resumeWithException(task.exception!!)
            }
        }
    }

    /**
     * Returns true only when notifications are on app-wide and, from API 26, every channel passes
     * isFullyEnabled. Below API 26 the app-wide switch decides on its own. An app with no channels
     * passes once that switch is on.
     */
    private fun areNotificationsFullyEnabled(notifications: NotificationManagerCompat): Boolean {
        if (!notifications.areNotificationsEnabled()) return false

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return true

        val channels = notifications.notificationChannels
        for (channel in channels) {
            if (!isFullyEnabled(channel, notifications)) {
                return false
            }
        }
        return true
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun isFullyEnabled(
        channel: NotificationChannel,
        notifications: NotificationManagerCompat
    ): Boolean {
        // A channel set to IMPORTANCE_NONE does not show notifications.
        if (channel.importance == NotificationManagerCompat.IMPORTANCE_NONE) {
            return false
        }
        // Channel group blocking is checked from API 28. A null group lookup counts as not
        // blocked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val group = notifications.getNotificationChannelGroup(channel.group)
            return group == null || !group.isBlocked
        }
        return true
    }
}
