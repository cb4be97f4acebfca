/*
 * Builds the channel lists the device offers, each entry a ChannelInfo with a display name, a
 * frequency in MHz and a power byte, and holds a few shared settings as top-level variables. Power
 * comes from francePower (a stored preference with a fallback), fskPower or europePower.
 * getEuropeChannels rotates a fixed six-channel set according to the ten-minute slot of the
 * current hour. FSK entries are stored as their label frequency plus 10000, which keeps them apart
 * from plain entries with the same label.
 */
package com.tellavik.bigdevice.const_

import com.tellavik.bigdevice.entity.ChannelInfo
import com.tellavik.common.ktx.getIntBySp
import com.tellavik.common.ktx.toDateString
import java.util.Timer

/**MCU版本号**/
var mcuVer = ""
/**频点补偿**/
var channelCompensate = 0.0
/**频率间隔**/
var channelGap = 0.0125
/**
 * Reads the "power" int from stored preferences and truncates it to a byte; a zero byte becomes 6.
 * Truncation can turn a nonzero store into zero, e.g. 256 becomes 0 and therefore 6.
 */
fun francePower() = getIntBySp("power").toByte().let { if (it == 0.toByte())6.toByte() else it }
fun fskPower() = 3.toByte()
fun europePower() = 7.toByte()
/**
 * Rotation offset from the latest getEuropeChannels call, 0..5; it is module-level state that
 * persists between calls.
 */
private var ePosition = 0

/**
 * Base frequency in MHz of the Europe set; it is E1 in the unrotated list.
 */
fun defChannel() = 169.40625

private fun formatChannel(value: Double): Double {
    return String.format("%.5f", value).replace(",", ".").toDouble()
}

/**
 * Six channels spaced by channelGap from defChannel. Changing channelGap at runtime changes every
 * frequency returned after that point.
 */
fun getEuropeChannels(isGetStandardChannels: Boolean = false): ArrayList<ChannelInfo> {
    val list = arrayListOf(
        ChannelInfo("E1", formatChannel(defChannel() + channelGap * 0), europePower()),
        ChannelInfo("E2", formatChannel(defChannel() + channelGap * 1), europePower()),
        ChannelInfo("E3", formatChannel(defChannel() + channelGap * 2), europePower()),
        ChannelInfo("E4", formatChannel(defChannel() + channelGap * 3), europePower()),
        ChannelInfo("E5", formatChannel(defChannel() + channelGap * 4), europePower()),
        ChannelInfo("E6", formatChannel(defChannel() + channelGap * 5), europePower())
    )

    // Callers asking for the standard set get E1..E6 in frequency order, with no rotation and
    // ePosition left untouched.
    if (isGetStandardChannels) return list

    // The "mm" pattern gives the minute of the hour, 0..59.
    val min = System.currentTimeMillis().toDateString("mm").toInt()

    // Each ten-minute slot maps to one offset; because the minute is always 0..59, exactly one
    // branch sets ePosition.
    when (min) {
        in 0 until 10 -> {
            ePosition = 0
        }

        in 10 until 20 -> {
            ePosition = 1
        }

        in 20 until 30 -> {
            ePosition = 2
        }

        in 30 until 40 -> {
            ePosition = 3
        }

        in 40 until 50 -> {
            ePosition = 4
        }

        in 50 until 60 -> {
            ePosition = 5
        }
    }

    // Rotates left by ePosition: moving the head to the tail ePosition times. At minute 23 the
    // offset is 2, so the list starts with the third base frequency, 169.43125.
    repeat(ePosition) {
        list.add(list.removeAt(0))
    }

    // Renames after the rotation so names follow position; at minute 23, E1 is 169.43125 and E6 is
    // 169.41875.
    list.onEachIndexed { index, channelInfo ->
        channelInfo.channelName = "E${index + 1}"
    }

    return list
}

/**
 * The same six frequencies as the unrotated Europe set with the default gap, but named by
 * frequency and using francePower instead of europePower.
 */
fun getFranceChannel_05w(): ArrayList<ChannelInfo> {
    return arrayListOf(
        ChannelInfo("169.40625 MHz", 169.40625, francePower()),
        ChannelInfo("169.41875 MHz", 169.41875, francePower()),
        ChannelInfo("169.43125 MHz", 169.43125, francePower()),
        ChannelInfo("169.44375 MHz", 169.44375, francePower()),
        ChannelInfo("169.45625 MHz", 169.45625, francePower()),
        ChannelInfo("169.46875 MHz", 169.46875,  francePower())
    )
}

/**
 * Fourteen fixed channels between 151.15 and 162.25 MHz; the frequencies are literals rather than
 * defFChannel values.
 */
fun getFranceChannel2W(): ArrayList<ChannelInfo> {
    return arrayListOf(
        ChannelInfo("151.15 MHz", 151.15, francePower()),
        ChannelInfo("151.40 MHz", 151.4, francePower()),
        ChannelInfo("151.65 MHz", 151.65,  francePower()),
        ChannelInfo("151.90 MHz", 151.9,  francePower()),
        ChannelInfo("152.15 MHz", 152.15, francePower()),
        ChannelInfo("154.40 MHz", 154.4,  francePower()),
        ChannelInfo("154.53125 MHz", 154.53125,  francePower()),
        ChannelInfo("155.450 MHz", 155.45, francePower()),
        ChannelInfo("155.475 MHz", 155.475, francePower()),
        ChannelInfo("155.500 MHz", 155.5, francePower()),
        ChannelInfo("155.550 MHz", 155.55,  francePower()),
        ChannelInfo("155.600 MHz", 155.6, francePower()),
        ChannelInfo("155.950 MHz", 155.95, francePower()),
        ChannelInfo("162.250 MHz", 162.25, francePower())
    )
}

/**
 * Two entries whose frequencies come from defFChannel2 and defFChannel4, so changing those
 * functions also changes this list.
 */
fun getFranceChannel(): ArrayList<ChannelInfo> {
    return arrayListOf(
        ChannelInfo("155.60 MHz", defFChannel2(), francePower()),
        ChannelInfo("162.25 MHz", defFChannel4(), francePower())
    )
}

/**
 * USA FSK频点
 */
fun getUSAFskChannel(): ArrayList<ChannelInfo> {
    // The first two entries use francePower and the last three use the fixed fskPower. All
    // frequencies carry the 10000 offset.
    return arrayListOf(
        ChannelInfo("151.820 MHz", defFChannel18(), francePower()),
        ChannelInfo("151.880 MHz", defFChannel19(), francePower()),
        ChannelInfo("151.940 MHz", defFChannel20(), fskPower()),
        ChannelInfo("154.570 MHz", defFChannel21(),  fskPower()),
        ChannelInfo("154.600 MHz", defFChannel22(), fskPower())
    )
}

/**
 * FSK频点
 */
fun getFskChannel(): ArrayList<ChannelInfo> {
    // The two 0.5W-labelled entries use fskPower; the others use francePower.
    return arrayListOf(
        ChannelInfo("155.600 MHz", defFChannel11(), francePower()),
        ChannelInfo("162.250 MHz", defFChannel12(), francePower()),
        ChannelInfo("169.46875 MHz_0.5W", defFChannel13(), fskPower()),
        ChannelInfo("160.3 MHz_0.5W", defFChannel17(), fskPower())
    )
}

/**
 * Plain frequencies in MHz, shared by the LoRa, France and total lists.
 */
fun defFChannel1() = 155.3
fun defFChannel2() = 155.6
fun defFChannel3() = 155.9
fun defFChannel4() = 162.25
fun defFChannel5() = 162.55
fun defFChannel6() = 162.85
fun defFChannel7() = 169.1
fun defFChannel8() = 169.46875
fun defFChannel9() = 169.7
fun defFChannel10() = 169.9

/**FSK频点**/
fun defFChannel11() = 10155.6
/**
 * FSK values are the labelled frequency plus 10000, e.g. 10162.25 for "162.250 MHz", so they
 * differ from the plain 162.25 of defFChannel4.
 */
fun defFChannel12() = 10162.25
fun defFChannel13() = 10169.46875
/**
 * Plain 160.3; defFChannel17 is the same frequency in its FSK form.
 */
fun defFChannel14() = 160.3
fun defFChannel15() = 151.88
fun defFChannel16() = 432.25
fun defFChannel17() = 10160.3
fun defFChannel18() = 10151.82
fun defFChannel19() = 10151.88
fun defFChannel20() = 10151.94
fun defFChannel21() = 10154.57
fun defFChannel22() = 10154.6

/**
 * 获取LoRa频点
 */
fun getLoraChannel(): ArrayList<ChannelInfo> {
    // Twelve entries: the ten plain defFChannel1..10 values plus 160.3 and 151.88, all at
    // francePower.
    val list = ArrayList<ChannelInfo>()
    list.add(ChannelInfo("155.30 MHz", defFChannel1(), francePower()))
    list.add(ChannelInfo("155.60 MHz", defFChannel2(), francePower()))
    list.add(ChannelInfo("155.90 MHz", defFChannel3(), francePower()))
    list.add(ChannelInfo("162.25 MHz", defFChannel4(), francePower()))
    list.add(ChannelInfo("162.55 MHz", defFChannel5(), francePower()))
    list.add(ChannelInfo("162.85 MHz", defFChannel6(), francePower()))
    list.add(ChannelInfo("169.10 MHz", defFChannel7(), francePower()))
    list.add(ChannelInfo("169.46875 MHz", defFChannel8(), francePower()))
    list.add(ChannelInfo("169.70 MHz", defFChannel9(), francePower()))
    list.add(ChannelInfo("169.90 MHz", defFChannel10(), francePower()))
    list.add(ChannelInfo("160.3 MHz", defFChannel14(), francePower()))
    list.add(ChannelInfo("151.880 MHz_2W", defFChannel15(), francePower()))
    return list
}

/**
 * 获取所有频点
 */
fun getTotalChannel(): ArrayList<ChannelInfo> {
    // Concatenates the LoRa frequencies, the France 2W set (without 155.6 and 162.25), several 169
    // MHz and 149 MHz groups, and the FSK and USA FSK entries. Some label frequencies therefore
    // appear twice, as a plain value and with the 10000 offset.
    val list = ArrayList<ChannelInfo>()
    list.add(ChannelInfo("155.30 MHz", defFChannel1(), francePower()))
    list.add(ChannelInfo("155.60 MHz", defFChannel2(), francePower()))
    list.add(ChannelInfo("155.90 MHz", defFChannel3(), francePower()))
    list.add(ChannelInfo("162.25 MHz", defFChannel4(), francePower()))
    list.add(ChannelInfo("162.55 MHz", defFChannel5(), francePower()))
    list.add(ChannelInfo("162.85 MHz", defFChannel6(), francePower()))
    list.add(ChannelInfo("169.10 MHz", defFChannel7(), francePower()))
    list.add(ChannelInfo("169.46875 MHz", defFChannel8(), francePower()))
    list.add(ChannelInfo("169.70 MHz", defFChannel9(), francePower()))
    list.add(ChannelInfo("169.90 MHz", defFChannel10(), francePower()))

    list.add(ChannelInfo("151.15 MHz", 151.15, francePower()))
    list.add(ChannelInfo("151.40 MHz", 151.4, francePower()))
    list.add(ChannelInfo("151.65 MHz", 151.65,  francePower()))
    list.add(ChannelInfo("151.90 MHz", 151.9,  francePower()))
    list.add(ChannelInfo("152.15 MHz", 152.15, francePower()))
    list.add(ChannelInfo("154.40 MHz", 154.4,  francePower()))
    list.add(ChannelInfo("154.53125 MHz", 154.53125,  francePower()))
    list.add(ChannelInfo("155.450 MHz", 155.45, francePower()))
    list.add(ChannelInfo("155.475 MHz", 155.475, francePower()))
    list.add(ChannelInfo("155.500 MHz", 155.5, francePower()))
    list.add(ChannelInfo("155.550 MHz", 155.55,  francePower()))
    list.add(ChannelInfo("155.950 MHz", 155.95, francePower()))

    // These 169 MHz values fall on a 0.0125 step, interleaved with the 169.40625-based set further
    // down.
    list.add(ChannelInfo("169.4125 MHz", 169.4125, francePower()))
    list.add(ChannelInfo("169.425 MHz", 169.425, francePower()))
    list.add(ChannelInfo("169.4375 MHz", 169.4375, francePower()))
    list.add(ChannelInfo("169.45 MHz", 169.45, francePower()))
    list.add(ChannelInfo("169.4625 MHz", 169.4625, francePower()))

    list.add(ChannelInfo("149.025 MHz", 149.025, francePower()))
    list.add(ChannelInfo("149.037 MHz", 149.037, francePower()))
    list.add(ChannelInfo("149.050 MHz", 149.05, francePower()))
    list.add(ChannelInfo("149.100 MHz", 149.1, francePower()))
    list.add(ChannelInfo("149.112 MHz", 149.112, francePower()))

    // Matches getFranceChannel_05w minus 169.46875, which was already added from defFChannel8.
    list.add(ChannelInfo("169.40625 MHz", 169.40625, francePower()))
    list.add(ChannelInfo("169.41875 MHz", 169.41875, francePower()))
    list.add(ChannelInfo("169.43125 MHz", 169.43125, francePower()))
    list.add(ChannelInfo("169.44375 MHz", 169.44375, francePower()))
    list.add(ChannelInfo("169.45625 MHz", 169.45625, francePower()))

    list.add(ChannelInfo("155.600 MHz", defFChannel11(), francePower()))
    list.add(ChannelInfo("162.250 MHz", defFChannel12(), francePower()))
    list.add(ChannelInfo("169.46875 MHz_0.5W", defFChannel13(), fskPower()))
    // 434.5 is a literal here and has no defFChannel function.
    list.add(ChannelInfo("434.5 MHz", 434.5, francePower()))
    list.add(ChannelInfo("160.3 MHz", defFChannel14(), francePower()))
    list.add(ChannelInfo("151.880 MHz_2W", defFChannel15(), francePower()))
    list.add(ChannelInfo("432.25 MHz", defFChannel16(), francePower()))
    list.add(ChannelInfo("160.3 MHz_0.5W", defFChannel17(), fskPower()))

    // USA FSK频点
    list.add(ChannelInfo("151.820 MHz", defFChannel18(), francePower()))
    list.add(ChannelInfo("151.880 MHz", defFChannel19(), francePower()))
    list.add(ChannelInfo("151.940 MHz", defFChannel20(), fskPower()))
    list.add(ChannelInfo("154.570 MHz", defFChannel21(), fskPower()))
    list.add(ChannelInfo("154.600 MHz", defFChannel22(), fskPower()))

    return list
}

/**
 * Names AS1 and AS2 map to defFChannel1 and defFChannel2.
 */
fun getFranceChannel4(): ArrayList<ChannelInfo> {
    return arrayListOf(
        ChannelInfo("AS1", defFChannel1(), francePower()),
        ChannelInfo("AS2", defFChannel2(), francePower())
    )
}

/**
 * AM1 to AM4 all use the defFChannel1 frequency; only AM5 uses defFChannel2.
 */
fun getFranceChannel5(): ArrayList<ChannelInfo> {
    return arrayListOf(
        ChannelInfo("AM1", defFChannel1(), francePower()),
        ChannelInfo("AM2", defFChannel1(), francePower()),
        ChannelInfo("AM3", defFChannel1(), francePower()),
        ChannelInfo("AM4", defFChannel1(), francePower()),
        ChannelInfo("AM5", defFChannel2(), francePower())
    )
}

/**
 * Null until a timer is assigned; stopFrequencyHopping reads it.
 */
private var frequencyHoppingTimer: Timer? = null

fun stopFrequencyHopping() {
    // The safe call does nothing when no timer is set; the field keeps its reference after cancel.
    frequencyHoppingTimer?.cancel()

}

fun startFrequencyHopping() {
}
