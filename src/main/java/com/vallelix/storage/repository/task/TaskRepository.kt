/*
 * A singleton that writes task messages through IDBHandler and offers reactive reads on top of
 * them. The two flow builders wrap the Tasks update trigger in AllTasksFlow or SingleTaskFlow, and
 * those flows call back into getTasks or getTask on every trigger. Write methods go straight to
 * the handler, and this class never emits on the trigger, so the flows refresh only when
 * DBUpdateTrigger emits. Collection types reach the handler as their string values.
 */
package com.vallelix.storage.repository.task

import javax.inject.Singleton

import javax.inject.Inject

import com.gojuno.koptional.Optional
import com.vallelix.dagger.IoDispatcher
import com.vallelix.module.data.model.api.response.MessageResponse
import com.vallelix.module.data.model.api.response.UserResponse
import com.vallelix.module.data.model.domain.TaskModel
import com.vallelix.module.data.model.domain.toTasksModelList
import com.vallelix.storage.IDBHandler
import com.vallelix.storage.repository.DBUpdateTrigger
import com.vallelix.storage.repository.DBUpdateTriggerIndex
import com.vallelix.storage.repository.task.TaskSortAndFilterRepository.TaskSortAndFilterCriteria
import java.time.LocalDateTime
import java.util.Date
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn

@Singleton
class TaskRepository @Inject constructor(
    private val dbHandler: IDBHandler,
    private val dbUpdateTrigger: DBUpdateTrigger,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher
) {
    /**
     * Being a data class, equality compares both lists, and that is what lets distinctUntilChanged
     * in the flow builders drop repeated results.
     */
    data class TaskCollections(val myTasks: List<TaskModel>, val otherTasks: List<TaskModel>)

    // Re-reads both task collections from the database each time the tasks table is updated
    fun getAllTasksFlow(
        networkEid: String,
        criteria: TaskSortAndFilterCriteria,
        myTasksDueDateFrom: LocalDateTime? = null,
        myTasksDueDateTo: LocalDateTime? = null,
        otherTasksDueDateFrom: LocalDateTime? = null,
        otherTasksDueDateTo: LocalDateTime? = null
    ): Flow<TaskCollections> {
        val upstream = dbUpdateTrigger.getUpdateTriggerFlow(DBUpdateTriggerIndex.Tasks)
        /**
         * distinctUntilChanged drops a read equal to the previous one, for example after a tasks
         * update that leaves these lists unchanged. flowOn moves trigger collection and both
         * database reads onto ioDispatcher while the caller keeps its own dispatcher.
         */
        return AllTasksFlow(
            upstream = upstream,
            repository = this,
            networkEid = networkEid,
            criteria = criteria,
            myTasksDueDateFrom = myTasksDueDateFrom,
            myTasksDueDateTo = myTasksDueDateTo,
            otherTasksDueDateFrom = otherTasksDueDateFrom,
            otherTasksDueDateTo = otherTasksDueDateTo
        ).distinctUntilChanged().flowOn(ioDispatcher)
    }

    fun getSingleTaskFlow(networkEid: String, taskEid: String): Flow<Optional<TaskModel>> {
        val upstream = dbUpdateTrigger.getUpdateTriggerFlow(DBUpdateTriggerIndex.Tasks)
        // Because of distinctUntilChanged, a task that stays missing across several triggers
        // yields a single None rather than one per trigger.
        return SingleTaskFlow(
            upstream = upstream,
            repository = this,
            networkEid = networkEid,
            taskEid = taskEid
        ).distinctUntilChanged().flowOn(ioDispatcher)
    }

    fun saveMultiple(networkEid: String, messages: List<MessageResponse>, collectionType: TasksCollectionType) {
        // Temp tasks are cleared before the new set is written, whatever collectionType is. With
        // TEMP_TASKS, the earlier temp tasks go first and then the new ones are written.
        dbHandler.deleteTasks(TasksCollectionType.TEMP_TASKS.value)
        dbHandler.setTasks(networkEid, messages, collectionType.value)
    }

    fun addMultiple(networkEid: String, messages: List<MessageResponse>, collectionType: TasksCollectionType) {
        // Unlike saveMultiple, this leaves the temp tasks in place and only hands the messages to
        // addTasks.
        dbHandler.addTasks(networkEid, messages, collectionType.value)
    }

    fun saveSingle(networkEid: String, message: MessageResponse, collectionType: TasksCollectionType) {
        dbHandler.replaceTask(networkEid, message, collectionType.value)
    }

    fun deleteSingle(taskEid: String) {
        // A soft delete sets a flag and keeps the row, which is why undoDeleteMultiple can bring
        // tasks back by clearing that flag for the same ids.
        dbHandler.setMessagesSoftDeleted(listOf(taskEid), true)
    }

    fun deleteMultiple(taskEids: List<String>) {
        dbHandler.setMessagesSoftDeleted(taskEids, true)
    }

    fun undoDeleteMultiple(taskEids: List<String>) {
        dbHandler.setMessagesSoftDeleted(taskEids, false)
    }

    fun updateTaskStatus(
        networkEid: String,
        messageEid: String,
        isDone: Boolean,
        response: UserResponse? = null,
        date: Date? = null
    ) {
        // When response and date are left out, they reach the handler as null.
        dbHandler.updateTaskStatus(networkEid, messageEid, isDone, response, date)
    }

    internal fun getTasks(
        networkEid: String,
        criteria: TaskSortAndFilterCriteria,
        myTasksDueDateFrom: LocalDateTime?,
        myTasksDueDateTo: LocalDateTime?,
        otherTasksDueDateFrom: LocalDateTime?,
        otherTasksDueDateTo: LocalDateTime?
    ): TaskCollections {
        // My tasks and other tasks come from two separate queries. Both use the same criteria, but
        // each has its own due-date range, and null bounds are passed on unchanged.
        val tasks = dbHandler.getTasks(
            networkEid,
            TasksCollectionType.MY_TASKS.value,
            criteria,
            myTasksDueDateFrom,
            myTasksDueDateTo
        )

        return TaskCollections(
            myTasks = tasks.toTasksModelList(),
            otherTasks = dbHandler.getTasks(
                networkEid,
                TasksCollectionType.OTHER_TASKS.value,
                criteria,
                otherTasksDueDateFrom,
                otherTasksDueDateTo
            ).toTasksModelList()
        )
    }

    internal fun getTask(networkEid: String, taskEid: String): TaskModel? {
        // A null result from the handler stays null, and a found message is converted with
        // TaskModel.fromLegacyMessage.
        return dbHandler.getTask(
            networkEid,
            taskEid,
            false
        )?.let { TaskModel.fromLegacyMessage(it) }
    }

    /**
     * The string value, not the enum name, is what every handler call receives for the collection.
     */
    enum class TasksCollectionType(val value: String) {
        MY_TASKS("my_tasks"),
        OTHER_TASKS("other_tasks"),
        TEMP_TASKS("temp_tasks")
    }
}
