/*
 * Holds one device's name, imei, communication card fields and data usage as strings, plus a
 * display color. The sitIcom getter turns fontColor into one of twenty ic_sit mipmap icons by its
 * position in a fixed color palette.
 */
package com.tellavik.bigdevice.bean

import android.graphics.Color
import com.tellavik.bigdevice.R
import com.tellavik.bigdevice.entity.EditColorEntity

class CardItemBean(
    var name: String = "",
    var imei: String = "",
    var cardno: String? = "",//通信卡号
    var iccid: String? = "",
    var operatortype: String? = "",//运营商,cmcc：移动，unicom：联通，telecon：电信
    var status: String? = "",//0：批次未启用（初始化） 1：待激活（待开机）2：开机（激活）未实名3：已停机4：报废状态 5：开机（激活）已实名6：默认状态
    var saledate: String? = "",//激活时间
    var activationdate: String? = "",//实名时间
    var validdate: String? = "",//到期时间
    var activestatus: String? = "", //开机状态，01：开机未激活,3：开机，待激活,2.未开机(未激活)
    var availableData: String = "",  //剩余流量（单位：M）
    var usedData: String = "", //已使用流量（单位M）
    var fontColor: Int = Color.parseColor("#FF0000"),
    var deviceType: String = ""
) {

    // Icon matching fontColor, ic_sit_1 when the color is not in the list
    val sitIcom: Int
        get() {
            // This default is also the result for the default red fontColor, since #FF0000 is
            // first in the palette.
            var icon = R.mipmap.ic_sit_1

            val colorBeans = ArrayList<EditColorEntity>()

            // Order matters here: palette entry i is paired with sitColors[i], and both lists must
            // hold at least twenty entries because the loop below reads indexes 0 until 20.
            val defaultList = arrayListOf(
                "#FF0000", // 红色
                "#FFA500", // 橙色
                "#FFFF00", // 黄色
                "#00FF00", // 绿色
                "#00FFFF", // 青色
                "#0000FF", // 蓝色
                "#A020F0", // 紫色
                "#FF00FF", // 梅色
                "#80721e",  //田园黄色
                "#088273",//深青绿色
                "#FFDAB9",//重棕
                "#5d1350",//暗紫红色
                "#63B8FF",//浅蓝色
                "#A52A2A",//棕色
                "#DB7093",//暗粉色
                "#7dcfb3",//浅绿色
                "#483D8B", //深蓝色
                "#4682B4", //钢蓝色
                "#c3d26a",//深黄色
                "#dd275c"//深梅色
            )
            val sitColors = arrayListOf(
                R.mipmap.ic_sit_1,
                R.mipmap.ic_sit_2,
                R.mipmap.ic_sit_3,
                R.mipmap.ic_sit_4,
                R.mipmap.ic_sit_5,
                R.mipmap.ic_sit_6,
                R.mipmap.ic_sit_7,
                R.mipmap.ic_sit_8,
                R.mipmap.ic_sit_9,
                R.mipmap.ic_sit_10,
                R.mipmap.ic_sit_11,
                R.mipmap.ic_sit_12,
                R.mipmap.ic_sit_13,
                R.mipmap.ic_sit_14,
                R.mipmap.ic_sit_15,
                R.mipmap.ic_sit_16,
                R.mipmap.ic_sit_17,
                R.mipmap.ic_sit_18,
                R.mipmap.ic_sit_19,
                R.mipmap.ic_sit_20
            )
            // The pairs are rebuilt on every read of sitIcom. For example, fontColor =
            // Color.parseColor("#00FF00") matches at i = 3 and yields ic_sit_4.
            for (i in 0 until 20) {
                val colorBean = EditColorEntity(
                    defaultList[i],
                    Color.parseColor(defaultList[i]), sitColors[i]
                )
                colorBeans.add(colorBean)
            }
            for (c in colorBeans) {
                // This compares packed ARGB ints, and parseColor of a six-digit hex gives full
                // alpha. A fontColor with any other alpha, or an RGB value outside the palette,
                // never matches.
                if (c.menuColor == fontColor) {
                    icon = c.menuIcon
                    break
                }

            }
            return icon
        }
}
