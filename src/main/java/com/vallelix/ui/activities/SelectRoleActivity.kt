package com.vallelix.ui.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import com.vallelix.module.data.model.domain.GroupRole

/**
 * Lets a web app ask the user for a group role; the chosen role goes back as the "role" extra,
 * and Back gives a cancelled result.
 */
class SelectRoleActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // UNKNOWN is left out so it can never be chosen; the order follows the enum's declaration.
        val roles = GroupRole.values().filter { it != GroupRole.UNKNOWN }.map { it.role }
        val list = ListView(this)
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, roles)
        list.setOnItemClickListener { _, _, position, _ ->
            setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_ROLE, roles[position]))
            finish()
        }
        setContentView(list)
    }

    companion object {
        const val EXTRA_ROLE = "role"

        @JvmStatic
        fun getStartIntent(context: Context): Intent = Intent(context, SelectRoleActivity::class.java)
    }
}
