/*
 * Feeds an ExpandableListView from a fixed list of devices. Each device is one group, and each
 * group has exactly one child, so getChild returns the same device as getGroup. Group rows are
 * inflated from the layout id passed in, while child rows come from the child binding's own
 * layout. Ids are plain positions and are marked unstable, so rows are matched by position after
 * the list changes.
 */
package com.tellavik.bigdevice.penwel

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import com.tellavik.bigdevice.databinding.ItemUpdateTimeChildBinding
import com.tellavik.bigdevice.databinding.ItemUpdateTimeParentBinding
import com.tellavik.bigdevice.entity.BigDevice
import com.tellavik.common.ktx.toDateString

/**
 * The update-time list: a device a group, in the given row layout with its name; its one child shows when
 * the device last reported.
 */
class AdapterUpdateTime(private val layoutId: Int, private val items: List<BigDevice>) : BaseExpandableListAdapter() {

    override fun getGroupCount(): Int = items.size

    override fun getChildrenCount(groupPosition: Int): Int = 1

    override fun getGroup(groupPosition: Int): BigDevice = items[groupPosition]

    override fun getChild(groupPosition: Int, childPosition: Int): BigDevice = items[groupPosition]

    override fun getGroupId(groupPosition: Int): Long = groupPosition.toLong()

    override fun getChildId(groupPosition: Int, childPosition: Int): Long = childPosition.toLong()

    override fun hasStableIds(): Boolean = false

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean = true

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View {
        // A recycled view is reused as it is, so it must have come from the same layoutId; bind
        // fails if the parent label is not in it.
        val view = convertView ?: LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        ItemUpdateTimeParentBinding.bind(view).labelExpandGroupParent.text = items[groupPosition].name
        return view
    }

    override fun getChildView(
        groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup
    ): View {
        val binding = convertView?.let { ItemUpdateTimeChildBinding.bind(it) }
            ?: ItemUpdateTimeChildBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // lastLocationTime is read as epoch milliseconds and shown in the handheld's default time
        // zone and locale.
        binding.labelExpandGroupChild.text = items[groupPosition].lastLocationTime.toDateString("yyyy-MM-dd HH:mm:ss")
        return binding.root
    }
}
