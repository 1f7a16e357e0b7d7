/*
 * Reads the task id, a group-task flag and two totals from its intent and builds a two-page pager:
 * page 0 lists who completed the task, page 1 who did not, and each tab title carries its total.
 * The filter button opens group selection for this task; a chosen group renames the button and is
 * passed to each page fragment. Toolbar search text goes to every page fragment on each change and
 * submit. Pages are looked up through the fragment manager, so only pages it holds at that moment
 * receive a filter or query.
 */
package com.vallelix.feature.tasks.assignees

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.vallelix.feature.groupselection.GroupSelectionActivity
import com.vallelix.feature.groupselection.GroupSelectionCollectionType
import com.vallelix.feature.groupselection.groupSelectionLauncher
import com.vallelix.ui.fragments.ViewPagerAdapter
import com.vallelix.util.SharedStorageUtils
import dagger.android.AndroidInjection
import javax.inject.Inject
import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.ActivityAssigneeListBinding

/**
 * Lists who completed a task and who did not, on two tabs; the filter narrows both lists to one
 * group and the search field to matching names.
 */
class TaskAssigneesListActivity : AppCompatActivity() {

    @Inject
    lateinit var sharedStorageUtils: SharedStorageUtils

    @Inject
    lateinit var viewModelsFactory: ViewModelProvider.Factory

    /**
     * Assigned in onCreate; the filter callback writes to it.
     */
    private lateinit var binding: ActivityAssigneeListBinding
    private lateinit var taskEid: String
    /**
     * Read from the intent and passed to both page fragments.
     */
    private var isMultipleRecipientsForGroupTask = false

    /**
     * Only a Group result acts; any other kind of selection leaves the label and the filters as
     * they were.
     */
    private val filterLauncher by groupSelectionLauncher { extra ->
        if (extra is GroupSelectionActivity.SelectedRecipientExtra.Group) {
            binding.filterView.text = extra.groupName
            pageFragments().forEach { it.updateFilter(extra.groupEid) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        binding = ActivityAssigneeListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(R.string.TASKS_ASSIGNEES_TITLE)

        // A missing task id becomes an empty string instead of failing.
        taskEid = intent.getStringExtra(EXTRA_TASK_EID).orEmpty()
        isMultipleRecipientsForGroupTask = intent.getBooleanExtra(EXTRA_IS_MULTIPLE_RECIPIENTS_FOR_GROUP_TASK, false)
        // Totals default to 0 and only feed the tab titles.
        val completedByTotal = intent.getIntExtra(EXTRA_COMPLETED_BY_TOTAL, 0)
        val incompleteTotal = intent.getIntExtra(EXTRA_INCOMPLETE_TOTAL, 0)

        binding.viewPager.adapter = ViewPagerAdapter(supportFragmentManager, object : ViewPagerAdapter.ViewPagerDelegate {
            // The page count is fixed at two.
            override fun getCount() = 2

            // Position 0 is the completed list; any other position gives the not-completed list.
            override fun createFragment(position: Int): Fragment = if (position == 0) {
                TaskAssigneesListFragment.newTaskCompletedInstance(taskEid, isMultipleRecipientsForGroupTask)
            } else {
                TaskAssigneesListFragment.newTaskNotCompletedInstance(taskEid, isMultipleRecipientsForGroupTask)
            }

            override fun getName(position: Int): String = if (position == 0) {
                // Totals are formatted as strings; for example 3 completed assignees puts "3" into
                // the first tab title.
                getString(R.string.TASKS_RECIPIENTS_COMPLETED_COUNT, completedByTotal.toString())
            } else {
                getString(R.string.TASKS_RECIPIENTS_NOT_COMPLETED_COUNT, incompleteTotal.toString())
            }
        })
        binding.tabLayout.setupWithViewPager(binding.viewPager)

        // The filter stays hidden unless the caller asks for it.
        binding.filterView.isVisible = intent.getBooleanExtra(EXTRA_TASK_ASSIGNEES_FILTER, false)
        // The button starts with the show-all label because no group filter is applied until one
        // is picked.
        binding.filterView.text = getString(R.string.TASK_LIST_SHOW_ALL_OPTION)
        binding.filterView.setOnClickListener {
            // Group selection is scoped to this task's assignees.
            filterLauncher.launch(
                GroupSelectionActivity.getIntent(this, GroupSelectionCollectionType.TaskDetailAssigneesFilter(taskEid))
            )
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_search, menu)
        (menu.findItem(R.id.action_search).actionView as? SearchView)?.setOnQueryTextListener(
            object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String?): Boolean {
                    // Both pages get the same query, so switching tabs keeps the filter.
                    pageFragments().forEach { it.search(query) }
                    return true
                }

                override fun onQueryTextChange(newText: String?): Boolean {
                    // Every keystroke is forwarded as well, so the lists filter while typing.
                    pageFragments().forEach { it.search(newText) }
                    return true
                }
            }
        )
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home closes the activity directly, with no result set.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Only pages the fragment manager currently holds are returned.
     */
    private fun pageFragments() = supportFragmentManager.fragments.filterIsInstance<TaskAssigneesListFragment>()

    companion object {
        private const val EXTRA_TASK_EID = "EXTRA_TASK_EID"
        private const val EXTRA_IS_MULTIPLE_RECIPIENTS_FOR_GROUP_TASK = "EXTRA_IS_MULTIPLE_RECIPIENTS_FOR_GROUP_TASK"
        private const val EXTRA_COMPLETED_BY_TOTAL = "EXTRA_COMPLETED_BY_TOTAL"
        private const val EXTRA_INCOMPLETE_TOTAL = "EXTRA_INCOMPLETE_TOTAL"
        private const val EXTRA_TASK_ASSIGNEES_FILTER = "EXTRA_TASK_ASSIGNEES_FILTER"

        // Writes all five extras that onCreate reads.
        fun getIntent(
            context: Context,
            taskEid: String,
            isMultipleRecipientsForGroupTask: Boolean,
            completedByTotal: Int,
            incompleteTotal: Int,
            taskAssigneesFilter: Boolean
        ): Intent = Intent(context, TaskAssigneesListActivity::class.java)
            .putExtra(EXTRA_TASK_EID, taskEid)
            .putExtra(EXTRA_IS_MULTIPLE_RECIPIENTS_FOR_GROUP_TASK, isMultipleRecipientsForGroupTask)
            .putExtra(EXTRA_COMPLETED_BY_TOTAL, completedByTotal)
            .putExtra(EXTRA_INCOMPLETE_TOTAL, incompleteTotal)
            .putExtra(EXTRA_TASK_ASSIGNEES_FILTER, taskAssigneesFilter)
    }
}
