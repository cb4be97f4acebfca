/*
 * Models a fence warning entry with a name, fence name, display color, two timestamps and an id,
 * and it is Serializable so it can be passed as one object. Its one method maps the stored
 * fontColor to an icon from a fixed palette of twenty colors.
 */
package com.tellavik.bigdevice.entity

import android.graphics.Color
import com.tellavik.bigdevice.R
import java.io.Serializable

/**
 * Every field has a default, so a no-argument instance can be made; the default fontColor of 0
 * matches no palette entry.
 */
data class FenceWarming(
    var name: String = "",
    var fenceName: String = "",
    var fontColor: Int = 0,

    var tsm: Long = 0,
    var updateTime: Long = 0,
    var id: Long = 0
) : Serializable {

    /**
     * Compares fontColor to each entry's menuColor as packed ARGB ints, so "#FF0000" parses to
     * 0xFFFF0000 and a stored value needs full alpha to match; with no match, such as 0, it
     * returns ic_sit_1.
     */
    fun getSitIcom(): Int {
        // Rebuilt on every call; the first match in this order supplies menuIcon.
        return arrayListOf(
            EditColorEntity("#FF0000", Color.parseColor("#FF0000"), R.mipmap.ic_sit_1),
            EditColorEntity("#FFA500", Color.parseColor("#FFA500"), R.mipmap.ic_sit_2),
            EditColorEntity("#FFFF00", Color.parseColor("#FFFF00"), R.mipmap.ic_sit_3),
            EditColorEntity("#00FF00", Color.parseColor("#00FF00"), R.mipmap.ic_sit_4),
            EditColorEntity("#00FFFF", Color.parseColor("#00FFFF"), R.mipmap.ic_sit_5),
            EditColorEntity("#0000FF", Color.parseColor("#0000FF"), R.mipmap.ic_sit_6),
            EditColorEntity("#A020F0", Color.parseColor("#A020F0"), R.mipmap.ic_sit_7),
            EditColorEntity("#FF00FF", Color.parseColor("#FF00FF"), R.mipmap.ic_sit_8),
            EditColorEntity("#80721e", Color.parseColor("#80721e"), R.mipmap.ic_sit_9),
            EditColorEntity("#088273", Color.parseColor("#088273"), R.mipmap.ic_sit_10),
            EditColorEntity("#FFDAB9", Color.parseColor("#FFDAB9"), R.mipmap.ic_sit_11),
            EditColorEntity("#5d1350", Color.parseColor("#5d1350"), R.mipmap.ic_sit_12),
            EditColorEntity("#63B8FF", Color.parseColor("#63B8FF"), R.mipmap.ic_sit_13),
            EditColorEntity("#A52A2A", Color.parseColor("#A52A2A"), R.mipmap.ic_sit_14),
            EditColorEntity("#DB7093", Color.parseColor("#DB7093"), R.mipmap.ic_sit_15),
            EditColorEntity("#7dcfb3", Color.parseColor("#7dcfb3"), R.mipmap.ic_sit_16),
            EditColorEntity("#483D8B", Color.parseColor("#483D8B"), R.mipmap.ic_sit_17),
            EditColorEntity("#4682B4", Color.parseColor("#4682B4"), R.mipmap.ic_sit_18),
            EditColorEntity("#c3d26a", Color.parseColor("#c3d26a"), R.mipmap.ic_sit_19),
            EditColorEntity("#dd275c", Color.parseColor("#dd275c"), R.mipmap.ic_sit_20)
        ).firstOrNull { it.menuColor == fontColor }?.menuIcon ?: R.mipmap.ic_sit_1
    }

}
