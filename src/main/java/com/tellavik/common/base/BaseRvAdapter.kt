/*
 * Adapts a list of items to a RecyclerView, with registered header views before the items and
 * footer views after them. Each header or footer gets its own view type from an increasing
 * counter, and onCreateViewHolder returns the stored view for such a type instead of inflating
 * layoutId. Adapter positions are shifted by the header count to index items, and onBindViewHolder
 * wires click callbacks before convert fills the holder.
 */
package com.tellavik.common.base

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
import androidx.recyclerview.widget.RecyclerView

/**
 * 支持头布局、尾部布局的通用 RecyclerView.Adapter
 */
abstract class BaseRvAdapter<ITEM> constructor(private var layoutId: Int,
                                               var items: List<ITEM>
) : RecyclerView.Adapter<BaseRvAdapter.VH>() {

    /**
     * Set only when an item holder (not a header or footer) is created, so it cannot be read
     * before then.
     */
    lateinit var context: Context
    /**
     * Each callback gets the item view, the index into items (not the adapter position) and the
     * item; setting it again replaces the old one.
     */
    private var onItemClickListener: ((View, Int, ITEM) -> Unit)? = null
    private var onItemLongClickListener: ((View, Int, ITEM) -> Boolean)? = null
    private var onItemChildClickListener: ((View, Int, ITEM) -> Unit)? = null
    private var onItemChildLongClickListener: ((View, Int, ITEM) -> Boolean)? = null
    /**
     * Keys are the view types from addHeaderView, kept sorted by SparseArray; since types only
     * grow, key order is also display order.
     */
    private val mHeaderViews = SparseArray<View>()
    private val mFooterViews = SparseArray<View>()
    /**
     * Incremented after each add and never reset, so a removed header's type is not reused.
     */
    private var headType = BASE_ITEM_TYPE_HEADER
    private var footerType = BASE_ITEM_TYPE_FOOTER
    /**
     * Ids of child views inside the item layout that get the child click callback.
     */
    private val clickViewIds = arrayListOf<Int>()
    private val longClickViewIds = arrayListOf<Int>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        if (isHeaderViewType(viewType)) {
            // The !! relies on viewType coming from getItemViewType, which only returns keys
            // present at that time.
            val headerView = mHeaderViews.get(viewType)!!
            return VH(headerView)
        }

        if (isFooterViewType(viewType)) {
            val footerView = mFooterViews.get(viewType)!!
            return VH(footerView)
        }

        context = parent.context
        return VH(
            LayoutInflater.from(parent.context)
                .inflate(layoutId, parent, false)
        )
    }

    override fun getItemCount(): Int {
        // Example: 2 headers, 5 items and 1 footer give positions 0-1 headers, 2-6 items, 7
        // footer.
        return items.size + mFooterViews.size() + mHeaderViews.size()
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        // Headers and footers are fixed views, so they get no listeners and no convert call.
        if (isHeaderPosition(position) || isFoodViewPosition(position)) {
            return
        }

        // With 2 headers, position 4 becomes items[2]; the listeners below capture this index.
        val i = position - mHeaderViews.size()
        for (id in clickViewIds) {
            // Every registered id must exist in the item layout, or the !! throws while binding.
            holder.itemView.findViewById<View>(id)!!.setOnClickListener {
                onItemChildClickListener?.let { it(holder.itemView, i, items[i]) }
            }
        }
        for (id in longClickViewIds) {
            holder.itemView.findViewById<View>(id)!!.setOnLongClickListener {
                // Passes on the callback's result so it decides whether the long press is
                // consumed; with no callback it returns false.
                onItemChildLongClickListener?.let { return@setOnLongClickListener it(holder.itemView, i, items[i]) }
                false
            }
        }
        holder.itemView.setOnClickListener {
            onItemClickListener?.let { it(holder.itemView, i, items[i]) }
        }
        holder.itemView.setOnLongClickListener {
            onItemLongClickListener?.let { return@setOnLongClickListener it(holder.itemView, i, items[i]) }
            false
        }

        convert(holder, items[i])
    }

    /** 返回子类item的正常类型 */
    override fun getItemViewType(position: Int): Int {
        return when {
            // Header position p maps to index p because headers are shown in key order.
            isHeaderPosition(position) -> mHeaderViews.keyAt(position)
            // With 2 headers and 5 items, position 7 reads the footer key at index 0.
            isFooterPosition(position) -> mFooterViews.keyAt(position - mHeaderViews.size() - items.size)
            else -> super.getItemViewType(position)
        }
    }

    private fun isFoodViewPosition(position: Int): Boolean {
        return position>=mHeaderViews.size()+items.size
    }

    /** 绑定一个item子布局 为控件的点击事件 */
    fun addOnClickListener(vararg viewId: Int) {
        for (id in viewId) {
            clickViewIds.add(id)
        }
    }

    /** 绑定一个item子布局 为控件的长按点击事件 */
    fun addOnLongClickListener(vararg viewId: Int) {
        for (id in viewId) {
            longClickViewIds.add(id)
        }
    }

    private fun isHeaderViewType(viewType: Int): Boolean {
        return mHeaderViews.indexOfKey(viewType) >= 0
    }

    private fun isFooterViewType(viewType: Int): Boolean {
        return mFooterViews.indexOfKey(viewType) >= 0
    }

    private fun isFooterPosition(position: Int): Boolean {
        return position >= mHeaderViews.size() + items.size
    }

    private fun isHeaderPosition(position: Int): Boolean {
        return position < mHeaderViews.size()
    }

    /**
     * 添加 头布局
     */
    open fun addHeaderView(view: View) {
        // A view that is already present is not added again, but the list is still refreshed.
        if (mHeaderViews.indexOfValue(view) < 0) mHeaderViews.put(headType++, view)
        notifyDataSetChanged()
    }

    /**
     * 添加 尾部布局
     */
    open fun addFooterView(view: View) {
        if (mFooterViews.indexOfValue(view) < 0) mFooterViews.put(footerType++, view)
        notifyDataSetChanged()
    }

    /**
     * 删除 头布局
     */
    open fun removeHeaderView(view: View) {
        val index = mHeaderViews.indexOfValue(view)
        if (index < 0) return
        // Later headers move down one index, which matches their new positions.
        mHeaderViews.removeAt(index)
        notifyDataSetChanged()
    }

    open fun removeFooterView(view: View) {
        val index = mFooterViews.indexOfValue(view)
        if (index < 0) return
        mFooterViews.removeAt(index)
        notifyDataSetChanged()
    }

    /**
     * 获取头布局数量
     */
    protected val headerCount: Int
        get() = mHeaderViews.size()

    /**
     * 刷新指定子项(不包括头布局)
     */
    fun notifyDataItemChanged(dataPosition: Int) {
        // With 3 headers, data index 0 refreshes adapter position 3.
        notifyItemChanged(dataPosition + mHeaderViews.size())
    }

    /**
     * 刷新指定子项范围
     */
    fun notifyDataItemRangeChanged(dataPositionStart: Int, itemCount: Int) {
        notifyItemRangeChanged(dataPositionStart + mHeaderViews.size(), itemCount)
    }

    /**
     * Holds one item, header or footer view; each setter finds the child by id and returns this so
     * calls can be chained.
     */
    class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun <T : View> getView(id: Int): T {
            return itemView.findViewById<T>(id)!!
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

        fun setVisible(id: Int, isVisible: Boolean): VH {
            getView<View>(id).visibility = if (isVisible) View.VISIBLE else View.GONE
            return this
        }

        fun setInvisible(id: Int, isInvisible: Boolean): VH {
            getView<View>(id).visibility = if (isInvisible) View.INVISIBLE else View.VISIBLE
            return this
        }

        /**
         * 设置选择框或者开关状态
         */
        fun setChecked(id: Int, isChecked: Boolean): VH {
            getView<CompoundButton>(id).isChecked = isChecked
            return this
        }

        /**
         * 设置view是否被选中
         */
        fun setSelected(id: Int, isSelected: Boolean): VH {
            getView<View>(id).isSelected = isSelected
            return this
        }

        /**
         * 设置Spinner选择项
         *
         * @param select position
         */
        fun setSelected(id: Int, select: Int): VH {
            getView<Spinner>(id).setSelection(select)
            return this
        }

        fun setProgress(id: Int, progress: Int): VH {
            getView<ProgressBar>(id).progress = progress
            return this
        }

        fun setBackground(id: Int, drawable: Drawable?): VH {
            // A null drawable leaves the current background as it is.
            drawable?.let { getView<View>(id).background = drawable }
            return this
        }
    }

    /**
     * 头布局、尾部布局 viewType 的起始值
     */
    companion object {
        const val BASE_ITEM_TYPE_HEADER = 1000_0000
        const val BASE_ITEM_TYPE_FOOTER = 2000_0000
    }

    /**
     * Called only for item rows, after the listeners are set, with the header-adjusted item.
     */
    abstract fun convert(holder: VH, item: ITEM)

    /**
     * 设置 item 点击监听
     */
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
