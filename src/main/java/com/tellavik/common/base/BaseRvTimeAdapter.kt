/*
 * Binds a flat list of items into a RecyclerView, with optional header views before the items and
 * footer views after them. Each data row is handed to the subclass's convert together with the
 * isBarkTime flag given at construction. Adapter positions run headers first, then items, then
 * footers. Header and footer views are stored in SparseArrays keyed by their own view types, so
 * onCreateViewHolder can return a stored view directly instead of inflating one. Click ids and
 * listener lambdas are registered up front and attached anew on every bind of a data row.
 */
package com.tellavik.common.base

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView

import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView

/**
 * @desc 简易的的通用Adapter
 */
abstract class BaseRvTimeAdapter<ITEM>(private var layoutId: Int, private var items: List<ITEM>, private var isBarkTime:Boolean):
    RecyclerView.Adapter<BaseRvTimeAdapter.VH>() {

    /**
     * Optional callbacks that receive the clicked view, the data index (header count already
     * subtracted) and the item. The long-click ones return whether the event is consumed, and
     * false is used when none is set.
     */
    private var onItemClickListener: ((View, Int, ITEM) -> Unit)? = null
    private var onItemChildClickListener: ((View, Int, ITEM) -> Unit)? = null
    private var onItemLongClickListener: ((View, Int, ITEM) -> Boolean)? = null
    private var onItemChildLongClickListener: ((View, Int, ITEM) -> Boolean)? = null

    /**
     * Keyed by view type and valued by the view itself. Keys come from headType/footerType, which
     * only grow, so key order matches insertion order.
     */
    private val mHeaderViews: SparseArray<View> = SparseArray<View>()
    private val mFooterViews: SparseArray<View> = SparseArray<View>()

    /**
     * Counters that hand out view types. Each add increments them, so the type of a removed view
     * is never handed out again. They start far above 0, the type every data row gets from the
     * default getItemViewType. Header types reach the footer range only after ten million header
     * additions.
     */
    private var headType = 10000000
    private var footerType = 20000000

    /**
     * Assigned only in onCreateViewHolder when a data row is inflated, so reading it before the
     * first data row is created throws.
     */
    @SuppressLint("StaticFieldLeak")
    lateinit var context: Context

    /**
     * Child view ids whose clicks and long clicks are forwarded to the child listeners. Ids may
     * repeat, and the lists are read on each bind.
     */
    private var clickViewIds = ArrayList<Int>()
    private var longClickViewIds = ArrayList<Int>()

    /**
     * Holder with chainable setters: each looks up a view by id, casts it to the needed widget
     * type and returns this, so calls can be chained inside convert.
     */
    class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // The cast is unchecked, so the caller's type argument decides what the found view is
        // treated as.
        fun <T : View?> getView(id: Int): T {
            return itemView.findViewById<T>(id) as T
        }

        fun setText(id: Int, text: String): VH {
            getView<TextView>(id).text = text
            return this
        }

        fun setTextColor(id: Int, color: Int): VH {
            getView<TextView>(id).setTextColor(color)
            return this
        }


        fun setImageResource(id: Int, resId: Int): VH {
            getView<ImageView>(id).setImageResource(resId)
            return this
        }

       fun setImageBitmap(id: Int, bitmap: Bitmap): VH {
            getView<ImageView>(id).setImageBitmap(bitmap)
            return this
        }

        fun setImageDrawable(id: Int, drawable: Drawable): VH {
            getView<ImageView>(id).setImageDrawable(drawable)
            return this
        }

        // Hides with GONE, so the view takes no space. setInvisible below uses INVISIBLE, which
        // keeps the space.
        fun setVisible(id: Int, isVisible: Boolean): VH {
            val view = getView<View>(id)
            view.visibility = if (isVisible) View.VISIBLE else View.GONE
            return this
        }

        fun setInvisible(id: Int, isInvisible: Boolean): VH {
            getView<View>(id).visibility = if (isInvisible) View.INVISIBLE else View.VISIBLE
            return this
        }

        fun setChecked(id: Int, isChecked: Boolean): VH {
            getView<CompoundButton>(id).isChecked = isChecked
            return this
        }

        fun setSelected(id: Int, isSelected: Boolean): VH {
            getView<View>(id).isSelected = isSelected
            return this
        }

        // Shares its name with the Boolean overload, but selects the given position in a Spinner
        // instead of toggling the selected state.
        fun setSelected(id: Int, select: Int): VH {
            getView<Spinner>(id).setSelection(select)
            return this
        }

        fun setProgress(id: Int,progress:Int):VH{
            getView<ProgressBar>(id).setProgress(progress)
            return this
        }

        // A null drawable leaves the current background in place rather than clearing it.
        fun setBackground(id: Int, drawable: Drawable?):VH{
            drawable?.let {
                getView<View>(id).background = drawable
            }
            return this
        }
    }

    /**
     * Subclass hook called for data rows only, with the item already resolved from the adapter
     * position.
     */
    abstract fun convert(holder: VH, item: ITEM, isBarkTime:Boolean)

    /**
     * A header or footer type maps straight to its stored view, which is wrapped as is. Any other
     * type inflates layoutId.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRvTimeAdapter.VH {
        if (isHeaderViewType(viewType)) {
            val headerView = mHeaderViews[viewType]!!
            return VH(headerView)
        }
        if (isFooterViewType(viewType)) {
            val footerView = mFooterViews[viewType]!!
            return VH(footerView)
        }

        context = parent.context
        val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        return VH(view)
    }

    /**
     * Example: 2 headers, 10 items and 1 footer give 13 rows.
     */
    override fun getItemCount(): Int = items.size + mFooterViews.size() + mHeaderViews.size()

    /**
     * Listeners are set again on every bind and capture pos as it is at that moment. If items are
     * inserted or removed without a rebind, a click reports the old index.
     */
    override fun onBindViewHolder(holder: BaseRvTimeAdapter.VH, position: Int) {
        if (isHeaderPosition(position) || isFoodViewPosition(position)) return
        // Example: with 2 headers, adapter position 5 binds items[3].
        val pos = position - mHeaderViews.size()
        // Each registered id must exist in the item layout; a missing id makes the non-null
        // assertion throw.
        clickViewIds.forEach { viewId ->
            holder
                .itemView
                .findViewById<View>(viewId)!!
                .setOnClickListener {
                    this.onItemChildClickListener?.invoke(it, pos, items[pos])
                }
        }
        longClickViewIds.forEach { viewId ->
            holder
                .itemView
                .findViewById<View>(viewId)!!
                .setOnLongClickListener {
                    return@setOnLongClickListener this.onItemChildLongClickListener?.invoke(it, pos, items[pos]) ?: false
                }
        }
        holder.itemView.setOnClickListener {
            onItemClickListener?.invoke(holder.itemView, pos, items[pos])
        }
        holder.itemView.setOnLongClickListener {
            return@setOnLongClickListener onItemLongClickListener?.invoke(holder.itemView, pos, items[pos]) ?: false
        }
            convert(holder, items[pos],isBarkTime)
    }

    /**
     * keyAt reads keys in ascending order, which here is insertion order. Footers are indexed
     * after subtracting headers and items: with 2 headers and 10 items, position 12 is the first
     * footer.
     */
    override fun getItemViewType(position: Int): Int =
        if (isHeaderPosition(position))
            mHeaderViews.keyAt(position)
        else if (isFooterPosition(position))
            mFooterViews.keyAt(position - mHeaderViews.size() - items.size)
        else
            super.getItemViewType(position)

    /**
     * Same test as isFooterPosition.
     */
    private fun isFoodViewPosition(position: Int): Boolean =
        position >= mHeaderViews.size() + items.size

    /**
     * Ids only take effect on rows bound after this call.
     */
    fun addOnClickListener(@IdRes vararg viewId: Int) {
        for (id in viewId) {
            clickViewIds.add(id)
        }
    }


    fun addOnLongClickListener(@IdRes vararg viewId: Int) {
        for (id in viewId) {
            longClickViewIds.add(id)
        }
    }

    private fun isHeaderViewType(viewType: Int): Boolean =
        mHeaderViews.indexOfKey(viewType) >= 0

    private fun isFooterViewType(viewType: Int): Boolean =
        mFooterViews.indexOfKey(viewType) >= 0

    private fun isFooterPosition(position: Int): Boolean =
        position >= mHeaderViews.size() + items.size

    private fun isHeaderPosition(position: Int): Boolean =
        position < mHeaderViews.size()

    /**
     * A view already present (found through indexOfValue) is not added twice, but the whole list
     * is refreshed either way.
     */
    open fun addHeaderView(headerView: View?) {
        if (mHeaderViews.indexOfValue(headerView) < 0) {
            mHeaderViews.put(headType++, headerView)
        }
        notifyDataSetChanged()
    }

    open fun addFooterView(footerView: View?) {
        if (mFooterViews.indexOfValue(footerView) < 0) {
            mFooterViews.put(footerType++, footerView)
        }
        notifyDataSetChanged()
    }

    /**
     * Removes by the view's index, not its type. A view that is not present returns without a
     * refresh.
     */
    open fun removeHeaderView(headerView: View?) {
        val index = mHeaderViews.indexOfValue(headerView)
        if (index < 0) return
        mHeaderViews.removeAt(index)
        notifyDataSetChanged()
    }

    open fun removeFooterView(footerView: View?) {
        val index = mFooterViews.indexOfValue(footerView)
        if (index < 0) return
        mFooterViews.removeAt(index)
        notifyDataSetChanged()
    }

    protected fun getHeaderCount(): Int = mHeaderViews.size()

    /**
     * Converts a data index to an adapter position: data index 0 with 2 headers notifies position
     * 2.
     */
    fun notifyDataItemChanged(dataPosition: Int) {
        notifyItemChanged(dataPosition + mHeaderViews.size())
    }

    /**
     * Only the start is shifted by the header count; the count passes through unchanged.
     */
    fun notifyDataItemRangeChanged(dataPositionStart: Int, itemCount: Int) {
        notifyItemRangeChanged(dataPositionStart + mHeaderViews.size(), itemCount)
    }

    fun setOnItemClickListener(onItemClickListener: (View, Int, ITEM) -> Unit) {
        this.onItemClickListener = onItemClickListener
    }

    fun setOnItemChildClickListener(onItemChildClickListener: (View, Int, ITEM) -> Unit) {
        this.onItemChildClickListener = onItemChildClickListener
    }

    fun setOnItemLongClickListener(onItemLongClickListener: (View, Int, ITEM) -> Boolean) {
        this.onItemLongClickListener = onItemLongClickListener
    }

    fun setOnItemChildLongClickListener(onLongClickListener: (View, Int, ITEM) -> Boolean) {
        this.onItemChildLongClickListener = onLongClickListener
    }
}
