/*
 * Hosts the group-selection flow inside a navigation host. A caller starts it through getIntent,
 * which stores the collection type. onCreate reads that type before the toolbar and menu use it.
 * The toolbar's close button and the options menu act on the type. The nested
 * SelectedRecipientExtra classes are hand-written Parcelables: Groups writes a count, then each
 * Group's fields in order, and reads them back the same way.
 */
package com.vallelix.feature.groupselection

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.vallelix.module.data.model.domain.GroupType
import com.vallelix.util.NetworkColorUtils
import dagger.android.AndroidInjection
import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.ActivityGroupSelectionBinding

class GroupSelectionActivity : AppCompatActivity() {

    companion object {
        const val EXTRA_SELECTED_RECIPIENT = "EXTRA_SELECTED_RECIPIENT"
        const val EXTRA_SELECTED_RECIPIENTS = "EXTRA_SELECTED_RECIPIENTS"
        const val EXTRA_TYPE = "type"

        /**
         * The type goes in as a Parcelable extra under EXTRA_TYPE; onCreate reads it back with
         * getParcelable and fails if it is absent.
         */
        fun getIntent(context: Context, type: GroupSelectionCollectionType): Intent {
            return Intent(context, GroupSelectionActivity::class.java).apply {
                putExtra(EXTRA_TYPE, type)
            }
        }
    }

    private lateinit var binding: ActivityGroupSelectionBinding
    private lateinit var navController: NavController
    private lateinit var type: GroupSelectionCollectionType

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so injected members are set before any fragment
        // that super restores can reach them.
        AndroidInjection.inject(this)

        super.onCreate(savedInstanceState)
        binding = ActivityGroupSelectionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The !! throws if the activity was started without EXTRA_TYPE. The type must be assigned
        // here, before setupToolbar and onCreateOptionsMenu read it.
        type = intent?.extras?.getParcelable(EXTRA_TYPE)!!

        setupToolbar()
        setupNavigationComponent()
    }

    private fun setupToolbar() {
        with(binding.toolbarInclude.mainToolbar) {
            setNavigationIcon(R.drawable.ic_close)
            // When type.title is null, the title falls back to the TITLE_SHOWING string.
            title = type.title ?: getString(R.string.TITLE_SHOWING)
        }
        // Installing the configured toolbar as the action bar makes its close icon act as home,
        // which onOptionsItemSelected handles as a cancel.
        setSupportActionBar(binding.toolbarInclude.mainToolbar)
        NetworkColorUtils.updateToolbarAndStatusBarColors(this, binding.toolbarInclude.mainToolbar)
    }

    override fun finish() {
        // The transition is set before super.finish so the slide-back animation replaces the
        // default exit.
        overridePendingTransition(R.anim.activity_slide_back_in, R.anim.activity_slide_back_out)
        super.finish()
    }

    private fun setupNavigationComponent() {
        // The cast throws if navHostFragmentContainer holds no NavHostFragment.
        navController =
            (supportFragmentManager.findFragmentById(R.id.navHostFragmentContainer) as NavHostFragment).navController
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Only multiple-selection types get the group-selection menu; single selection keeps the
        // default menu.
        return if (type.isMultipleSelection) {
            menuInflater.inflate(R.menu.menu_group_selection, menu)
            true
        } else {
            super.onCreateOptionsMenu(menu)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // The close/home button reports RESULT_CANCELED to the caller before finishing.
                setResult(Activity.RESULT_CANCELED)
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Each variant's writeToParcel writes only its own fields and no marker of its variant, so a
     * parcel must be read with the CREATOR of the class that wrote it.
     */
    sealed class SelectedRecipientExtra : Parcelable {
        data class User(val userEids: List<String> = emptyList()) : SelectedRecipientExtra() {

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeStringList(userEids)
            }

            override fun describeContents() = 0

            companion object {
                @JvmField
                val CREATOR = object : Parcelable.Creator<User> {
                    override fun createFromParcel(parcel: Parcel) = User(parcel.createStringArrayList())
                    override fun newArray(size: Int) = arrayOfNulls<User>(size)
                }
            }
        }

        data class Group(
            val groupEid: String,
            val groupName: String,
            val groupType: com.vallelix.module.data.model.domain.GroupType?,
            val parentName: String?,
            val avatarUrl: String?,
            val isMember: Boolean
        ) : SelectedRecipientExtra() {

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(groupEid)
                parcel.writeString(groupName)
                // Writes a 0/1 presence flag and then the enum name only when it is present; a
                // null groupType writes 0 and no string. The reader checks the flag before
                // reading, so the later fields stay aligned.
                parcel.writeInt(if (groupType == null) 0 else 1)
                groupType?.let { parcel.writeString(it.name) }
                parcel.writeString(parentName)
                parcel.writeString(avatarUrl)
                // The Boolean travels as an int, 1 or 0, and is read back as "not zero".
                parcel.writeInt(if (isMember) 1 else 0)
            }

            override fun describeContents() = 0

            companion object {
                @JvmField
                val CREATOR = object : Parcelable.Creator<Group> {
                    // Fields are read in exactly the order writeToParcel wrote them.
                    // GroupType.valueOf throws if the stored name matches no constant.
                    override fun createFromParcel(parcel: Parcel) = Group(
                        parcel.readString(),
                        parcel.readString(),
                        if (parcel.readInt() == 0) null else GroupType.valueOf(parcel.readString()),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readInt() != 0
                    )
                    override fun newArray(size: Int) = arrayOfNulls<Group>(size)
                }
            }
        }

        data class Groups(val groups: List<Group>) : SelectedRecipientExtra() {

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                // Writes a size prefix, then each Group inline; two groups produce 2 followed by
                // the first group's fields and then the second's.
                parcel.writeInt(groups.size)
                groups.forEach { it.writeToParcel(parcel, flags) }
            }

            override fun describeContents() = 0

            companion object {
                @JvmField
                val CREATOR = object : Parcelable.Creator<Groups> {
                    override fun createFromParcel(parcel: Parcel): Groups {
                        // Reads the size prefix, pre-sizes the list, then calls Group.CREATOR that
                        // many times on the same parcel position.
                        val size = parcel.readInt()
                        return Groups(
                            ArrayList<Group>(size).apply {
                                repeat(size) {
                                    add(Group.CREATOR.createFromParcel(parcel))
                                }
                            }
                        )
                    }
                    override fun newArray(size: Int) = arrayOfNulls<Groups>(size)
                }
            }
        }
    }
}
