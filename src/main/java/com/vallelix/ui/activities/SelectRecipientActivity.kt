/*
 * Lets the user pick one message recipient in a network: users, the network itself, or a business
 * unit, department or group, reached through drill-down lists. onCreate reads the launch extras
 * and loads the network's group types from dbHandler, minus the excluded names. At the top level
 * it loads recipient groups through RecipientsHelper, whose success and failure callbacks land in
 * onSuccess and onFailure; deeper levels build their lists directly from the helper's getters.
 * Each drill-down restarts this activity with its own intent plus extras, and onActivityResult
 * passes a final choice or error back up so every level finishes in turn.
 */
package com.vallelix.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vallelix.controller.adapter.RecipientAdapter
import com.vallelix.controller.recipient.RecipientViewHolder
import com.vallelix.controller.recipient.RecipientsHelper
import com.vallelix.controller.recipient.RecipientsStringProvider
import com.vallelix.dagger.IoDispatcher
import com.vallelix.module.data.model.api.response.GroupTypeResponse
import com.vallelix.module.data.model.api.response.RecipientGroupResponse
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.storage.IDBHandler
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepository
import com.vallelix.usecase.IconStringProvider
import com.vallelix.util.Logger
import com.vallelix.util.NetworkColorUtils
import dagger.android.AndroidInjection
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.ActivitySelectRecipientBinding
import nl.vallelix.vallelix.databinding.ViewMergedHorizontalProgressBarBinding

/**
 * Serves as both listeners for the top-level group load, and as the failure listener for the
 * local-department load.
 */
class SelectRecipientActivity : AppCompatActivity(), RecipientsHelper.OnSuccessListener, RecipientsHelper.OnFailureListener {
    private lateinit var binding: ActivitySelectRecipientBinding
    private lateinit var progressBinding: ViewMergedHorizontalProgressBarBinding
    /**
     * Group types of the network with excluded names removed; used to title lists and to build
     * every RecipientViewHolder.
     */
    private lateinit var groupTypes: List<GroupTypeResponse>
    /**
     * Required extra; the !! in onCreate throws if the launch intent lacks it.
     */
    private lateinit var networkEid: String
    private lateinit var messageType: MessageModel.Type
    /**
     * Names from EXCLUDE_GROUP, matched against GroupTypeResponse.name in onCreate and against
     * Type.recipientType in shouldExcludeRecipient.
     */
    private lateinit var groupsToExclude: List<String>

    /**
     * Used only to run the initial recipient-group load off the main thread.
     */
    @Inject
    @IoDispatcher
    lateinit var ioDispatcher: CoroutineDispatcher

    @Inject
    lateinit var recipientsHelper: RecipientsHelper

    @Inject
    lateinit var recipientsStringProvider: RecipientsStringProvider

    @Inject
    lateinit var dbHandler: IDBHandler

    @Inject
    lateinit var iconStringProvider: IconStringProvider

    @Inject
    lateinit var featureToggleRepository: FeatureToggleRepository

    /**
     * Injection must run before any injected field is touched, because dbHandler is read a few
     * lines later.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AndroidInjection.inject(this)

        binding = ActivitySelectRecipientBinding.inflate(layoutInflater)
        // The progress bar is merged into the activity layout, so it is bound from the same root
        // view.
        progressBinding = ViewMergedHorizontalProgressBarBinding.bind(binding.root)
        setContentView(binding.root)

        initToolbar()

        val intent = intent
        networkEid = intent.getStringExtra("NETWORK_EID")!!
        val messageTypeString = intent.getStringExtra("MESSAGE_TYPE") ?: MessageModel.Type.UNKNOWN.type

        // getStartIntent never sets this extra, so a fresh launch uses ordinal 0; drill-down
        // launches pass an explicit ordinal.
        val groupType = intent.getIntExtra("RECIPIENT_GROUP_TYPE", 0)
        val title = intent.getStringExtra("TITLE")
        title?.let { binding.selectRecipientToolbar.title = it }
        messageType = MessageModel.Type.fromLegacy(messageTypeString)
        // The extra is used as an index into values(), so an ordinal outside the enum's range
        // throws here.
        val currentType = RecipientViewHolder.Type.values()[groupType]

        groupsToExclude = intent.getStringArrayListExtra("EXCLUDE_GROUP") ?: emptyList()

        val groups = dbHandler.getGroupTypes(networkEid)?.filter { group ->
            group.name !in groupsToExclude
        }

        // Without group types there is nothing to title the lists with, so the screen closes
        // without setting a result.
        if (groups == null) {
            finish()
            return
        }

        groupTypes = groups

        NetworkColorUtils.setDefaultProgressBarColor(progressBinding.horizontalProgressBar)
        progressBinding.horizontalProgressBar.visibility = View.GONE

        // Only the NONE level fetches data; the other levels read what the helper already holds.
        if (currentType == RecipientViewHolder.Type.NONE) {
            lifecycleScope.launch(ioDispatcher) {
                recipientsHelper.loadRecipientGroups(networkEid, messageType, this@SelectRecipientActivity, this@SelectRecipientActivity)
            }
            // Hidden again in onSuccess once the load completes.
            setLoadingInProgress(true)
        } else {
            initRecipientsLists(currentType)
        }
    }

    /**
     * Makes the toolbar up arrow behave exactly like the back button.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean = if (item.itemId == android.R.id.home) {
        onBackPressed()
        true
    } else {
        super.onOptionsItemSelected(item)
    }

    /**
     * Every exit, including those that return a result, plays the slide-back animation.
     */
    override fun finish() {
        overridePendingTransition(R.anim.activity_slide_back_in, R.anim.activity_slide_back_out)
        super.finish()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.activity_slide_back_in, R.anim.activity_slide_back_out)
    }

    override fun onSuccess() {
        setLoadingInProgress(false)
        initRecipientsLists(RecipientViewHolder.Type.NONE)
    }

    /**
     * The error goes back to the caller as an extra with RESULT_CANCELED; a parent level's
     * onActivityResult forwards it further up. The isFinishing check keeps a second failure from
     * resetting the result once the screen is already closing.
     */
    override fun onFailure(error: Throwable) {
        if (isFinishing) {
            return
        }

        val intent = Intent().putExtra("RECIPIENT_ERROR", error)
        setResult(RESULT_CANCELED, intent)
        finish()
    }

    /**
     * Category entries open a deeper level, USERS opens SelectUsersActivity, and any other type is
     * a final choice returned to the caller.
     */
    fun selectRecipient(recipient: RecipientViewHolder) {
        val recipientType = recipient.type
        when (recipientType) {
            RecipientViewHolder.Type.USERS -> {
                startActivityForResult(
                    SelectUsersActivity.newIntent(
                        context = this,
                        networkEid = networkEid,
                        title = intent.getStringExtra("TITLE")
                    ),
                    SELECT_USER_REQUEST_CODE
                )
            }
            RecipientViewHolder.Type.BUSINESS_UNITS_PARENT,
            RecipientViewHolder.Type.DEPARTMENTS_PARENT,
            RecipientViewHolder.Type.GROUPS_PARENT -> {
                // Shortcut: if the user has exactly one business unit, tapping the parent skips
                // the one-item list and opens that unit's screen directly, with its eid, name and
                // the BUSINESS_UNIT ordinal.
                if (
                    recipientType == RecipientViewHolder.Type.BUSINESS_UNITS_PARENT &&
                    recipientsHelper.getMyBusinessUnits(messageType).size == 1
                ) {
                    val businessUnit = recipientsHelper.getMyBusinessUnits(messageType)[0]
                    // Reuses this activity's own intent, so NETWORK_EID, MESSAGE_TYPE,
                    // EXCLUDE_GROUP, TITLE and SHOW_USERS carry over to the next level; the added
                    // extras also remain on this level's intent.
                    val intent = intent
                    intent.putExtra("RECIPIENT_EID", businessUnit.eid)
                    intent.putExtra("RECIPIENT_GROUP_TYPE", RecipientViewHolder.Type.BUSINESS_UNIT.ordinal)
                    intent.putExtra("RECIPIENT_NAME", businessUnit.name)
                    startActivityForResult(intent, SELECT_RECIPIENT_REQUEST_CODE)
                    overridePendingTransition(R.anim.activity_slide_in, R.anim.activity_slide_out)
                } else {
                    intent.putExtra("RECIPIENT_GROUP_TYPE", recipientType.ordinal)
                    startActivityForResult(intent, SELECT_RECIPIENT_REQUEST_CODE)
                    overridePendingTransition(R.anim.activity_slide_in, R.anim.activity_slide_out)
                }
            }
            RecipientViewHolder.Type.BUSINESS_UNIT -> {
                // The next level reads RECIPIENT_EID in the BUSINESS_UNIT branch of
                // initRecipientsLists and RECIPIENT_NAME for the local-departments header.
                intent.putExtra("RECIPIENT_EID", recipient.recipientEid)
                intent.putExtra("RECIPIENT_GROUP_TYPE", recipientType.ordinal)
                intent.putExtra("RECIPIENT_NAME", recipient.getName())
                startActivityForResult(intent, SELECT_RECIPIENT_REQUEST_CODE)
                overridePendingTransition(R.anim.activity_slide_in, R.anim.activity_slide_out)
            }
            else -> {
                passRecipientToActivity(recipient)
            }
        }
    }

    /**
     * A fresh Intent replaces the drill-down intent, so only the recipient's fields are returned
     * and the launch extras do not leak into the result.
     */
    private fun passRecipientToActivity(recipient: RecipientViewHolder) {
        setIntent(Intent())
        val intent = intent
        intent.putExtra("RECIPIENT_EID", recipient.recipientEid)
        intent.putExtra("RECIPIENT_GROUP_TYPE", recipient.type.ordinal)
        intent.putExtra("RECIPIENT_NAME", recipient.getName())
        intent.putExtra("RECIPIENT_PARENT_NAME", recipient.parentName)
        intent.putExtra(EXTRA_IS_GROUP_MEMBER, recipient.isMember)
        // Exactly one icon extra is set: the URL when it is non-blank, otherwise the icon text.
        if (recipient.iconUrl.isNullOrBlank()) {
            intent.putExtra("RECIPIENT_ICON_TEXT", recipient.iconText)
        } else {
            intent.putExtra("RECIPIENT_ICON_URL", recipient.iconUrl)
        }
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * Results from either child are passed upward and close this level, so a choice made deep in
     * the chain unwinds every level back to the first caller.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (!(requestCode == SELECT_RECIPIENT_REQUEST_CODE || requestCode == SELECT_USER_REQUEST_CODE)) {
            return
        }
        if (resultCode == RESULT_OK) {
            if (requestCode == SELECT_USER_REQUEST_CODE && data != null) {
                // Marks a user picked in SelectUsersActivity with the USERS ordinal before it is
                // passed back.
                data.putExtra("RECIPIENT_GROUP_TYPE", RecipientViewHolder.Type.USERS.ordinal)
            }
            setResult(RESULT_OK, data)
            finish()
        } else if (resultCode == RESULT_CANCELED && data != null) {
            setResult(RESULT_CANCELED, data)
            finish()
        } else {
            // A plain back from the child leaves this screen open and sets RECIPIENT_EID in this
            // activity's intent to an empty string.
            intent.putExtra("RECIPIENT_EID", "")
        }
    }

    private fun initToolbar() {
        // Default title; onCreate calls this before it applies the TITLE extra, so a supplied
        // title overrides it.
        binding.selectRecipientToolbar.setTitle(R.string.COMPOSE_GROUP_PICKER_TITLE)
        setSupportActionBar(binding.selectRecipientToolbar)
        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        val toolbar: Toolbar = binding.selectRecipientToolbar
        NetworkColorUtils.updateToolbarAndStatusBarColors(this, toolbar)
    }

    /**
     * Fills list 1, and for a business unit also list 2, according to the level this screen shows.
     * Types with no branch here only log a warning.
     */
    private fun initRecipientsLists(type: RecipientViewHolder.Type) {
        when (type) {
            RecipientViewHolder.Type.BUSINESS_UNITS_PARENT -> {
                binding.selectRecipientListTitle1.text = recipientsStringProvider.getGroupTypeName(type.groupTypeId, groupTypes)
                initList(binding.selectRecipientList1)
                val businessUnits: List<RecipientGroupResponse> = recipientsHelper.getMyBusinessUnits(messageType)
                addListElements(businessUnits, RecipientViewHolder.Type.BUSINESS_UNIT, binding.selectRecipientList1)
                hideList2()
            }
            RecipientViewHolder.Type.DEPARTMENTS_PARENT -> {
                binding.selectRecipientListTitle1.text = recipientsStringProvider.getGroupTypeName(type.groupTypeId, groupTypes)
                initList(binding.selectRecipientList1)
                val departments: List<RecipientGroupResponse> = recipientsHelper.getMyDepartments(messageType)
                addListElements(departments, RecipientViewHolder.Type.DEPARTMENT, binding.selectRecipientList1)
                hideList2()
            }
            RecipientViewHolder.Type.GROUPS_PARENT -> {
                binding.selectRecipientListTitle1.text = recipientsStringProvider.getGroupTypeName(type.groupTypeId, groupTypes)
                initList(binding.selectRecipientList1)
                val groups: List<RecipientGroupResponse> = recipientsHelper.getBasicGroups(messageType)
                addListElements(groups, RecipientViewHolder.Type.GROUP, binding.selectRecipientList1)
                hideList2()
            }
            RecipientViewHolder.Type.BUSINESS_UNIT -> {
                // List 1 shows the unit itself as a selectable entry, and list 2 shows its local
                // departments once they load.
                val businessUnitHeaderText = recipientsStringProvider.getGroupTypeHeader(type.groupTypeId, groupTypes)
                binding.selectRecipientListTitle1.setText(businessUnitHeaderText)
                val businessUnitEid = intent.getStringExtra("RECIPIENT_EID")
                val bu = RecipientsHelper.getGroup(
                    recipientsHelper.getMyBusinessUnits(messageType),
                    businessUnitEid
                )
                initList(binding.selectRecipientList1)
                addListElements(listOf(bu), RecipientViewHolder.Type.BUSINESS_UNIT_WITH_CHILDREN, binding.selectRecipientList1)
                // If the eid is null or empty the warning is logged and list 2 stays visible but
                // gets no adapter.
                val renamedBusinessUnitEid = intent.getStringExtra("RECIPIENT_EID")
                if (renamedBusinessUnitEid.isNullOrEmpty()) {
                    Logger.reportWarning(TAG, "Error at initRecipientsLists(): unknown type, businessUnitEid is empty.")
                    return
                }
                initList(binding.selectRecipientList2)
                initLocalDepartmentsListOfBusinessUnit(renamedBusinessUnitEid, binding.selectRecipientList2)
            }
            RecipientViewHolder.Type.NONE -> {
                // The top level has no list title.
                binding.selectRecipientListTitle1.visibility = View.GONE

                initList(binding.selectRecipientList1)
                addInitialListElements(recipientsHelper, binding.selectRecipientList1)
                hideList2()
            }
            else -> Logger.reportWarning(TAG, "Error at initRecipientsLists(): unknown type: $type")
        }
    }

    /**
     * Applied to each list before an adapter is attached.
     */
    private fun initList(view: RecyclerView) {
        view.setHasFixedSize(true)
        view.isNestedScrollingEnabled = false
        view.layoutManager = LinearLayoutManager(this)
    }

    private fun hideList2() {
        binding.selectRecipientSeparator.visibility = View.GONE
        binding.selectRecipientList2.visibility = View.GONE
        binding.selectRecipientListTitle2.visibility = View.GONE
    }

    /**
     * Builds the top-level entries in a fixed order: USERS (only when SHOW_USERS is true), NETWORK
     * (only with post permission), then the business unit, department and group parents, each only
     * if the helper returns a non-empty list. Example: with permission, no business units, and
     * both departments and groups present, the computed list is NETWORK, DEPARTMENTS_PARENT,
     * GROUPS_PARENT before exclusions. USERS is never checked against the exclusion list.
     */
    private fun addInitialListElements(recipientsHelper: RecipientsHelper, view: RecyclerView) {
        val recipients: MutableList<RecipientViewHolder> = ArrayList()

        val extras = intent.extras
        if (extras != null && extras.getBoolean("SHOW_USERS")) {
            recipients.add(getRecipientViewHolder(groupTypes, RecipientViewHolder.Type.USERS))
        }

        val computedTypes: MutableList<RecipientViewHolder.Type> = mutableListOf()

        if (recipientsHelper.hasAppropriatePostToNetworkPermission(messageType)) {
            computedTypes.add(RecipientViewHolder.Type.NETWORK)
        }

        val businessUnits: List<RecipientGroupResponse> = recipientsHelper.getMyBusinessUnits(messageType)
        if (businessUnits.isNotEmpty()) {
            computedTypes.add(RecipientViewHolder.Type.BUSINESS_UNITS_PARENT)
        }

        val departments: List<RecipientGroupResponse> = recipientsHelper.getMyDepartments(messageType)
        if (departments.isNotEmpty()) {
            computedTypes.add(RecipientViewHolder.Type.DEPARTMENTS_PARENT)
        }

        val groups: List<RecipientGroupResponse> = recipientsHelper.getBasicGroups(messageType)
        if (groups.isNotEmpty()) {
            computedTypes.add(RecipientViewHolder.Type.GROUPS_PARENT)
        }

        val filteredTypes = computedTypes.filter { !shouldExcludeRecipient(it) }
        recipients.addAll(filteredTypes.map {
            getRecipientViewHolder(groupTypes, it).apply {
                // The network entry targets the network itself
                if (it == RecipientViewHolder.Type.NETWORK) {
                    // The network entry has no group response behind it, so it is given the
                    // network's eid to return as the recipient.
                    recipientEid = this@SelectRecipientActivity.networkEid
                }
            }
        })

        val adapter: RecyclerView.Adapter<*> = RecipientAdapter(this, recipients)
        view.adapter = adapter
    }

    /**
     * Shares the EXCLUDE_GROUP strings with the group-type filter in onCreate, but matches them
     * against each type's recipientType.
     */
    private fun shouldExcludeRecipient(type: RecipientViewHolder.Type) = type.recipientType in groupsToExclude

    /**
     * Creates one holder per group, all with the given type, and replaces any adapter already set
     * on the view.
     */
    private fun addListElements(list: List<RecipientGroupResponse>, type: RecipientViewHolder.Type, view: RecyclerView) {
        val recipients: MutableList<RecipientViewHolder> = ArrayList(list.size)
        for (group in list) {
            recipients.add(
                getRecipientViewHolder(
                    groupTypes = groupTypes,
                    recipientType = type,
                    recipient = group
                )
            )
        }
        val adapter = RecipientAdapter(this, recipients)
        view.adapter = adapter
        adapter.notifyDataSetChanged()
    }

    private fun initLocalDepartmentsListOfBusinessUnit(businessUnitEid: String, view: RecyclerView) {
        // The parent unit's name, as set by selectRecipient, is used to build the list-2 title.
        val localDepartmentsHeaderText = intent.getStringExtra("RECIPIENT_NAME")
        binding.selectRecipientListTitle2.text = recipientsStringProvider.getGroupTypeChildGroupsTitle(
            typeId = RecipientViewHolder.Type.DEPARTMENT.groupTypeId,
            parentName = localDepartmentsHeaderText,
            groupTypes = groupTypes
        )
        // INVISIBLE rather than GONE, so the subtitle still takes up its space.
        binding.selectRecipientSubTitle2.visibility = View.INVISIBLE
        // Hides the progress bar and fills the list only when local departments exist; failures go
        // to onFailure, which closes the screen with the error.
        val successListener = RecipientsHelper.OnSuccessListener {
            setLoadingInProgress(false)
            if (recipientsHelper.getLocalDepartments(messageType).size > 0) {
                addListElements(recipientsHelper.getLocalDepartments(messageType), RecipientViewHolder.Type.DEPARTMENT, view)
            }
        }
        setLoadingInProgress(true)
        recipientsHelper.loadLocalDepartments(
            networkEid,
            businessUnitEid,
            messageType,
            successListener,
            this
        )
    }

    /**
     * A category entry passes no recipient, so the default null is used.
     */
    private fun getRecipientViewHolder(
        groupTypes: List<GroupTypeResponse>,
        recipientType: RecipientViewHolder.Type,
        recipient: RecipientGroupResponse? = null
    ) = RecipientViewHolder(recipientType, recipient, messageType, groupTypes, recipientsStringProvider, iconStringProvider)


    private fun setLoadingInProgress(inProgress: Boolean) {
        progressBinding.horizontalProgressBar.visibility = if (inProgress) View.VISIBLE else View.GONE
    }

    companion object {
        const val EXTRA_IS_GROUP_MEMBER = "EXTRA_IS_GROUP_MEMBER"
        /**
         * Tag used for the warnings logged from this activity.
         */
        var TAG: String = SelectRecipientActivity::class.java.name
        /**
         * Request codes that tell onActivityResult which child screen replied; any other code is
         * ignored there.
         */
        const val SELECT_RECIPIENT_REQUEST_CODE = 501
        const val SELECT_USER_REQUEST_CODE = 502

        /**
         * Entry point for callers. It sets no RECIPIENT_GROUP_TYPE, so the screen opens at ordinal
         * 0, the top level. The exclusion list is wrapped in an ArrayList because
         * putStringArrayListExtra requires one.
         */
        fun getStartIntent(
            activity: Context,
            networkEid: String,
            messageType: String,
            excludeGroup: List<String> = emptyList(),
            title: String? = null,
            showUsers: Boolean = false
        ) = Intent(activity, SelectRecipientActivity::class.java).apply {
            putExtra("MESSAGE_TYPE", messageType)
            putExtra("NETWORK_EID", networkEid)
            putExtra("SHOW_USERS", showUsers)
            putStringArrayListExtra("EXCLUDE_GROUP", ArrayList(excludeGroup))
            title?.let { putExtra("TITLE", it) }
        }
    }
}
