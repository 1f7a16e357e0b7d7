/*
 * Hosts the activation screen. Callers build its Intent through getStartIntent, which stores the
 * UI model as an extra, and onCreate injects dependencies, inflates the view binding and colours
 * the status bar.
 */
package com.vallelix.feature.activation

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.vallelix.util.NetworkColorUtils

import dagger.android.AndroidInjection

import nl.vallelix.vallelix.databinding.ActivityActivateAccountBinding

class ActivateAccountActivity : AppCompatActivity() {
    lateinit var binding: ActivityActivateAccountBinding

    companion object {
        private const val ACTIVATE_ACCOUNT_DATA_MODEL = "activateAccountData"

        fun getStartIntent(context: Context, activateAccountUIModel: ActivateAccountUIModel) =
            baseIntent(context).apply {
                // putExtra only accepts the model if it is Parcelable or Serializable.
                putExtra(ACTIVATE_ACCOUNT_DATA_MODEL, activateAccountUIModel)
            }

        private fun baseIntent(context: Context) = Intent(context, ActivateAccountActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so injected members are set before the base class
        // restores state.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        initViewBinding()
        NetworkColorUtils.setStatusBarColor(this)
    }

    private fun initViewBinding() {
        ActivityActivateAccountBinding.inflate(layoutInflater).run {
            setContentView(root)
            // binding is lateinit, so reading it before onCreate reaches this line throws.
            binding = this
        }
    }
}
