/*
 * Base class for the list adapters. It turns on stable ids by hashing each subclass's getItemName,
 * replaces item lists in place using a DiffUtil result, and tracks coroutines per item id.
 * Subclasses start per-row work with launchAsync, which records the Job under the same hashed id
 * that getItemId returns. That lets onViewRecycled cancel all work tied to the item a holder last
 * showed. An optional SelectionListener is notified when holders of view type 0 are recycled or
 * detached.
 */
package anti.chat.antichatv2.presentation.views.adapter

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import anti.chat.antichatv2.data.diff.ListDiffCallback
import anti.chat.antichatv2.domain.info.HashUtils
import anti.chat.antichatv2.presentation.views.dialogselect.listener.SelectionListener
import timber.log.Timber
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

abstract class BaseRecyclerViewAdapter<Entity, Recycler : RecyclerView.ViewHolder>
    : RecyclerView.Adapter<Recycler>()
{

    private var callback: SelectionListener? = null
    private val stableIdProvider  = HashUtils()
    /**
     * Maps a hashed item id to its jobs. Recycling empties a list but leaves its key in place.
     */
    private val jobsByItemId = mutableMapOf<Long, MutableList<Job?>>()

    // Indicates to recycler view that item IDs will be stable and can be used for performance optimizations
    init {
        setHasStableIds(true)
    }

    abstract fun getItemName(position: Int): String

    fun setCallback(callback: SelectionListener?) {
        this.callback = callback
    }

    override fun getItemId(position: Int): Long {
        // Items whose names are equal get equal ids, so names should differ between rows.
        return stableIdProvider.hashCodeAsLong(getItemName(position))
    }

    override fun onViewRecycled(holder: Recycler) {
        val viewHolderType = holder.itemViewType
        // True unless the holder's toString contains "update" in any letter case. Together with
        // view type 0, this decides whether onAction is called.
        val viewHolderName = holder.toString().contains("update", true).not()

        if (viewHolderType == 0 && viewHolderName) {
            callback?.onAction()
        }

        val jobKey = holder.itemId

        // holder.itemId equals the key launchAsync used for that item, so this cancels every job
        // launched for it, including jobs from earlier binds.
        if (jobKey != RecyclerView.NO_ID) {
            jobsByItemId[jobKey]?.forEach { it?.cancel() }
            jobsByItemId[jobKey]?.clear()
        }

        super.onViewRecycled(holder)
    }

    override fun onViewDetachedFromWindow(holder: Recycler) {
        val viewHolderType = holder.itemViewType

        if (viewHolderType == 0) {
            callback?.onSelectionChanged(viewHolderType, itemCount)
        }

        super.onViewDetachedFromWindow(holder)
    }

    protected fun replaceItems(
        oldItemList: MutableList<Entity>,
        newItemList: List<Entity>,
        diffCallback: ListDiffCallback<Entity>
    ) {
        // The diff is calculated before the old list is cleared, while it still holds the previous
        // contents. If the two lists are equal element by element, the result is discarded.
        val diffResult = DiffUtil.calculateDiff(diffCallback)

        if (oldItemList == newItemList) {
            Timber.d("Recycler view: NOT updating item list, items are the same")
        } else {
            Timber.d("Recycler view: updating item list, old size [${oldItemList.size}], new size [${newItemList.size}]")

            // Changes the subclass's backing list in place rather than replacing the reference.
            oldItemList.clear()
            oldItemList.addAll(newItemList)

            diffResult.dispatchUpdatesTo(this)
        }
    }

    private fun addJob(job: Job, id: Long) {
        Timber.d("Adding job to item id [$id]")

        if (jobsByItemId.containsKey(id)) {
            if (jobsByItemId[id] == null) {
                jobsByItemId[id] = mutableListOf(job)
            } else {
                jobsByItemId[id]?.add(job)
            }
        } else {
            jobsByItemId[id] = mutableListOf(job)
        }
    }

    protected fun launchAsync(position: Int, block: suspend CoroutineScope.() -> Unit): Job {
        return launchAsync(Dispatchers.Default, position, block)
    }

    protected fun launchAsync(
        coroutineContext: CoroutineContext,
        position: Int,
        block: suspend CoroutineScope.() -> Unit
    ): Job {
        // The key is taken from the item at this position at launch time.
        val itemName = getItemName(position)
        val itemId = stableIdProvider.hashCodeAsLong(itemName)

        // Because the job runs in GlobalScope, it lasts until it finishes or until onViewRecycled
        // cancels it.
        val job = GlobalScope.launch(coroutineContext, CoroutineStart.DEFAULT) {
            try {
                Timber.d("Launching coroutine job on position [$position], item ID [$itemId]")

                block.invoke(this)

                Timber.d("Completed: coroutine job on position [$position], item ID [$itemId]")
            } catch (error: Exception) {
                error.printStackTrace()
                Timber.e("Error during coroutine job execution on position [$position] " +
                        "for item ID [$itemId]: ${error.message}")
            }
        }

        addJob(job, itemId)
        return job
    }

}
