/*
 * Maps a color Int to drawable resource ids for a palette of 20 colors: one stand icon per color
 * and, for each of eight headings, a ten-frame run animation per color. Every lookup function
 * rebuilds its table on each call, compares the given Int against Color.parseColor of each entry's
 * hex string, and falls back to the #FF0000 entry when nothing is equal. getHistoryResIcons
 * reduces a course in degrees modulo 360, picks one of the eight direction lookups by 45-degree
 * band and forwards the color unchanged. getTrajectoryColor returns the same 20 colors in the same
 * order as the tables, so each of its elements hits an entry in every lookup. The marker helpers
 * are a separate pair: a list of six point icons and a mapping from an icon id to its own color.
 */
package com.tellavik.bigdevice.entity

import android.graphics.Color
import com.tellavik.bigdevice.R

/**
 * Returns the ic_stand_* mipmap id paired with fontColor, or ic_stand_1 when fontColor equals none
 * of the 20 table colors. Matching is exact Int equality of packed ARGB values, so alpha counts:
 * "#FF0000" parses to 0xFFFF0000 (-65536), and a caller passing 0x80FF0000 gets ic_stand_1 through
 * the fallback, not through a match. The result is a resource id, never null, so callers need no
 * missing-color handling.
 */
fun getStandIcom(fontColor: Int): Int {
    // Built anew on every call: one ArrayList and 20 Color.parseColor calls. Each hex string is
    // stored both as text and parsed; only the parsed menuColor and menuIcon are read here. The
    // strings are all #RRGGBB, which parseColor reads as fully opaque; the lowercase ones parse
    // the same as uppercase would. A string parseColor cannot read would throw
    // IllegalArgumentException on every call. Entry order matches getTrajectoryColor and the run
    // tables, so entry N pairs with ic_stand_N and with the dogN frame sets.
    val editColorEntity: ArrayList<EditColorEntity> = arrayListOf(
        EditColorEntity("#FF0000", Color.parseColor("#FF0000"), R.mipmap.ic_stand_1),
        EditColorEntity("#FFA500", Color.parseColor("#FFA500"), R.mipmap.ic_stand_2),
        EditColorEntity("#FFFF00", Color.parseColor("#FFFF00"), R.mipmap.ic_stand_3),
        EditColorEntity("#00FF00", Color.parseColor("#00FF00"), R.mipmap.ic_stand_4),
        EditColorEntity("#00FFFF", Color.parseColor("#00FFFF"), R.mipmap.ic_stand_5),
        EditColorEntity("#0000FF", Color.parseColor("#0000FF"), R.mipmap.ic_stand_6),
        EditColorEntity("#A020F0", Color.parseColor("#A020F0"), R.mipmap.ic_stand_7),
        EditColorEntity("#FF00FF", Color.parseColor("#FF00FF"), R.mipmap.ic_stand_8),
        EditColorEntity("#80721e", Color.parseColor("#80721e"), R.mipmap.ic_stand_9),
        EditColorEntity("#088273", Color.parseColor("#088273"), R.mipmap.ic_stand_10),
        EditColorEntity("#FFDAB9", Color.parseColor("#FFDAB9"), R.mipmap.ic_stand_11),
        EditColorEntity("#5d1350", Color.parseColor("#5d1350"), R.mipmap.ic_stand_12),
        EditColorEntity("#63B8FF", Color.parseColor("#63B8FF"), R.mipmap.ic_stand_13),
        EditColorEntity("#A52A2A", Color.parseColor("#A52A2A"), R.mipmap.ic_stand_14),
        EditColorEntity("#DB7093", Color.parseColor("#DB7093"), R.mipmap.ic_stand_15),
        EditColorEntity("#7dcfb3", Color.parseColor("#7dcfb3"), R.mipmap.ic_stand_16),
        EditColorEntity("#483D8B", Color.parseColor("#483D8B"), R.mipmap.ic_stand_17),
        EditColorEntity("#4682B4", Color.parseColor("#4682B4"), R.mipmap.ic_stand_18),
        EditColorEntity("#c3d26a", Color.parseColor("#c3d26a"), R.mipmap.ic_stand_19),
        EditColorEntity("#dd275c", Color.parseColor("#dd275c"), R.mipmap.ic_stand_20)
    )
    // Fallback result; it equals the first entry's icon, so an unknown color and #FF0000 show the
    // same stand icon.
    var standIcom = R.mipmap.ic_stand_1
    // Walks the whole list without stopping at a match, so a later equal entry would win; the 20
    // hex strings are distinct and share full alpha, so their Ints are distinct and at most one
    // entry matches.
    editColorEntity.forEach {
        // Example: fontColor 0xFF0000FF (-16776961) equals Color.parseColor("#0000FF"), the 6th
        // entry, so the result becomes ic_stand_6.
        if (it.menuColor == fontColor) {
            standIcom = it.menuIcon
        }
    }
    // Either the matched entry's icon or ic_stand_1.
    return standIcom
}

/**
 * Returns the ten dogN_run_r_* frame ids for fontColor, where N is the 1-based palette position of
 * the matching color; e.g. #00FF00 is 4th and yields dog4_run_r_1 through dog4_run_r_10 in frame
 * order. Any other Int yields the dog1 set. getHistoryResIcons calls this for course%360 in [67.5,
 * 112.5) and also from its final else, which covers an exact 0 heading, negative remainders and
 * NaN.
 */
internal fun getRunRIcom(fontColor: Int): ArrayList<Int> {
    // Twenty entities, one per palette color, each with its own ten-element frame list. Because
    // the table is rebuilt per call, the ArrayList handed back belongs to the caller alone;
    // clearing or reordering it affects no later call. Each call costs 21 parseColor calls (20
    // here, one for the initial value below) and 22 ArrayLists.
    val runColorEntity: ArrayList<RunColorEntitys> = arrayListOf(
        RunColorEntitys(
            "#FF0000", Color.parseColor("#FF0000"), arrayListOf(
                R.mipmap.dog1_run_r_1, R.mipmap.dog1_run_r_2,
                R.mipmap.dog1_run_r_3, R.mipmap.dog1_run_r_4, R.mipmap.dog1_run_r_5, R.mipmap.dog1_run_r_6,
                R.mipmap.dog1_run_r_7, R.mipmap.dog1_run_r_8, R.mipmap.dog1_run_r_9, R.mipmap.dog1_run_r_10
            )
        ),
        RunColorEntitys(
            "#FFA500", Color.parseColor("#FFA500"), arrayListOf(
                R.mipmap.dog2_run_r_1, R.mipmap.dog2_run_r_2,
                R.mipmap.dog2_run_r_3, R.mipmap.dog2_run_r_4, R.mipmap.dog2_run_r_5, R.mipmap.dog2_run_r_6,
                R.mipmap.dog2_run_r_7, R.mipmap.dog2_run_r_8, R.mipmap.dog2_run_r_9, R.mipmap.dog2_run_r_10
            )
        ),
        RunColorEntitys(
            "#FFFF00", Color.parseColor("#FFFF00"), arrayListOf(
                R.mipmap.dog3_run_r_1, R.mipmap.dog3_run_r_2,
                R.mipmap.dog3_run_r_3, R.mipmap.dog3_run_r_4, R.mipmap.dog3_run_r_5, R.mipmap.dog3_run_r_6,
                R.mipmap.dog3_run_r_7, R.mipmap.dog3_run_r_8, R.mipmap.dog3_run_r_9, R.mipmap.dog3_run_r_10
            )
        ),
        RunColorEntitys(
            "#00FF00", Color.parseColor("#00FF00"), arrayListOf(
                R.mipmap.dog4_run_r_1, R.mipmap.dog4_run_r_2,
                R.mipmap.dog4_run_r_3, R.mipmap.dog4_run_r_4, R.mipmap.dog4_run_r_5, R.mipmap.dog4_run_r_6,
                R.mipmap.dog4_run_r_7, R.mipmap.dog4_run_r_8, R.mipmap.dog4_run_r_9, R.mipmap.dog4_run_r_10
            )
        ),
        RunColorEntitys(
            "#00FFFF", Color.parseColor("#00FFFF"), arrayListOf(
                R.mipmap.dog5_run_r_1, R.mipmap.dog5_run_r_2,
                R.mipmap.dog5_run_r_3, R.mipmap.dog5_run_r_4, R.mipmap.dog5_run_r_5, R.mipmap.dog5_run_r_6,
                R.mipmap.dog5_run_r_7, R.mipmap.dog5_run_r_8, R.mipmap.dog5_run_r_9, R.mipmap.dog5_run_r_10
            )
        ),
        RunColorEntitys(
            "#0000FF", Color.parseColor("#0000FF"), arrayListOf(
                R.mipmap.dog6_run_r_1, R.mipmap.dog6_run_r_2,
                R.mipmap.dog6_run_r_3, R.mipmap.dog6_run_r_4, R.mipmap.dog6_run_r_5, R.mipmap.dog6_run_r_6,
                R.mipmap.dog6_run_r_7, R.mipmap.dog6_run_r_8, R.mipmap.dog6_run_r_9, R.mipmap.dog6_run_r_10
            )
        ),
        RunColorEntitys(
            "#A020F0", Color.parseColor("#A020F0"), arrayListOf(
                R.mipmap.dog7_run_r_1, R.mipmap.dog7_run_r_2,
                R.mipmap.dog7_run_r_3, R.mipmap.dog7_run_r_4, R.mipmap.dog7_run_r_5, R.mipmap.dog7_run_r_6,
                R.mipmap.dog7_run_r_7, R.mipmap.dog7_run_r_8, R.mipmap.dog7_run_r_9, R.mipmap.dog7_run_r_10
            )
        ),
        RunColorEntitys(
            "#FF00FF", Color.parseColor("#FF00FF"), arrayListOf(
                R.mipmap.dog8_run_r_1, R.mipmap.dog8_run_r_2,
                R.mipmap.dog8_run_r_3, R.mipmap.dog8_run_r_4, R.mipmap.dog8_run_r_5, R.mipmap.dog8_run_r_6,
                R.mipmap.dog8_run_r_7, R.mipmap.dog8_run_r_8, R.mipmap.dog8_run_r_9, R.mipmap.dog8_run_r_10
            )
        ),
        RunColorEntitys(
            "#80721e", Color.parseColor("#80721e"), arrayListOf(
                R.mipmap.dog9_run_r_1, R.mipmap.dog9_run_r_2,
                R.mipmap.dog9_run_r_3, R.mipmap.dog9_run_r_4, R.mipmap.dog9_run_r_5, R.mipmap.dog9_run_r_6,
                R.mipmap.dog9_run_r_7, R.mipmap.dog9_run_r_8, R.mipmap.dog9_run_r_9, R.mipmap.dog9_run_r_10
            )
        ),
        RunColorEntitys(
            "#088273", Color.parseColor("#088273"), arrayListOf(
                R.mipmap.dog10_run_r_1, R.mipmap.dog10_run_r_2,
                R.mipmap.dog10_run_r_3, R.mipmap.dog10_run_r_4, R.mipmap.dog10_run_r_5, R.mipmap.dog10_run_r_6,
                R.mipmap.dog10_run_r_7, R.mipmap.dog10_run_r_8, R.mipmap.dog10_run_r_9, R.mipmap.dog10_run_r_10
            )
        ),
        RunColorEntitys(
            "#FFDAB9", Color.parseColor("#FFDAB9"), arrayListOf(
                R.mipmap.dog11_run_r_1, R.mipmap.dog11_run_r_2,
                R.mipmap.dog11_run_r_3, R.mipmap.dog11_run_r_4, R.mipmap.dog11_run_r_5, R.mipmap.dog11_run_r_6,
                R.mipmap.dog11_run_r_7, R.mipmap.dog11_run_r_8, R.mipmap.dog11_run_r_9, R.mipmap.dog11_run_r_10
            )
        ),
        RunColorEntitys(
            "#5d1350", Color.parseColor("#5d1350"), arrayListOf(
                R.mipmap.dog12_run_r_1, R.mipmap.dog12_run_r_2,
                R.mipmap.dog12_run_r_3, R.mipmap.dog12_run_r_4, R.mipmap.dog12_run_r_5, R.mipmap.dog12_run_r_6,
                R.mipmap.dog12_run_r_7, R.mipmap.dog12_run_r_8, R.mipmap.dog12_run_r_9, R.mipmap.dog12_run_r_10
            )
        ),
        RunColorEntitys(
            "#63B8FF", Color.parseColor("#63B8FF"), arrayListOf(
                R.mipmap.dog13_run_r_1, R.mipmap.dog13_run_r_2,
                R.mipmap.dog13_run_r_3, R.mipmap.dog13_run_r_4, R.mipmap.dog13_run_r_5, R.mipmap.dog13_run_r_6,
                R.mipmap.dog13_run_r_7, R.mipmap.dog13_run_r_8, R.mipmap.dog13_run_r_9, R.mipmap.dog13_run_r_10
            )
        ),
        RunColorEntitys(
            "#A52A2A", Color.parseColor("#A52A2A"), arrayListOf(
                R.mipmap.dog14_run_r_1, R.mipmap.dog14_run_r_2,
                R.mipmap.dog14_run_r_3, R.mipmap.dog14_run_r_4, R.mipmap.dog14_run_r_5, R.mipmap.dog14_run_r_6,
                R.mipmap.dog14_run_r_7, R.mipmap.dog14_run_r_8, R.mipmap.dog14_run_r_9, R.mipmap.dog14_run_r_10
            )
        ),
        RunColorEntitys(
            "#DB7093", Color.parseColor("#DB7093"), arrayListOf(
                R.mipmap.dog15_run_r_1, R.mipmap.dog15_run_r_2,
                R.mipmap.dog15_run_r_3, R.mipmap.dog15_run_r_4, R.mipmap.dog15_run_r_5, R.mipmap.dog15_run_r_6,
                R.mipmap.dog15_run_r_7, R.mipmap.dog15_run_r_8, R.mipmap.dog15_run_r_9, R.mipmap.dog15_run_r_10
            )
        ),
        RunColorEntitys(
            "#7dcfb3", Color.parseColor("#7dcfb3"), arrayListOf(
                R.mipmap.dog16_run_r_1, R.mipmap.dog16_run_r_2,
                R.mipmap.dog16_run_r_3, R.mipmap.dog16_run_r_4, R.mipmap.dog16_run_r_5, R.mipmap.dog16_run_r_6,
                R.mipmap.dog16_run_r_7, R.mipmap.dog16_run_r_8, R.mipmap.dog16_run_r_9, R.mipmap.dog16_run_r_10
            )
        ),
        RunColorEntitys(
            "#483D8B", Color.parseColor("#483D8B"), arrayListOf(
                R.mipmap.dog17_run_r_1, R.mipmap.dog17_run_r_2,
                R.mipmap.dog17_run_r_3, R.mipmap.dog17_run_r_4, R.mipmap.dog17_run_r_5, R.mipmap.dog17_run_r_6,
                R.mipmap.dog17_run_r_7, R.mipmap.dog17_run_r_8, R.mipmap.dog17_run_r_9, R.mipmap.dog17_run_r_10
            )
        ),
        RunColorEntitys(
            "#4682B4", Color.parseColor("#4682B4"), arrayListOf(
                R.mipmap.dog18_run_r_1, R.mipmap.dog18_run_r_2,
                R.mipmap.dog18_run_r_3, R.mipmap.dog18_run_r_4, R.mipmap.dog18_run_r_5, R.mipmap.dog18_run_r_6,
                R.mipmap.dog18_run_r_7, R.mipmap.dog18_run_r_8, R.mipmap.dog18_run_r_9, R.mipmap.dog18_run_r_10
            )
        ),
        RunColorEntitys(
            "#c3d26a", Color.parseColor("#c3d26a"), arrayListOf(
                R.mipmap.dog19_run_r_1, R.mipmap.dog19_run_r_2,
                R.mipmap.dog19_run_r_3, R.mipmap.dog19_run_r_4, R.mipmap.dog19_run_r_5, R.mipmap.dog19_run_r_6,
                R.mipmap.dog19_run_r_7, R.mipmap.dog19_run_r_8, R.mipmap.dog19_run_r_9, R.mipmap.dog19_run_r_10
            )
        ),
        RunColorEntitys(
            "#dd275c", Color.parseColor("#dd275c"), arrayListOf(
                R.mipmap.dog20_run_r_1, R.mipmap.dog20_run_r_2,
                R.mipmap.dog20_run_r_3, R.mipmap.dog20_run_r_4, R.mipmap.dog20_run_r_5, R.mipmap.dog20_run_r_6,
                R.mipmap.dog20_run_r_7, R.mipmap.dog20_run_r_8, R.mipmap.dog20_run_r_9, R.mipmap.dog20_run_r_10
            )
        )
    )
    // Starts equal in content to the first table entry (#FF0000, dog1_run_r frames); the if/else
    // below assigns the final entity in both branches.
    var runColorEntity1:RunColorEntitys = RunColorEntitys(
        "#FF0000", Color.parseColor("#FF0000"), arrayListOf(
            R.mipmap.dog1_run_r_1, R.mipmap.dog1_run_r_2,
            R.mipmap.dog1_run_r_3, R.mipmap.dog1_run_r_4, R.mipmap.dog1_run_r_5, R.mipmap.dog1_run_r_6,
            R.mipmap.dog1_run_r_7, R.mipmap.dog1_run_r_8, R.mipmap.dog1_run_r_9, R.mipmap.dog1_run_r_10
        )
    )
    // none() scans the table once for an exact Int match; a palette color therefore costs two
    // passes, this check and the forEach, while an unknown color costs one pass and takes the
    // fallback.
    if (runColorEntity.none { it.menuColor == fontColor }){
        // Index 0 is the #FF0000 entry and the literal always holds 20 elements, so this read
        // cannot go out of range. Unknown colors, palette colors with alpha below 0xFF, and 0
        // (fully transparent) all get dog1_run_r frames here.
        runColorEntity1 = runColorEntity[0]
    }else{
        // Only reached when at least one entry matches, so runColorEntity1 is always reassigned
        // inside; with 20 distinct colors exactly one assignment happens.
        runColorEntity.forEach {
            // Same exact Int test as in the none() check above; both must use the same comparison
            // or a color could pass the check and then match nothing here.
            if (it.menuColor == fontColor) {
                runColorEntity1 = it
            }
        }
    }
    // Hands back the list stored in the chosen entity, ten ids in frame order 1 to 10.
    return runColorEntity1.menuIcon
}

/**
 * Frame lookup for the getHistoryResIcons band [22.5, 67.5), e.g. course 45f or 405f (405 % 360 =
 * 45). Returns dogN_rt_1 through dogN_rt_10 for the color at palette position N: #FFA500 is 2nd,
 * so it yields the dog2_rt frames. Any other Int, including a palette color with lowered alpha,
 * gets dog1_rt.
 */
internal fun getRunRtIcom(fontColor: Int): ArrayList<Int> {
    // Same 20 hex strings in the same order as getRunRIcom and getStandIcom; that alignment keeps
    // entry N of every direction on the same dogN art. A malformed hex here, such as six
    // characters instead of seven, would make parseColor throw IllegalArgumentException each time
    // this direction is requested, while the other directions keep working.
    val runColorEntity: ArrayList<RunColorEntitys> = arrayListOf(
        RunColorEntitys(
            "#FF0000", Color.parseColor("#FF0000"), arrayListOf(
                R.mipmap.dog1_rt_1, R.mipmap.dog1_rt_2,
                R.mipmap.dog1_rt_3, R.mipmap.dog1_rt_4, R.mipmap.dog1_rt_5, R.mipmap.dog1_rt_6,
                R.mipmap.dog1_rt_7, R.mipmap.dog1_rt_8, R.mipmap.dog1_rt_9, R.mipmap.dog1_rt_10
            )
        ),
        RunColorEntitys(
            "#FFA500", Color.parseColor("#FFA500"), arrayListOf(
                R.mipmap.dog2_rt_1, R.mipmap.dog2_rt_2,
                R.mipmap.dog2_rt_3, R.mipmap.dog2_rt_4, R.mipmap.dog2_rt_5, R.mipmap.dog2_rt_6,
                R.mipmap.dog2_rt_7, R.mipmap.dog2_rt_8, R.mipmap.dog2_rt_9, R.mipmap.dog2_rt_10
            )
        ),
        RunColorEntitys(
            "#FFFF00", Color.parseColor("#FFFF00"), arrayListOf(
                R.mipmap.dog3_rt_1, R.mipmap.dog3_rt_2,
                R.mipmap.dog3_rt_3, R.mipmap.dog3_rt_4, R.mipmap.dog3_rt_5, R.mipmap.dog3_rt_6,
                R.mipmap.dog3_rt_7, R.mipmap.dog3_rt_8, R.mipmap.dog3_rt_9, R.mipmap.dog3_rt_10
            )
        ),
        RunColorEntitys(
            "#00FF00", Color.parseColor("#00FF00"), arrayListOf(
                R.mipmap.dog4_rt_1, R.mipmap.dog4_rt_2,
                R.mipmap.dog4_rt_3, R.mipmap.dog4_rt_4, R.mipmap.dog4_rt_5, R.mipmap.dog4_rt_6,
                R.mipmap.dog4_rt_7, R.mipmap.dog4_rt_8, R.mipmap.dog4_rt_9, R.mipmap.dog4_rt_10
            )
        ),
        RunColorEntitys(
            "#00FFFF", Color.parseColor("#00FFFF"), arrayListOf(
                R.mipmap.dog5_rt_1, R.mipmap.dog5_rt_2,
                R.mipmap.dog5_rt_3, R.mipmap.dog5_rt_4, R.mipmap.dog5_rt_5, R.mipmap.dog5_rt_6,
                R.mipmap.dog5_rt_7, R.mipmap.dog5_rt_8, R.mipmap.dog5_rt_9, R.mipmap.dog5_rt_10
            )
        ),
        RunColorEntitys(
            "#0000FF", Color.parseColor("#0000FF"), arrayListOf(
                R.mipmap.dog6_rt_1, R.mipmap.dog6_rt_2,
                R.mipmap.dog6_rt_3, R.mipmap.dog6_rt_4, R.mipmap.dog6_rt_5, R.mipmap.dog6_rt_6,
                R.mipmap.dog6_rt_7, R.mipmap.dog6_rt_8, R.mipmap.dog6_rt_9, R.mipmap.dog6_rt_10
            )
        ),
        RunColorEntitys(
            "#A020F0", Color.parseColor("#A020F0"), arrayListOf(
                R.mipmap.dog7_rt_1, R.mipmap.dog7_rt_2,
                R.mipmap.dog7_rt_3, R.mipmap.dog7_rt_4, R.mipmap.dog7_rt_5, R.mipmap.dog7_rt_6,
                R.mipmap.dog7_rt_7, R.mipmap.dog7_rt_8, R.mipmap.dog7_rt_9, R.mipmap.dog7_rt_10
            )
        ),
        RunColorEntitys(
            "#FF00FF", Color.parseColor("#FF00FF"), arrayListOf(
                R.mipmap.dog8_rt_1, R.mipmap.dog8_rt_2,
                R.mipmap.dog8_rt_3, R.mipmap.dog8_rt_4, R.mipmap.dog8_rt_5, R.mipmap.dog8_rt_6,
                R.mipmap.dog8_rt_7, R.mipmap.dog8_rt_8, R.mipmap.dog8_rt_9, R.mipmap.dog8_rt_10
            )
        ),
        RunColorEntitys(
            "#80721e", Color.parseColor("#80721e"), arrayListOf(
                R.mipmap.dog9_rt_1, R.mipmap.dog9_rt_2,
                R.mipmap.dog9_rt_3, R.mipmap.dog9_rt_4, R.mipmap.dog9_rt_5, R.mipmap.dog9_rt_6,
                R.mipmap.dog9_rt_7, R.mipmap.dog9_rt_8, R.mipmap.dog9_rt_9, R.mipmap.dog9_rt_10
            )
        ),
        RunColorEntitys(
            "#088273", Color.parseColor("#088273"), arrayListOf(
                R.mipmap.dog10_rt_1, R.mipmap.dog10_rt_2,
                R.mipmap.dog10_rt_3, R.mipmap.dog10_rt_4, R.mipmap.dog10_rt_5, R.mipmap.dog10_rt_6,
                R.mipmap.dog10_rt_7, R.mipmap.dog10_rt_8, R.mipmap.dog10_rt_9, R.mipmap.dog10_rt_10
            )
        ),
        RunColorEntitys(
            "#FFDAB9", Color.parseColor("#FFDAB9"), arrayListOf(
                R.mipmap.dog11_rt_1, R.mipmap.dog11_rt_2,
                R.mipmap.dog11_rt_3, R.mipmap.dog11_rt_4, R.mipmap.dog11_rt_5, R.mipmap.dog11_rt_6,
                R.mipmap.dog11_rt_7, R.mipmap.dog11_rt_8, R.mipmap.dog11_rt_9, R.mipmap.dog11_rt_10
            )
        ),
        RunColorEntitys(
            "#5d1350", Color.parseColor("#5d1350"), arrayListOf(
                R.mipmap.dog12_rt_1, R.mipmap.dog12_rt_2,
                R.mipmap.dog12_rt_3, R.mipmap.dog12_rt_4, R.mipmap.dog12_rt_5, R.mipmap.dog12_rt_6,
                R.mipmap.dog12_rt_7, R.mipmap.dog12_rt_8, R.mipmap.dog12_rt_9, R.mipmap.dog12_rt_10
            )
        ),
        RunColorEntitys(
            "#63B8FF", Color.parseColor("#63B8FF"), arrayListOf(
                R.mipmap.dog13_rt_1, R.mipmap.dog13_rt_2,
                R.mipmap.dog13_rt_3, R.mipmap.dog13_rt_4, R.mipmap.dog13_rt_5, R.mipmap.dog13_rt_6,
                R.mipmap.dog13_rt_7, R.mipmap.dog13_rt_8, R.mipmap.dog13_rt_9, R.mipmap.dog13_rt_10
            )
        ),
        RunColorEntitys(
            "#A52A2A", Color.parseColor("#A52A2A"), arrayListOf(
                R.mipmap.dog14_rt_1, R.mipmap.dog14_rt_2,
                R.mipmap.dog14_rt_3, R.mipmap.dog14_rt_4, R.mipmap.dog14_rt_5, R.mipmap.dog14_rt_6,
                R.mipmap.dog14_rt_7, R.mipmap.dog14_rt_8, R.mipmap.dog14_rt_9, R.mipmap.dog14_rt_10
            )
        ),
        RunColorEntitys(
            "#DB7093", Color.parseColor("#DB7093"), arrayListOf(
                R.mipmap.dog15_rt_1, R.mipmap.dog15_rt_2,
                R.mipmap.dog15_rt_3, R.mipmap.dog15_rt_4, R.mipmap.dog15_rt_5, R.mipmap.dog15_rt_6,
                R.mipmap.dog15_rt_7, R.mipmap.dog15_rt_8, R.mipmap.dog15_rt_9, R.mipmap.dog15_rt_10
            )
        ),
        RunColorEntitys(
            "#7dcfb3", Color.parseColor("#7dcfb3"), arrayListOf(
                R.mipmap.dog16_rt_1, R.mipmap.dog16_rt_2,
                R.mipmap.dog16_rt_3, R.mipmap.dog16_rt_4, R.mipmap.dog16_rt_5, R.mipmap.dog16_rt_6,
                R.mipmap.dog16_rt_7, R.mipmap.dog16_rt_8, R.mipmap.dog16_rt_9, R.mipmap.dog16_rt_10
            )
        ),
        RunColorEntitys(
            "#483D8B", Color.parseColor("#483D8B"), arrayListOf(
                R.mipmap.dog17_rt_1, R.mipmap.dog17_rt_2,
                R.mipmap.dog17_rt_3, R.mipmap.dog17_rt_4, R.mipmap.dog17_rt_5, R.mipmap.dog17_rt_6,
                R.mipmap.dog17_rt_7, R.mipmap.dog17_rt_8, R.mipmap.dog17_rt_9, R.mipmap.dog17_rt_10
            )
        ),
        RunColorEntitys(
            "#4682B4", Color.parseColor("#4682B4"), arrayListOf(
                R.mipmap.dog18_rt_1, R.mipmap.dog18_rt_2,
                R.mipmap.dog18_rt_3, R.mipmap.dog18_rt_4, R.mipmap.dog18_rt_5, R.mipmap.dog18_rt_6,
                R.mipmap.dog18_rt_7, R.mipmap.dog18_rt_8, R.mipmap.dog18_rt_9, R.mipmap.dog18_rt_10
            )
        ),
        RunColorEntitys(
            "#c3d26a", Color.parseColor("#c3d26a"), arrayListOf(
                R.mipmap.dog19_rt_1, R.mipmap.dog19_rt_2,
                R.mipmap.dog19_rt_3, R.mipmap.dog19_rt_4, R.mipmap.dog19_rt_5, R.mipmap.dog19_rt_6,
                R.mipmap.dog19_rt_7, R.mipmap.dog19_rt_8, R.mipmap.dog19_rt_9, R.mipmap.dog19_rt_10
            )
        ),
        RunColorEntitys(
            "#dd275c", Color.parseColor("#dd275c"), arrayListOf(
                R.mipmap.dog20_rt_1, R.mipmap.dog20_rt_2,
                R.mipmap.dog20_rt_3, R.mipmap.dog20_rt_4, R.mipmap.dog20_rt_5, R.mipmap.dog20_rt_6,
                R.mipmap.dog20_rt_7, R.mipmap.dog20_rt_8, R.mipmap.dog20_rt_9, R.mipmap.dog20_rt_10
            )
        )
    )
    // Initial value with the same content as entry 0; both branches below replace it.
    var runColorEntity1:RunColorEntitys = RunColorEntitys(
        "#FF0000", Color.parseColor("#FF0000"), arrayListOf(
            R.mipmap.dog1_rt_1, R.mipmap.dog1_rt_2,
            R.mipmap.dog1_rt_3, R.mipmap.dog1_rt_4, R.mipmap.dog1_rt_5, R.mipmap.dog1_rt_6,
            R.mipmap.dog1_rt_7, R.mipmap.dog1_rt_8, R.mipmap.dog1_rt_9, R.mipmap.dog1_rt_10
        )
    )
    // If fontColor equals no menuColor in the table, the first entry is used instead of failing.
    if (runColorEntity.none { it.menuColor == fontColor }){
        // The table literal always has 20 elements, so index 0 exists; the result is the dog2-free
        // #FF0000 set, dog1_rt_1 through dog1_rt_10.
        runColorEntity1 = runColorEntity[0]
    }else{
        // Visits every entry with no early exit; the last equal entry would win, and with unique
        // colors that is the only one.
        runColorEntity.forEach {
            // Example: fontColor 0xFFFFA500.toInt() equals Color.parseColor("#FFA500") and selects
            // the dog2_rt entry.
            if (it.menuColor == fontColor) {
                runColorEntity1 = it
            }
        }
    }
    // Ten ids, frame 1 first, taken from the entity chosen above.
    return runColorEntity1.menuIcon
}

/**
 * Frame lookup for headings near zero: getHistoryResIcons uses it when course%360 is in [337.5,
 * 360) or (0, 22.5), e.g. 350f, 10f or 370f. Returns the ten dogN_run_t ids for the palette color
 * at position N. A heading whose remainder is exactly 0 does not reach this function; it goes to
 * getRunRIcom.
 */
internal fun getRunTIcom(fontColor: Int): ArrayList<Int> {
    // Rebuilt on each call, so the cost scales with how often the caller asks for frames: 20
    // parseColor calls for the table plus one for the initial value below, and a new frame list
    // per entry.
    val runColorEntity: ArrayList<RunColorEntitys> = arrayListOf(
        RunColorEntitys(
            "#FF0000", Color.parseColor("#FF0000"), arrayListOf(
                R.mipmap.dog1_run_t_1, R.mipmap.dog1_run_t_2,
                R.mipmap.dog1_run_t_3, R.mipmap.dog1_run_t_4, R.mipmap.dog1_run_t_5, R.mipmap.dog1_run_t_6,
                R.mipmap.dog1_run_t_7, R.mipmap.dog1_run_t_8, R.mipmap.dog1_run_t_9, R.mipmap.dog1_run_t_10
            )
        ),
        RunColorEntitys(
            "#FFA500", Color.parseColor("#FFA500"), arrayListOf(
                R.mipmap.dog2_run_t_1, R.mipmap.dog2_run_t_2,
                R.mipmap.dog2_run_t_3, R.mipmap.dog2_run_t_4, R.mipmap.dog2_run_t_5, R.mipmap.dog2_run_t_6,
                R.mipmap.dog2_run_t_7, R.mipmap.dog2_run_t_8, R.mipmap.dog2_run_t_9, R.mipmap.dog2_run_t_10
            )
        ),
        RunColorEntitys(
            "#FFFF00", Color.parseColor("#FFFF00"), arrayListOf(
                R.mipmap.dog3_run_t_1, R.mipmap.dog3_run_t_2,
                R.mipmap.dog3_run_t_3, R.mipmap.dog3_run_t_4, R.mipmap.dog3_run_t_5, R.mipmap.dog3_run_t_6,
                R.mipmap.dog3_run_t_7, R.mipmap.dog3_run_t_8, R.mipmap.dog3_run_t_9, R.mipmap.dog3_run_t_10
            )
        ),
        RunColorEntitys(
            "#00FF00", Color.parseColor("#00FF00"), arrayListOf(
                R.mipmap.dog4_run_t_1, R.mipmap.dog4_run_t_2,
                R.mipmap.dog4_run_t_3, R.mipmap.dog4_run_t_4, R.mipmap.dog4_run_t_5, R.mipmap.dog4_run_t_6,
                R.mipmap.dog4_run_t_7, R.mipmap.dog4_run_t_8, R.mipmap.dog4_run_t_9, R.mipmap.dog4_run_t_10
            )
        ),
        RunColorEntitys(
            "#00FFFF", Color.parseColor("#00FFFF"), arrayListOf(
                R.mipmap.dog5_run_t_1, R.mipmap.dog5_run_t_2,
                R.mipmap.dog5_run_t_3, R.mipmap.dog5_run_t_4, R.mipmap.dog5_run_t_5, R.mipmap.dog5_run_t_6,
                R.mipmap.dog5_run_t_7, R.mipmap.dog5_run_t_8, R.mipmap.dog5_run_t_9, R.mipmap.dog5_run_t_10
            )
        ),
        RunColorEntitys(
            "#0000FF", Color.parseColor("#0000FF"), arrayListOf(
                R.mipmap.dog6_run_t_1, R.mipmap.dog6_run_t_2,
                R.mipmap.dog6_run_t_3, R.mipmap.dog6_run_t_4, R.mipmap.dog6_run_t_5, R.mipmap.dog6_run_t_6,
                R.mipmap.dog6_run_t_7, R.mipmap.dog6_run_t_8, R.mipmap.dog6_run_t_9, R.mipmap.dog6_run_t_10
            )
        ),
        RunColorEntitys(
            "#A020F0", Color.parseColor("#A020F0"), arrayListOf(
                R.mipmap.dog7_run_t_1, R.mipmap.dog7_run_t_2,
                R.mipmap.dog7_run_t_3, R.mipmap.dog7_run_t_4, R.mipmap.dog7_run_t_5, R.mipmap.dog7_run_t_6,
                R.mipmap.dog7_run_t_7, R.mipmap.dog7_run_t_8, R.mipmap.dog7_run_t_9, R.mipmap.dog7_run_t_10
            )
        ),
        RunColorEntitys(
            "#FF00FF", Color.parseColor("#FF00FF"), arrayListOf(
                R.mipmap.dog8_run_t_1, R.mipmap.dog8_run_t_2,
                R.mipmap.dog8_run_t_3, R.mipmap.dog8_run_t_4, R.mipmap.dog8_run_t_5, R.mipmap.dog8_run_t_6,
                R.mipmap.dog8_run_t_7, R.mipmap.dog8_run_t_8, R.mipmap.dog8_run_t_9, R.mipmap.dog8_run_t_10
            )
        ),
        RunColorEntitys(
            "#80721e", Color.parseColor("#80721e"), arrayListOf(
                R.mipmap.dog9_run_t_1, R.mipmap.dog9_run_t_2,
                R.mipmap.dog9_run_t_3, R.mipmap.dog9_run_t_4, R.mipmap.dog9_run_t_5, R.mipmap.dog9_run_t_6,
                R.mipmap.dog9_run_t_7, R.mipmap.dog9_run_t_8, R.mipmap.dog9_run_t_9, R.mipmap.dog9_run_t_10
            )
        ),
        RunColorEntitys(
            "#088273", Color.parseColor("#088273"), arrayListOf(
                R.mipmap.dog10_run_t_1, R.mipmap.dog10_run_t_2,
                R.mipmap.dog10_run_t_3, R.mipmap.dog10_run_t_4, R.mipmap.dog10_run_t_5, R.mipmap.dog10_run_t_6,
                R.mipmap.dog10_run_t_7, R.mipmap.dog10_run_t_8, R.mipmap.dog10_run_t_9, R.mipmap.dog10_run_t_10
            )
        ),
        RunColorEntitys(
            "#FFDAB9", Color.parseColor("#FFDAB9"), arrayListOf(
                R.mipmap.dog11_run_t_1, R.mipmap.dog11_run_t_2,
                R.mipmap.dog11_run_t_3, R.mipmap.dog11_run_t_4, R.mipmap.dog11_run_t_5, R.mipmap.dog11_run_t_6,
                R.mipmap.dog11_run_t_7, R.mipmap.dog11_run_t_8, R.mipmap.dog11_run_t_9, R.mipmap.dog11_run_t_10
            )
        ),
        RunColorEntitys(
            "#5d1350", Color.parseColor("#5d1350"), arrayListOf(
                R.mipmap.dog12_run_t_1, R.mipmap.dog12_run_t_2,
                R.mipmap.dog12_run_t_3, R.mipmap.dog12_run_t_4, R.mipmap.dog12_run_t_5, R.mipmap.dog12_run_t_6,
                R.mipmap.dog12_run_t_7, R.mipmap.dog12_run_t_8, R.mipmap.dog12_run_t_9, R.mipmap.dog12_run_t_10
            )
        ),
        RunColorEntitys(
            "#63B8FF", Color.parseColor("#63B8FF"), arrayListOf(
                R.mipmap.dog13_run_t_1, R.mipmap.dog13_run_t_2,
                R.mipmap.dog13_run_t_3, R.mipmap.dog13_run_t_4, R.mipmap.dog13_run_t_5, R.mipmap.dog13_run_t_6,
                R.mipmap.dog13_run_t_7, R.mipmap.dog13_run_t_8, R.mipmap.dog13_run_t_9, R.mipmap.dog13_run_t_10
            )
        ),
        RunColorEntitys(
            "#A52A2A", Color.parseColor("#A52A2A"), arrayListOf(
                R.mipmap.dog14_run_t_1, R.mipmap.dog14_run_t_2,
                R.mipmap.dog14_run_t_3, R.mipmap.dog14_run_t_4, R.mipmap.dog14_run_t_5, R.mipmap.dog14_run_t_6,
                R.mipmap.dog14_run_t_7, R.mipmap.dog14_run_t_8, R.mipmap.dog14_run_t_9, R.mipmap.dog14_run_t_10
            )
        ),
        RunColorEntitys(
            "#DB7093", Color.parseColor("#DB7093"), arrayListOf(
                R.mipmap.dog15_run_t_1, R.mipmap.dog15_run_t_2,
                R.mipmap.dog15_run_t_3, R.mipmap.dog15_run_t_4, R.mipmap.dog15_run_t_5, R.mipmap.dog15_run_t_6,
                R.mipmap.dog15_run_t_7, R.mipmap.dog15_run_t_8, R.mipmap.dog15_run_t_9, R.mipmap.dog15_run_t_10
            )
        ),
        RunColorEntitys(
            "#7dcfb3", Color.parseColor("#7dcfb3"), arrayListOf(
                R.mipmap.dog16_run_t_1, R.mipmap.dog16_run_t_2,
                R.mipmap.dog16_run_t_3, R.mipmap.dog16_run_t_4, R.mipmap.dog16_run_t_5, R.mipmap.dog16_run_t_6,
                R.mipmap.dog16_run_t_7, R.mipmap.dog16_run_t_8, R.mipmap.dog16_run_t_9, R.mipmap.dog16_run_t_10
            )
        ),
        RunColorEntitys(
            "#483D8B", Color.parseColor("#483D8B"), arrayListOf(
                R.mipmap.dog17_run_t_1, R.mipmap.dog17_run_t_2,
                R.mipmap.dog17_run_t_3, R.mipmap.dog17_run_t_4, R.mipmap.dog17_run_t_5, R.mipmap.dog17_run_t_6,
                R.mipmap.dog17_run_t_7, R.mipmap.dog17_run_t_8, R.mipmap.dog17_run_t_9, R.mipmap.dog17_run_t_10
            )
        ),
        RunColorEntitys(
            "#4682B4", Color.parseColor("#4682B4"), arrayListOf(
                R.mipmap.dog18_run_t_1, R.mipmap.dog18_run_t_2,
                R.mipmap.dog18_run_t_3, R.mipmap.dog18_run_t_4, R.mipmap.dog18_run_t_5, R.mipmap.dog18_run_t_6,
                R.mipmap.dog18_run_t_7, R.mipmap.dog18_run_t_8, R.mipmap.dog18_run_t_9, R.mipmap.dog18_run_t_10
            )
        ),
        RunColorEntitys(
            "#c3d26a", Color.parseColor("#c3d26a"), arrayListOf(
                R.mipmap.dog19_run_t_1, R.mipmap.dog19_run_t_2,
                R.mipmap.dog19_run_t_3, R.mipmap.dog19_run_t_4, R.mipmap.dog19_run_t_5, R.mipmap.dog19_run_t_6,
                R.mipmap.dog19_run_t_7, R.mipmap.dog19_run_t_8, R.mipmap.dog19_run_t_9, R.mipmap.dog19_run_t_10
            )
        ),
        RunColorEntitys(
            "#dd275c", Color.parseColor("#dd275c"), arrayListOf(
                R.mipmap.dog20_run_t_1, R.mipmap.dog20_run_t_2,
                R.mipmap.dog20_run_t_3, R.mipmap.dog20_run_t_4, R.mipmap.dog20_run_t_5, R.mipmap.dog20_run_t_6,
                R.mipmap.dog20_run_t_7, R.mipmap.dog20_run_t_8, R.mipmap.dog20_run_t_9, R.mipmap.dog20_run_t_10
            )
        )
    )
    // Initial value matching entry 0; the branches below replace it in every case.
    var runColorEntity1:RunColorEntitys = RunColorEntitys(
        "#FF0000", Color.parseColor("#FF0000"), arrayListOf(
            R.mipmap.dog1_run_t_1, R.mipmap.dog1_run_t_2,
            R.mipmap.dog1_run_t_3, R.mipmap.dog1_run_t_4, R.mipmap.dog1_run_t_5, R.mipmap.dog1_run_t_6,
            R.mipmap.dog1_run_t_7, R.mipmap.dog1_run_t_8, R.mipmap.dog1_run_t_9, R.mipmap.dog1_run_t_10
        )
    )
    // A palette color passes this test; anything else fails it, e.g. Color.WHITE or a marker color
    // from getMarkerColor such as #009E35, and takes the first entry.
    if (runColorEntity.none { it.menuColor == fontColor }){
        // The fallback keeps an animation available, the dog1_run_t frames, rather than returning
        // an empty list.
        runColorEntity1 = runColorEntity[0]
    }else{
        // Example: a fontColor from Color.parseColor("#dd275c") is equal only to the 20th entry,
        // so runColorEntity1 becomes the dog20_run_t set.
        runColorEntity.forEach {
            if (it.menuColor == fontColor) {
                // Assignment happens inside the lambda; Kotlin lets the lambda capture and update
                // the local var.
                runColorEntity1 = it
            }
        }
    }
    // Every table entry holds exactly ten ids, so callers that cycle frames by index can rely on
    // size 10 for any color.
    return runColorEntity1.menuIcon
}

/**
 * The only public direction lookup; the other seven are internal to the module. getHistoryResIcons
 * picks it for course%360 in [292.5, 337.5), e.g. 315f or 675f. Returns dogN_lt_1 through
 * dogN_lt_10 for the palette color at position N, or the dog1_lt set for any other Int.
 */
fun getRunLtIcom(fontColor: Int): ArrayList<Int> {
    // Twenty entries whose icon lists follow the dogN_lt_k naming, N from 1 to 20 in palette order
    // and k from 1 to 10 in frame order; an added color needs both a new entry here and in every
    // other table to get its own art.
    val runColorEntity: ArrayList<RunColorEntitys> = arrayListOf(
        RunColorEntitys(
            "#FF0000", Color.parseColor("#FF0000"), arrayListOf(
                R.mipmap.dog1_lt_1, R.mipmap.dog1_lt_2,
                R.mipmap.dog1_lt_3, R.mipmap.dog1_lt_4, R.mipmap.dog1_lt_5, R.mipmap.dog1_lt_6,
                R.mipmap.dog1_lt_7, R.mipmap.dog1_lt_8, R.mipmap.dog1_lt_9, R.mipmap.dog1_lt_10
            )
        ),
        RunColorEntitys(
            "#FFA500", Color.parseColor("#FFA500"), arrayListOf(
                R.mipmap.dog2_lt_1, R.mipmap.dog2_lt_2,
                R.mipmap.dog2_lt_3, R.mipmap.dog2_lt_4, R.mipmap.dog2_lt_5, R.mipmap.dog2_lt_6,
                R.mipmap.dog2_lt_7, R.mipmap.dog2_lt_8, R.mipmap.dog2_lt_9, R.mipmap.dog2_lt_10
            )
        ),
        RunColorEntitys(
            "#FFFF00", Color.parseColor("#FFFF00"), arrayListOf(
                R.mipmap.dog3_lt_1, R.mipmap.dog3_lt_2,
                R.mipmap.dog3_lt_3, R.mipmap.dog3_lt_4, R.mipmap.dog3_lt_5, R.mipmap.dog3_lt_6,
                R.mipmap.dog3_lt_7, R.mipmap.dog3_lt_8, R.mipmap.dog3_lt_9, R.mipmap.dog3_lt_10
            )
        ),
        RunColorEntitys(
            "#00FF00", Color.parseColor("#00FF00"), arrayListOf(
                R.mipmap.dog4_lt_1, R.mipmap.dog4_lt_2,
                R.mipmap.dog4_lt_3, R.mipmap.dog4_lt_4, R.mipmap.dog4_lt_5, R.mipmap.dog4_lt_6,
                R.mipmap.dog4_lt_7, R.mipmap.dog4_lt_8, R.mipmap.dog4_lt_9, R.mipmap.dog4_lt_10
            )
        ),
        RunColorEntitys(
            "#00FFFF", Color.parseColor("#00FFFF"), arrayListOf(
                R.mipmap.dog5_lt_1, R.mipmap.dog5_lt_2,
                R.mipmap.dog5_lt_3, R.mipmap.dog5_lt_4, R.mipmap.dog5_lt_5, R.mipmap.dog5_lt_6,
                R.mipmap.dog5_lt_7, R.mipmap.dog5_lt_8, R.mipmap.dog5_lt_9, R.mipmap.dog5_lt_10
            )
        ),
        RunColorEntitys(
            "#0000FF", Color.parseColor("#0000FF"), arrayListOf(
                R.mipmap.dog6_lt_1, R.mipmap.dog6_lt_2,
                R.mipmap.dog6_lt_3, R.mipmap.dog6_lt_4, R.mipmap.dog6_lt_5, R.mipmap.dog6_lt_6,
                R.mipmap.dog6_lt_7, R.mipmap.dog6_lt_8, R.mipmap.dog6_lt_9, R.mipmap.dog6_lt_10
            )
        ),
        RunColorEntitys(
            "#A020F0", Color.parseColor("#A020F0"), arrayListOf(
                R.mipmap.dog7_lt_1, R.mipmap.dog7_lt_2,
                R.mipmap.dog7_lt_3, R.mipmap.dog7_lt_4, R.mipmap.dog7_lt_5, R.mipmap.dog7_lt_6,
                R.mipmap.dog7_lt_7, R.mipmap.dog7_lt_8, R.mipmap.dog7_lt_9, R.mipmap.dog7_lt_10
            )
        ),
        RunColorEntitys(
            "#FF00FF", Color.parseColor("#FF00FF"), arrayListOf(
                R.mipmap.dog8_lt_1, R.mipmap.dog8_lt_2,
                R.mipmap.dog8_lt_3, R.mipmap.dog8_lt_4, R.mipmap.dog8_lt_5, R.mipmap.dog8_lt_6,
                R.mipmap.dog8_lt_7, R.mipmap.dog8_lt_8, R.mipmap.dog8_lt_9, R.mipmap.dog8_lt_10
            )
        ),
        RunColorEntitys(
            "#80721e", Color.parseColor("#80721e"), arrayListOf(
                R.mipmap.dog9_lt_1, R.mipmap.dog9_lt_2,
                R.mipmap.dog9_lt_3, R.mipmap.dog9_lt_4, R.mipmap.dog9_lt_5, R.mipmap.dog9_lt_6,
                R.mipmap.dog9_lt_7, R.mipmap.dog9_lt_8, R.mipmap.dog9_lt_9, R.mipmap.dog9_lt_10
            )
        ),
        RunColorEntitys(
            "#088273", Color.parseColor("#088273"), arrayListOf(
                R.mipmap.dog10_lt_1, R.mipmap.dog10_lt_2,
                R.mipmap.dog10_lt_3, R.mipmap.dog10_lt_4, R.mipmap.dog10_lt_5, R.mipmap.dog10_lt_6,
                R.mipmap.dog10_lt_7, R.mipmap.dog10_lt_8, R.mipmap.dog10_lt_9, R.mipmap.dog10_lt_10
            )
        ),
        RunColorEntitys(
            "#FFDAB9", Color.parseColor("#FFDAB9"), arrayListOf(
                R.mipmap.dog11_lt_1, R.mipmap.dog11_lt_2,
                R.mipmap.dog11_lt_3, R.mipmap.dog11_lt_4, R.mipmap.dog11_lt_5, R.mipmap.dog11_lt_6,
                R.mipmap.dog11_lt_7, R.mipmap.dog11_lt_8, R.mipmap.dog11_lt_9, R.mipmap.dog11_lt_10
            )
        ),
        RunColorEntitys(
            "#5d1350", Color.parseColor("#5d1350"), arrayListOf(
                R.mipmap.dog12_lt_1, R.mipmap.dog12_lt_2,
                R.mipmap.dog12_lt_3, R.mipmap.dog12_lt_4, R.mipmap.dog12_lt_5, R.mipmap.dog12_lt_6,
                R.mipmap.dog12_lt_7, R.mipmap.dog12_lt_8, R.mipmap.dog12_lt_9, R.mipmap.dog12_lt_10
            )
        ),
        RunColorEntitys(
            "#63B8FF", Color.parseColor("#63B8FF"), arrayListOf(
                R.mipmap.dog13_lt_1, R.mipmap.dog13_lt_2,
                R.mipmap.dog13_lt_3, R.mipmap.dog13_lt_4, R.mipmap.dog13_lt_5, R.mipmap.dog13_lt_6,
                R.mipmap.dog13_lt_7, R.mipmap.dog13_lt_8, R.mipmap.dog13_lt_9, R.mipmap.dog13_lt_10
            )
        ),
        RunColorEntitys(
            "#A52A2A", Color.parseColor("#A52A2A"), arrayListOf(
                R.mipmap.dog14_lt_1, R.mipmap.dog14_lt_2,
                R.mipmap.dog14_lt_3, R.mipmap.dog14_lt_4, R.mipmap.dog14_lt_5, R.mipmap.dog14_lt_6,
                R.mipmap.dog14_lt_7, R.mipmap.dog14_lt_8, R.mipmap.dog14_lt_9, R.mipmap.dog14_lt_10
            )
        ),
        RunColorEntitys(
            "#DB7093", Color.parseColor("#DB7093"), arrayListOf(
                R.mipmap.dog15_lt_1, R.mipmap.dog15_lt_2,
                R.mipmap.dog15_lt_3, R.mipmap.dog15_lt_4, R.mipmap.dog15_lt_5, R.mipmap.dog15_lt_6,
                R.mipmap.dog15_lt_7, R.mipmap.dog15_lt_8, R.mipmap.dog15_lt_9, R.mipmap.dog15_lt_10
            )
        ),
        RunColorEntitys(
            "#7dcfb3", Color.parseColor("#7dcfb3"), arrayListOf(
                R.mipmap.dog16_lt_1, R.mipmap.dog16_lt_2,
                R.mipmap.dog16_lt_3, R.mipmap.dog16_lt_4, R.mipmap.dog16_lt_5, R.mipmap.dog16_lt_6,
                R.mipmap.dog16_lt_7, R.mipmap.dog16_lt_8, R.mipmap.dog16_lt_9, R.mipmap.dog16_lt_10
            )
        ),
        RunColorEntitys(
            "#483D8B", Color.parseColor("#483D8B"), arrayListOf(
                R.mipmap.dog17_lt_1, R.mipmap.dog17_lt_2,
                R.mipmap.dog17_lt_3, R.mipmap.dog17_lt_4, R.mipmap.dog17_lt_5, R.mipmap.dog17_lt_6,
                R.mipmap.dog17_lt_7, R.mipmap.dog17_lt_8, R.mipmap.dog17_lt_9, R.mipmap.dog17_lt_10
            )
        ),
        RunColorEntitys(
            "#4682B4", Color.parseColor("#4682B4"), arrayListOf(
                R.mipmap.dog18_lt_1, R.mipmap.dog18_lt_2,
                R.mipmap.dog18_lt_3, R.mipmap.dog18_lt_4, R.mipmap.dog18_lt_5, R.mipmap.dog18_lt_6,
                R.mipmap.dog18_lt_7, R.mipmap.dog18_lt_8, R.mipmap.dog18_lt_9, R.mipmap.dog18_lt_10
            )
        ),
        RunColorEntitys(
            "#c3d26a", Color.parseColor("#c3d26a"), arrayListOf(
                R.mipmap.dog19_lt_1, R.mipmap.dog19_lt_2,
                R.mipmap.dog19_lt_3, R.mipmap.dog19_lt_4, R.mipmap.dog19_lt_5, R.mipmap.dog19_lt_6,
                R.mipmap.dog19_lt_7, R.mipmap.dog19_lt_8, R.mipmap.dog19_lt_9, R.mipmap.dog19_lt_10
            )
        ),
        RunColorEntitys(
            "#dd275c", Color.parseColor("#dd275c"), arrayListOf(
                R.mipmap.dog20_lt_1, R.mipmap.dog20_lt_2,
                R.mipmap.dog20_lt_3, R.mipmap.dog20_lt_4, R.mipmap.dog20_lt_5, R.mipmap.dog20_lt_6,
                R.mipmap.dog20_lt_7, R.mipmap.dog20_lt_8, R.mipmap.dog20_lt_9, R.mipmap.dog20_lt_10
            )
        )
    )
    // Start value with the content of entry 0, replaced by one of the branches below.
    var runColorEntity1:RunColorEntitys = RunColorEntitys(
        "#FF0000", Color.parseColor("#FF0000"), arrayListOf(
            R.mipmap.dog1_lt_1, R.mipmap.dog1_lt_2,
            R.mipmap.dog1_lt_3, R.mipmap.dog1_lt_4, R.mipmap.dog1_lt_5, R.mipmap.dog1_lt_6,
            R.mipmap.dog1_lt_7, R.mipmap.dog1_lt_8, R.mipmap.dog1_lt_9, R.mipmap.dog1_lt_10
        )
    )
    // Two-step selection: first decide whether any entry matches, then find which one.
    if (runColorEntity.none { it.menuColor == fontColor }){
        // For a color outside the palette, such as #83422D from getMarkerColor, the dog1_lt frames
        // come back.
        runColorEntity1 = runColorEntity[0]
    }else{
        // Visits all 20 entries with no break, so if two entries ever shared a color the later one
        // would override the earlier.
        runColorEntity.forEach {
            if (it.menuColor == fontColor) {
                // Keeps a reference to the table entity itself; its frame list is what the
                // function returns.
                runColorEntity1 = it
            }
        }
    }
    // Returns the ArrayList stored in the selected entity; it was created during this call and is
    // not cached anywhere here.
    return runColorEntity1.menuIcon
}

/**
 * Frames for the getHistoryResIcons band [247.5, 292.5), e.g. course 270f or 630f. #A020F0, the
 * 7th palette color, returns dog7_run_l_1 through dog7_run_l_10; any Int outside the palette
 * returns the dog1_run_l set.
 */
internal fun getRunLIcom(fontColor: Int): ArrayList<Int> {
    // Entry order decides which dogN set a color maps to; swapping two entries here would swap
    // their art in this direction only, leaving the other direction tables and getStandIcom
    // unchanged.
    val runColorEntity: ArrayList<RunColorEntitys> = arrayListOf(
        RunColorEntitys(
            "#FF0000", Color.parseColor("#FF0000"), arrayListOf(
                R.mipmap.dog1_run_l_1, R.mipmap.dog1_run_l_2,
                R.mipmap.dog1_run_l_3, R.mipmap.dog1_run_l_4, R.mipmap.dog1_run_l_5, R.mipmap.dog1_run_l_6,
                R.mipmap.dog1_run_l_7, R.mipmap.dog1_run_l_8, R.mipmap.dog1_run_l_9, R.mipmap.dog1_run_l_10
            )
        ),
        RunColorEntitys(
            "#FFA500", Color.parseColor("#FFA500"), arrayListOf(
                R.mipmap.dog2_run_l_1, R.mipmap.dog2_run_l_2,
                R.mipmap.dog2_run_l_3, R.mipmap.dog2_run_l_4, R.mipmap.dog2_run_l_5, R.mipmap.dog2_run_l_6,
                R.mipmap.dog2_run_l_7, R.mipmap.dog2_run_l_8, R.mipmap.dog2_run_l_9, R.mipmap.dog2_run_l_10
            )
        ),
        RunColorEntitys(
            "#FFFF00", Color.parseColor("#FFFF00"), arrayListOf(
                R.mipmap.dog3_run_l_1, R.mipmap.dog3_run_l_2,
                R.mipmap.dog3_run_l_3, R.mipmap.dog3_run_l_4, R.mipmap.dog3_run_l_5, R.mipmap.dog3_run_l_6,
                R.mipmap.dog3_run_l_7, R.mipmap.dog3_run_l_8, R.mipmap.dog3_run_l_9, R.mipmap.dog3_run_l_10
            )
        ),
        RunColorEntitys(
            "#00FF00", Color.parseColor("#00FF00"), arrayListOf(
                R.mipmap.dog4_run_l_1, R.mipmap.dog4_run_l_2,
                R.mipmap.dog4_run_l_3, R.mipmap.dog4_run_l_4, R.mipmap.dog4_run_l_5, R.mipmap.dog4_run_l_6,
                R.mipmap.dog4_run_l_7, R.mipmap.dog4_run_l_8, R.mipmap.dog4_run_l_9, R.mipmap.dog4_run_l_10
            )
        ),
        RunColorEntitys(
            "#00FFFF", Color.parseColor("#00FFFF"), arrayListOf(
                R.mipmap.dog5_run_l_1, R.mipmap.dog5_run_l_2,
                R.mipmap.dog5_run_l_3, R.mipmap.dog5_run_l_4, R.mipmap.dog5_run_l_5, R.mipmap.dog5_run_l_6,
                R.mipmap.dog5_run_l_7, R.mipmap.dog5_run_l_8, R.mipmap.dog5_run_l_9, R.mipmap.dog5_run_l_10
            )
        ),
        RunColorEntitys(
            "#0000FF", Color.parseColor("#0000FF"), arrayListOf(
                R.mipmap.dog6_run_l_1, R.mipmap.dog6_run_l_2,
                R.mipmap.dog6_run_l_3, R.mipmap.dog6_run_l_4, R.mipmap.dog6_run_l_5, R.mipmap.dog6_run_l_6,
                R.mipmap.dog6_run_l_7, R.mipmap.dog6_run_l_8, R.mipmap.dog6_run_l_9, R.mipmap.dog6_run_l_10
            )
        ),
        RunColorEntitys(
            "#A020F0", Color.parseColor("#A020F0"), arrayListOf(
                R.mipmap.dog7_run_l_1, R.mipmap.dog7_run_l_2,
                R.mipmap.dog7_run_l_3, R.mipmap.dog7_run_l_4, R.mipmap.dog7_run_l_5, R.mipmap.dog7_run_l_6,
                R.mipmap.dog7_run_l_7, R.mipmap.dog7_run_l_8, R.mipmap.dog7_run_l_9, R.mipmap.dog7_run_l_10
            )
        ),
        RunColorEntitys(
            "#FF00FF", Color.parseColor("#FF00FF"), arrayListOf(
                R.mipmap.dog8_run_l_1, R.mipmap.dog8_run_l_2,
                R.mipmap.dog8_run_l_3, R.mipmap.dog8_run_l_4, R.mipmap.dog8_run_l_5, R.mipmap.dog8_run_l_6,
                R.mipmap.dog8_run_l_7, R.mipmap.dog8_run_l_8, R.mipmap.dog8_run_l_9, R.mipmap.dog8_run_l_10
            )
        ),
        RunColorEntitys(
            "#80721e", Color.parseColor("#80721e"), arrayListOf(
                R.mipmap.dog9_run_l_1, R.mipmap.dog9_run_l_2,
                R.mipmap.dog9_run_l_3, R.mipmap.dog9_run_l_4, R.mipmap.dog9_run_l_5, R.mipmap.dog9_run_l_6,
                R.mipmap.dog9_run_l_7, R.mipmap.dog9_run_l_8, R.mipmap.dog9_run_l_9, R.mipmap.dog9_run_l_10
            )
        ),
        RunColorEntitys(
            "#088273", Color.parseColor("#088273"), arrayListOf(
                R.mipmap.dog10_run_l_1, R.mipmap.dog10_run_l_2,
                R.mipmap.dog10_run_l_3, R.mipmap.dog10_run_l_4, R.mipmap.dog10_run_l_5, R.mipmap.dog10_run_l_6,
                R.mipmap.dog10_run_l_7, R.mipmap.dog10_run_l_8, R.mipmap.dog10_run_l_9, R.mipmap.dog10_run_l_10
            )
        ),
        RunColorEntitys(
            "#FFDAB9", Color.parseColor("#FFDAB9"), arrayListOf(
                R.mipmap.dog11_run_l_1, R.mipmap.dog11_run_l_2,
                R.mipmap.dog11_run_l_3, R.mipmap.dog11_run_l_4, R.mipmap.dog11_run_l_5, R.mipmap.dog11_run_l_6,
                R.mipmap.dog11_run_l_7, R.mipmap.dog11_run_l_8, R.mipmap.dog11_run_l_9, R.mipmap.dog11_run_l_10
            )
        ),
        RunColorEntitys(
            "#5d1350", Color.parseColor("#5d1350"), arrayListOf(
                R.mipmap.dog12_run_l_1, R.mipmap.dog12_run_l_2,
                R.mipmap.dog12_run_l_3, R.mipmap.dog12_run_l_4, R.mipmap.dog12_run_l_5, R.mipmap.dog12_run_l_6,
                R.mipmap.dog12_run_l_7, R.mipmap.dog12_run_l_8, R.mipmap.dog12_run_l_9, R.mipmap.dog12_run_l_10
            )
        ),
        RunColorEntitys(
            "#63B8FF", Color.parseColor("#63B8FF"), arrayListOf(
                R.mipmap.dog13_run_l_1, R.mipmap.dog13_run_l_2,
                R.mipmap.dog13_run_l_3, R.mipmap.dog13_run_l_4, R.mipmap.dog13_run_l_5, R.mipmap.dog13_run_l_6,
                R.mipmap.dog13_run_l_7, R.mipmap.dog13_run_l_8, R.mipmap.dog13_run_l_9, R.mipmap.dog13_run_l_10
            )
        ),
        RunColorEntitys(
            "#A52A2A", Color.parseColor("#A52A2A"), arrayListOf(
                R.mipmap.dog14_run_l_1, R.mipmap.dog14_run_l_2,
                R.mipmap.dog14_run_l_3, R.mipmap.dog14_run_l_4, R.mipmap.dog14_run_l_5, R.mipmap.dog14_run_l_6,
                R.mipmap.dog14_run_l_7, R.mipmap.dog14_run_l_8, R.mipmap.dog14_run_l_9, R.mipmap.dog14_run_l_10
            )
        ),
        RunColorEntitys(
            "#DB7093", Color.parseColor("#DB7093"), arrayListOf(
                R.mipmap.dog15_run_l_1, R.mipmap.dog15_run_l_2,
                R.mipmap.dog15_run_l_3, R.mipmap.dog15_run_l_4, R.mipmap.dog15_run_l_5, R.mipmap.dog15_run_l_6,
                R.mipmap.dog15_run_l_7, R.mipmap.dog15_run_l_8, R.mipmap.dog15_run_l_9, R.mipmap.dog15_run_l_10
            )
        ),
        RunColorEntitys(
            "#7dcfb3", Color.parseColor("#7dcfb3"), arrayListOf(
                R.mipmap.dog16_run_l_1, R.mipmap.dog16_run_l_2,
                R.mipmap.dog16_run_l_3, R.mipmap.dog16_run_l_4, R.mipmap.dog16_run_l_5, R.mipmap.dog16_run_l_6,
                R.mipmap.dog16_run_l_7, R.mipmap.dog16_run_l_8, R.mipmap.dog16_run_l_9, R.mipmap.dog16_run_l_10
            )
        ),
        RunColorEntitys(
            "#483D8B", Color.parseColor("#483D8B"), arrayListOf(
                R.mipmap.dog17_run_l_1, R.mipmap.dog17_run_l_2,
                R.mipmap.dog17_run_l_3, R.mipmap.dog17_run_l_4, R.mipmap.dog17_run_l_5, R.mipmap.dog17_run_l_6,
                R.mipmap.dog17_run_l_7, R.mipmap.dog17_run_l_8, R.mipmap.dog17_run_l_9, R.mipmap.dog17_run_l_10
            )
        ),
        RunColorEntitys(
            "#4682B4", Color.parseColor("#4682B4"), arrayListOf(
                R.mipmap.dog18_run_l_1, R.mipmap.dog18_run_l_2,
                R.mipmap.dog18_run_l_3, R.mipmap.dog18_run_l_4, R.mipmap.dog18_run_l_5, R.mipmap.dog18_run_l_6,
                R.mipmap.dog18_run_l_7, R.mipmap.dog18_run_l_8, R.mipmap.dog18_run_l_9, R.mipmap.dog18_run_l_10
            )
        ),
        RunColorEntitys(
            "#c3d26a", Color.parseColor("#c3d26a"), arrayListOf(
                R.mipmap.dog19_run_l_1, R.mipmap.dog19_run_l_2,
                R.mipmap.dog19_run_l_3, R.mipmap.dog19_run_l_4, R.mipmap.dog19_run_l_5, R.mipmap.dog19_run_l_6,
                R.mipmap.dog19_run_l_7, R.mipmap.dog19_run_l_8, R.mipmap.dog19_run_l_9, R.mipmap.dog19_run_l_10
            )
        ),
        RunColorEntitys(
            "#dd275c", Color.parseColor("#dd275c"), arrayListOf(
                R.mipmap.dog20_run_l_1, R.mipmap.dog20_run_l_2,
                R.mipmap.dog20_run_l_3, R.mipmap.dog20_run_l_4, R.mipmap.dog20_run_l_5, R.mipmap.dog20_run_l_6,
                R.mipmap.dog20_run_l_7, R.mipmap.dog20_run_l_8, R.mipmap.dog20_run_l_9, R.mipmap.dog20_run_l_10
            )
        )
    )
    // Placeholder equal in content to entry 0; it does not survive to the return because both
    // branches below assign.
    var runColorEntity1:RunColorEntitys = RunColorEntitys(
        "#FF0000", Color.parseColor("#FF0000"), arrayListOf(
            R.mipmap.dog1_run_l_1, R.mipmap.dog1_run_l_2,
            R.mipmap.dog1_run_l_3, R.mipmap.dog1_run_l_4, R.mipmap.dog1_run_l_5, R.mipmap.dog1_run_l_6,
            R.mipmap.dog1_run_l_7, R.mipmap.dog1_run_l_8, R.mipmap.dog1_run_l_9, R.mipmap.dog1_run_l_10
        )
    )
    // Int equality means only opaque palette colors match; 0x00A020F0 (same RGB, zero alpha) does
    // not and receives dog1_run_l.
    if (runColorEntity.none { it.menuColor == fontColor }){
        // Fallback to the #FF0000 entry, dog1_run_l frames.
        runColorEntity1 = runColorEntity[0]
    }else{
        // Runs only when a match is known to exist, so the assignment below happens exactly once
        // for the 20 distinct colors.
        runColorEntity.forEach {
            if (it.menuColor == fontColor) {
                // Example: fontColor equal to Color.parseColor("#A020F0") stops on the 7th entry
                // as the only match, and runColorEntity1 holds the dog7_run_l frames.
                runColorEntity1 = it
            }
        }
    }
    // Ten frame ids in order 1 to 10.
    return runColorEntity1.menuIcon
}

/**
 * Frames for the getHistoryResIcons band [202.5, 247.5), e.g. course 225f or 585f. #80721e, the
 * 9th palette color, returns dog9_ld_1 through dog9_ld_10; any other Int returns the dog1_ld set.
 */
internal fun getRunLdIcom(fontColor: Int): ArrayList<Int> {
    // Same palette and order as every other table here; the lowercase hex entries parse to the
    // same Ints the other tables and getTrajectoryColor produce for those strings, so a color
    // taken from getTrajectoryColor matches here.
    val runColorEntity: ArrayList<RunColorEntitys> = arrayListOf(
        RunColorEntitys(
            "#FF0000", Color.parseColor("#FF0000"), arrayListOf(
                R.mipmap.dog1_ld_1, R.mipmap.dog1_ld_2,
                R.mipmap.dog1_ld_3, R.mipmap.dog1_ld_4, R.mipmap.dog1_ld_5, R.mipmap.dog1_ld_6,
                R.mipmap.dog1_ld_7, R.mipmap.dog1_ld_8, R.mipmap.dog1_ld_9, R.mipmap.dog1_ld_10
            )
        ),
        RunColorEntitys(
            "#FFA500", Color.parseColor("#FFA500"), arrayListOf(
                R.mipmap.dog2_ld_1, R.mipmap.dog2_ld_2,
                R.mipmap.dog2_ld_3, R.mipmap.dog2_ld_4, R.mipmap.dog2_ld_5, R.mipmap.dog2_ld_6,
                R.mipmap.dog2_ld_7, R.mipmap.dog2_ld_8, R.mipmap.dog2_ld_9, R.mipmap.dog2_ld_10
            )
        ),
        RunColorEntitys(
            "#FFFF00", Color.parseColor("#FFFF00"), arrayListOf(
                R.mipmap.dog3_ld_1, R.mipmap.dog3_ld_2,
                R.mipmap.dog3_ld_3, R.mipmap.dog3_ld_4, R.mipmap.dog3_ld_5, R.mipmap.dog3_ld_6,
                R.mipmap.dog3_ld_7, R.mipmap.dog3_ld_8, R.mipmap.dog3_ld_9, R.mipmap.dog3_ld_10
            )
        ),
        RunColorEntitys(
            "#00FF00", Color.parseColor("#00FF00"), arrayListOf(
                R.mipmap.dog4_ld_1, R.mipmap.dog4_ld_2,
                R.mipmap.dog4_ld_3, R.mipmap.dog4_ld_4, R.mipmap.dog4_ld_5, R.mipmap.dog4_ld_6,
                R.mipmap.dog4_ld_7, R.mipmap.dog4_ld_8, R.mipmap.dog4_ld_9, R.mipmap.dog4_ld_10
            )
        ),
        RunColorEntitys(
            "#00FFFF", Color.parseColor("#00FFFF"), arrayListOf(
                R.mipmap.dog5_ld_1, R.mipmap.dog5_ld_2,
                R.mipmap.dog5_ld_3, R.mipmap.dog5_ld_4, R.mipmap.dog5_ld_5, R.mipmap.dog5_ld_6,
                R.mipmap.dog5_ld_7, R.mipmap.dog5_ld_8, R.mipmap.dog5_ld_9, R.mipmap.dog5_ld_10
            )
        ),
        RunColorEntitys(
            "#0000FF", Color.parseColor("#0000FF"), arrayListOf(
                R.mipmap.dog6_ld_1, R.mipmap.dog6_ld_2,
                R.mipmap.dog6_ld_3, R.mipmap.dog6_ld_4, R.mipmap.dog6_ld_5, R.mipmap.dog6_ld_6,
                R.mipmap.dog6_ld_7, R.mipmap.dog6_ld_8, R.mipmap.dog6_ld_9, R.mipmap.dog6_ld_10
            )
        ),
        RunColorEntitys(
            "#A020F0", Color.parseColor("#A020F0"), arrayListOf(
                R.mipmap.dog7_ld_1, R.mipmap.dog7_ld_2,
                R.mipmap.dog7_ld_3, R.mipmap.dog7_ld_4, R.mipmap.dog7_ld_5, R.mipmap.dog7_ld_6,
                R.mipmap.dog7_ld_7, R.mipmap.dog7_ld_8, R.mipmap.dog7_ld_9, R.mipmap.dog7_ld_10
            )
        ),
        RunColorEntitys(
            "#FF00FF", Color.parseColor("#FF00FF"), arrayListOf(
                R.mipmap.dog8_ld_1, R.mipmap.dog8_ld_2,
                R.mipmap.dog8_ld_3, R.mipmap.dog8_ld_4, R.mipmap.dog8_ld_5, R.mipmap.dog8_ld_6,
                R.mipmap.dog8_ld_7, R.mipmap.dog8_ld_8, R.mipmap.dog8_ld_9, R.mipmap.dog8_ld_10
            )
        ),
        RunColorEntitys(
            "#80721e", Color.parseColor("#80721e"), arrayListOf(
                R.mipmap.dog9_ld_1, R.mipmap.dog9_ld_2,
                R.mipmap.dog9_ld_3, R.mipmap.dog9_ld_4, R.mipmap.dog9_ld_5, R.mipmap.dog9_ld_6,
                R.mipmap.dog9_ld_7, R.mipmap.dog9_ld_8, R.mipmap.dog9_ld_9, R.mipmap.dog9_ld_10
            )
        ),
        RunColorEntitys(
            "#088273", Color.parseColor("#088273"), arrayListOf(
                R.mipmap.dog10_ld_1, R.mipmap.dog10_ld_2,
                R.mipmap.dog10_ld_3, R.mipmap.dog10_ld_4, R.mipmap.dog10_ld_5, R.mipmap.dog10_ld_6,
                R.mipmap.dog10_ld_7, R.mipmap.dog10_ld_8, R.mipmap.dog10_ld_9, R.mipmap.dog10_ld_10
            )
        ),
        RunColorEntitys(
            "#FFDAB9", Color.parseColor("#FFDAB9"), arrayListOf(
                R.mipmap.dog11_ld_1, R.mipmap.dog11_ld_2,
                R.mipmap.dog11_ld_3, R.mipmap.dog11_ld_4, R.mipmap.dog11_ld_5, R.mipmap.dog11_ld_6,
                R.mipmap.dog11_ld_7, R.mipmap.dog11_ld_8, R.mipmap.dog11_ld_9, R.mipmap.dog11_ld_10
            )
        ),
        RunColorEntitys(
            "#5d1350", Color.parseColor("#5d1350"), arrayListOf(
                R.mipmap.dog12_ld_1, R.mipmap.dog12_ld_2,
                R.mipmap.dog12_ld_3, R.mipmap.dog12_ld_4, R.mipmap.dog12_ld_5, R.mipmap.dog12_ld_6,
                R.mipmap.dog12_ld_7, R.mipmap.dog12_ld_8, R.mipmap.dog12_ld_9, R.mipmap.dog12_ld_10
            )
        ),
        RunColorEntitys(
            "#63B8FF", Color.parseColor("#63B8FF"), arrayListOf(
                R.mipmap.dog13_ld_1, R.mipmap.dog13_ld_2,
                R.mipmap.dog13_ld_3, R.mipmap.dog13_ld_4, R.mipmap.dog13_ld_5, R.mipmap.dog13_ld_6,
                R.mipmap.dog13_ld_7, R.mipmap.dog13_ld_8, R.mipmap.dog13_ld_9, R.mipmap.dog13_ld_10
            )
        ),
        RunColorEntitys(
            "#A52A2A", Color.parseColor("#A52A2A"), arrayListOf(
                R.mipmap.dog14_ld_1, R.mipmap.dog14_ld_2,
                R.mipmap.dog14_ld_3, R.mipmap.dog14_ld_4, R.mipmap.dog14_ld_5, R.mipmap.dog14_ld_6,
                R.mipmap.dog14_ld_7, R.mipmap.dog14_ld_8, R.mipmap.dog14_ld_9, R.mipmap.dog14_ld_10
            )
        ),
        RunColorEntitys(
            "#DB7093", Color.parseColor("#DB7093"), arrayListOf(
                R.mipmap.dog15_ld_1, R.mipmap.dog15_ld_2,
                R.mipmap.dog15_ld_3, R.mipmap.dog15_ld_4, R.mipmap.dog15_ld_5, R.mipmap.dog15_ld_6,
                R.mipmap.dog15_ld_7, R.mipmap.dog15_ld_8, R.mipmap.dog15_ld_9, R.mipmap.dog15_ld_10
            )
        ),
        RunColorEntitys(
            "#7dcfb3", Color.parseColor("#7dcfb3"), arrayListOf(
                R.mipmap.dog16_ld_1, R.mipmap.dog16_ld_2,
                R.mipmap.dog16_ld_3, R.mipmap.dog16_ld_4, R.mipmap.dog16_ld_5, R.mipmap.dog16_ld_6,
                R.mipmap.dog16_ld_7, R.mipmap.dog16_ld_8, R.mipmap.dog16_ld_9, R.mipmap.dog16_ld_10
            )
        ),
        RunColorEntitys(
            "#483D8B", Color.parseColor("#483D8B"), arrayListOf(
                R.mipmap.dog17_ld_1, R.mipmap.dog17_ld_2,
                R.mipmap.dog17_ld_3, R.mipmap.dog17_ld_4, R.mipmap.dog17_ld_5, R.mipmap.dog17_ld_6,
                R.mipmap.dog17_ld_7, R.mipmap.dog17_ld_8, R.mipmap.dog17_ld_9, R.mipmap.dog17_ld_10
            )
        ),
        RunColorEntitys(
            "#4682B4", Color.parseColor("#4682B4"), arrayListOf(
                R.mipmap.dog18_ld_1, R.mipmap.dog18_ld_2,
                R.mipmap.dog18_ld_3, R.mipmap.dog18_ld_4, R.mipmap.dog18_ld_5, R.mipmap.dog18_ld_6,
                R.mipmap.dog18_ld_7, R.mipmap.dog18_ld_8, R.mipmap.dog18_ld_9, R.mipmap.dog18_ld_10
            )
        ),
        RunColorEntitys(
            "#c3d26a", Color.parseColor("#c3d26a"), arrayListOf(
                R.mipmap.dog19_ld_1, R.mipmap.dog19_ld_2,
                R.mipmap.dog19_ld_3, R.mipmap.dog19_ld_4, R.mipmap.dog19_ld_5, R.mipmap.dog19_ld_6,
                R.mipmap.dog19_ld_7, R.mipmap.dog19_ld_8, R.mipmap.dog19_ld_9, R.mipmap.dog19_ld_10
            )
        ),
        RunColorEntitys(
            "#dd275c", Color.parseColor("#dd275c"), arrayListOf(
                R.mipmap.dog20_ld_1, R.mipmap.dog20_ld_2,
                R.mipmap.dog20_ld_3, R.mipmap.dog20_ld_4, R.mipmap.dog20_ld_5, R.mipmap.dog20_ld_6,
                R.mipmap.dog20_ld_7, R.mipmap.dog20_ld_8, R.mipmap.dog20_ld_9, R.mipmap.dog20_ld_10
            )
        )
    )
    // Starts with the content of entry 0; reassigned below whatever fontColor is.
    var runColorEntity1:RunColorEntitys = RunColorEntitys(
        "#FF0000", Color.parseColor("#FF0000"), arrayListOf(
            R.mipmap.dog1_ld_1, R.mipmap.dog1_ld_2,
            R.mipmap.dog1_ld_3, R.mipmap.dog1_ld_4, R.mipmap.dog1_ld_5, R.mipmap.dog1_ld_6,
            R.mipmap.dog1_ld_7, R.mipmap.dog1_ld_8, R.mipmap.dog1_ld_9, R.mipmap.dog1_ld_10
        )
    )
    // Checks for any exact match before choosing; a 0 or negative Int that is not a palette color,
    // such as Color.BLACK (0xFF000000), fails and takes entry 0.
    if (runColorEntity.none { it.menuColor == fontColor }){
        // Unknown colors get the dog1_ld frames.
        runColorEntity1 = runColorEntity[0]
    }else{
        // Linear scan over 20 entries; lookup time does not depend on which color matched, since
        // the loop never exits early.
        runColorEntity.forEach {
            if (it.menuColor == fontColor) {
                // Example: Color.parseColor("#80721e") matches the 9th entry and selects its
                // dog9_ld list.
                runColorEntity1 = it
            }
        }
    }
    // Returns the chosen entity's ten-element list.
    return runColorEntity1.menuIcon
}

/**
 * Frames for the getHistoryResIcons band [112.5, 157.5), e.g. course 135f or 495f. #63B8FF, the
 * 13th palette color, returns dog13_rd_1 through dog13_rd_10; anything else returns the dog1_rd
 * set.
 */
internal fun getRunRdIcom(fontColor: Int): ArrayList<Int> {
    // Twenty entries, dog1_rd through dog20_rd in palette order; each frame list is created inside
    // this call.
    val runColorEntity: ArrayList<RunColorEntitys> = arrayListOf(
        RunColorEntitys(
            "#FF0000", Color.parseColor("#FF0000"), arrayListOf(
                R.mipmap.dog1_rd_1, R.mipmap.dog1_rd_2,
                R.mipmap.dog1_rd_3, R.mipmap.dog1_rd_4, R.mipmap.dog1_rd_5, R.mipmap.dog1_rd_6,
                R.mipmap.dog1_rd_7, R.mipmap.dog1_rd_8, R.mipmap.dog1_rd_9, R.mipmap.dog1_rd_10
            )
        ),
        RunColorEntitys(
            "#FFA500", Color.parseColor("#FFA500"), arrayListOf(
                R.mipmap.dog2_rd_1, R.mipmap.dog2_rd_2,
                R.mipmap.dog2_rd_3, R.mipmap.dog2_rd_4, R.mipmap.dog2_rd_5, R.mipmap.dog2_rd_6,
                R.mipmap.dog2_rd_7, R.mipmap.dog2_rd_8, R.mipmap.dog2_rd_9, R.mipmap.dog2_rd_10
            )
        ),
        RunColorEntitys(
            "#FFFF00", Color.parseColor("#FFFF00"), arrayListOf(
                R.mipmap.dog3_rd_1, R.mipmap.dog3_rd_2,
                R.mipmap.dog3_rd_3, R.mipmap.dog3_rd_4, R.mipmap.dog3_rd_5, R.mipmap.dog3_rd_6,
                R.mipmap.dog3_rd_7, R.mipmap.dog3_rd_8, R.mipmap.dog3_rd_9, R.mipmap.dog3_rd_10
            )
        ),
        RunColorEntitys(
            "#00FF00", Color.parseColor("#00FF00"), arrayListOf(
                R.mipmap.dog4_rd_1, R.mipmap.dog4_rd_2,
                R.mipmap.dog4_rd_3, R.mipmap.dog4_rd_4, R.mipmap.dog4_rd_5, R.mipmap.dog4_rd_6,
                R.mipmap.dog4_rd_7, R.mipmap.dog4_rd_8, R.mipmap.dog4_rd_9, R.mipmap.dog4_rd_10
            )
        ),
        RunColorEntitys(
            "#00FFFF", Color.parseColor("#00FFFF"), arrayListOf(
                R.mipmap.dog5_rd_1, R.mipmap.dog5_rd_2,
                R.mipmap.dog5_rd_3, R.mipmap.dog5_rd_4, R.mipmap.dog5_rd_5, R.mipmap.dog5_rd_6,
                R.mipmap.dog5_rd_7, R.mipmap.dog5_rd_8, R.mipmap.dog5_rd_9, R.mipmap.dog5_rd_10
            )
        ),
        RunColorEntitys(
            "#0000FF", Color.parseColor("#0000FF"), arrayListOf(
                R.mipmap.dog6_rd_1, R.mipmap.dog6_rd_2,
                R.mipmap.dog6_rd_3, R.mipmap.dog6_rd_4, R.mipmap.dog6_rd_5, R.mipmap.dog6_rd_6,
                R.mipmap.dog6_rd_7, R.mipmap.dog6_rd_8, R.mipmap.dog6_rd_9, R.mipmap.dog6_rd_10
            )
        ),
        RunColorEntitys(
            "#A020F0", Color.parseColor("#A020F0"), arrayListOf(
                R.mipmap.dog7_rd_1, R.mipmap.dog7_rd_2,
                R.mipmap.dog7_rd_3, R.mipmap.dog7_rd_4, R.mipmap.dog7_rd_5, R.mipmap.dog7_rd_6,
                R.mipmap.dog7_rd_7, R.mipmap.dog7_rd_8, R.mipmap.dog7_rd_9, R.mipmap.dog7_rd_10
            )
        ),
        RunColorEntitys(
            "#FF00FF", Color.parseColor("#FF00FF"), arrayListOf(
                R.mipmap.dog8_rd_1, R.mipmap.dog8_rd_2,
                R.mipmap.dog8_rd_3, R.mipmap.dog8_rd_4, R.mipmap.dog8_rd_5, R.mipmap.dog8_rd_6,
                R.mipmap.dog8_rd_7, R.mipmap.dog8_rd_8, R.mipmap.dog8_rd_9, R.mipmap.dog8_rd_10
            )
        ),
        RunColorEntitys(
            "#80721e", Color.parseColor("#80721e"), arrayListOf(
                R.mipmap.dog9_rd_1, R.mipmap.dog9_rd_2,
                R.mipmap.dog9_rd_3, R.mipmap.dog9_rd_4, R.mipmap.dog9_rd_5, R.mipmap.dog9_rd_6,
                R.mipmap.dog9_rd_7, R.mipmap.dog9_rd_8, R.mipmap.dog9_rd_9, R.mipmap.dog9_rd_10
            )
        ),
        RunColorEntitys(
            "#088273", Color.parseColor("#088273"), arrayListOf(
                R.mipmap.dog10_rd_1, R.mipmap.dog10_rd_2,
                R.mipmap.dog10_rd_3, R.mipmap.dog10_rd_4, R.mipmap.dog10_rd_5, R.mipmap.dog10_rd_6,
                R.mipmap.dog10_rd_7, R.mipmap.dog10_rd_8, R.mipmap.dog10_rd_9, R.mipmap.dog10_rd_10
            )
        ),
        RunColorEntitys(
            "#FFDAB9", Color.parseColor("#FFDAB9"), arrayListOf(
                R.mipmap.dog11_rd_1, R.mipmap.dog11_rd_2,
                R.mipmap.dog11_rd_3, R.mipmap.dog11_rd_4, R.mipmap.dog11_rd_5, R.mipmap.dog11_rd_6,
                R.mipmap.dog11_rd_7, R.mipmap.dog11_rd_8, R.mipmap.dog11_rd_9, R.mipmap.dog11_rd_10
            )
        ),
        RunColorEntitys(
            "#5d1350", Color.parseColor("#5d1350"), arrayListOf(
                R.mipmap.dog12_rd_1, R.mipmap.dog12_rd_2,
                R.mipmap.dog12_rd_3, R.mipmap.dog12_rd_4, R.mipmap.dog12_rd_5, R.mipmap.dog12_rd_6,
                R.mipmap.dog12_rd_7, R.mipmap.dog12_rd_8, R.mipmap.dog12_rd_9, R.mipmap.dog12_rd_10
            )
        ),
        RunColorEntitys(
            "#63B8FF", Color.parseColor("#63B8FF"), arrayListOf(
                R.mipmap.dog13_rd_1, R.mipmap.dog13_rd_2,
                R.mipmap.dog13_rd_3, R.mipmap.dog13_rd_4, R.mipmap.dog13_rd_5, R.mipmap.dog13_rd_6,
                R.mipmap.dog13_rd_7, R.mipmap.dog13_rd_8, R.mipmap.dog13_rd_9, R.mipmap.dog13_rd_10
            )
        ),
        RunColorEntitys(
            "#A52A2A", Color.parseColor("#A52A2A"), arrayListOf(
                R.mipmap.dog14_rd_1, R.mipmap.dog14_rd_2,
                R.mipmap.dog14_rd_3, R.mipmap.dog14_rd_4, R.mipmap.dog14_rd_5, R.mipmap.dog14_rd_6,
                R.mipmap.dog14_rd_7, R.mipmap.dog14_rd_8, R.mipmap.dog14_rd_9, R.mipmap.dog14_rd_10
            )
        ),
        RunColorEntitys(
            "#DB7093", Color.parseColor("#DB7093"), arrayListOf(
                R.mipmap.dog15_rd_1, R.mipmap.dog15_rd_2,
                R.mipmap.dog15_rd_3, R.mipmap.dog15_rd_4, R.mipmap.dog15_rd_5, R.mipmap.dog15_rd_6,
                R.mipmap.dog15_rd_7, R.mipmap.dog15_rd_8, R.mipmap.dog15_rd_9, R.mipmap.dog15_rd_10
            )
        ),
        RunColorEntitys(
            "#7dcfb3", Color.parseColor("#7dcfb3"), arrayListOf(
                R.mipmap.dog16_rd_1, R.mipmap.dog16_rd_2,
                R.mipmap.dog16_rd_3, R.mipmap.dog16_rd_4, R.mipmap.dog16_rd_5, R.mipmap.dog16_rd_6,
                R.mipmap.dog16_rd_7, R.mipmap.dog16_rd_8, R.mipmap.dog16_rd_9, R.mipmap.dog16_rd_10
            )
        ),
        RunColorEntitys(
            "#483D8B", Color.parseColor("#483D8B"), arrayListOf(
                R.mipmap.dog17_rd_1, R.mipmap.dog17_rd_2,
                R.mipmap.dog17_rd_3, R.mipmap.dog17_rd_4, R.mipmap.dog17_rd_5, R.mipmap.dog17_rd_6,
                R.mipmap.dog17_rd_7, R.mipmap.dog17_rd_8, R.mipmap.dog17_rd_9, R.mipmap.dog17_rd_10
            )
        ),
        RunColorEntitys(
            "#4682B4", Color.parseColor("#4682B4"), arrayListOf(
                R.mipmap.dog18_rd_1, R.mipmap.dog18_rd_2,
                R.mipmap.dog18_rd_3, R.mipmap.dog18_rd_4, R.mipmap.dog18_rd_5, R.mipmap.dog18_rd_6,
                R.mipmap.dog18_rd_7, R.mipmap.dog18_rd_8, R.mipmap.dog18_rd_9, R.mipmap.dog18_rd_10
            )
        ),
        RunColorEntitys(
            "#c3d26a", Color.parseColor("#c3d26a"), arrayListOf(
                R.mipmap.dog19_rd_1, R.mipmap.dog19_rd_2,
                R.mipmap.dog19_rd_3, R.mipmap.dog19_rd_4, R.mipmap.dog19_rd_5, R.mipmap.dog19_rd_6,
                R.mipmap.dog19_rd_7, R.mipmap.dog19_rd_8, R.mipmap.dog19_rd_9, R.mipmap.dog19_rd_10
            )
        ),
        RunColorEntitys(
            "#dd275c", Color.parseColor("#dd275c"), arrayListOf(
                R.mipmap.dog20_rd_1, R.mipmap.dog20_rd_2,
                R.mipmap.dog20_rd_3, R.mipmap.dog20_rd_4, R.mipmap.dog20_rd_5, R.mipmap.dog20_rd_6,
                R.mipmap.dog20_rd_7, R.mipmap.dog20_rd_8, R.mipmap.dog20_rd_9, R.mipmap.dog20_rd_10
            )
        )
    )
    // Content of entry 0, used as the starting value before the branches below choose the result.
    var runColorEntity1:RunColorEntitys = RunColorEntitys(
        "#FF0000", Color.parseColor("#FF0000"), arrayListOf(
            R.mipmap.dog1_rd_1, R.mipmap.dog1_rd_2,
            R.mipmap.dog1_rd_3, R.mipmap.dog1_rd_4, R.mipmap.dog1_rd_5, R.mipmap.dog1_rd_6,
            R.mipmap.dog1_rd_7, R.mipmap.dog1_rd_8, R.mipmap.dog1_rd_9, R.mipmap.dog1_rd_10
        )
    )
    // Same two-pass pattern as the other direction lookups: a none() check, then a forEach to find
    // the equal entry.
    if (runColorEntity.none { it.menuColor == fontColor }){
        // Entry 0 supplies the fallback, dog1_rd frames.
        runColorEntity1 = runColorEntity[0]
    }else{
        // The scan assigns for every equal entry; with distinct palette Ints only one assignment
        // occurs.
        runColorEntity.forEach {
            if (it.menuColor == fontColor) {
                // Example: a fontColor equal to Color.parseColor("#63B8FF") selects the 13th entry
                // and its dog13_rd list.
                runColorEntity1 = it
            }
        }
    }
    // Ten ids in frame order for the selected color.
    return runColorEntity1.menuIcon
}

/**
 * Frames for the getHistoryResIcons band [157.5, 202.5), e.g. course 180f or 540f. #DB7093, the
 * 15th palette color, returns dog15_run_d_1 through dog15_run_d_10; any other Int returns the
 * dog1_run_d set.
 */
internal fun getRunDIcom(fontColor: Int): ArrayList<Int> {
    // Table of 20 entries, dogN_run_d_k with N in palette order and k in frame order, rebuilt on
    // each call.
    val runColorEntity: ArrayList<RunColorEntitys> = arrayListOf(
        RunColorEntitys(
            "#FF0000", Color.parseColor("#FF0000"), arrayListOf(
                R.mipmap.dog1_run_d_1, R.mipmap.dog1_run_d_2,
                R.mipmap.dog1_run_d_3, R.mipmap.dog1_run_d_4, R.mipmap.dog1_run_d_5, R.mipmap.dog1_run_d_6,
                R.mipmap.dog1_run_d_7, R.mipmap.dog1_run_d_8, R.mipmap.dog1_run_d_9, R.mipmap.dog1_run_d_10
            )
        ),
        RunColorEntitys(
            "#FFA500", Color.parseColor("#FFA500"), arrayListOf(
                R.mipmap.dog2_run_d_1, R.mipmap.dog2_run_d_2,
                R.mipmap.dog2_run_d_3, R.mipmap.dog2_run_d_4, R.mipmap.dog2_run_d_5, R.mipmap.dog2_run_d_6,
                R.mipmap.dog2_run_d_7, R.mipmap.dog2_run_d_8, R.mipmap.dog2_run_d_9, R.mipmap.dog2_run_d_10
            )
        ),
        RunColorEntitys(
            "#FFFF00", Color.parseColor("#FFFF00"), arrayListOf(
                R.mipmap.dog3_run_d_1, R.mipmap.dog3_run_d_2,
                R.mipmap.dog3_run_d_3, R.mipmap.dog3_run_d_4, R.mipmap.dog3_run_d_5, R.mipmap.dog3_run_d_6,
                R.mipmap.dog3_run_d_7, R.mipmap.dog3_run_d_8, R.mipmap.dog3_run_d_9, R.mipmap.dog3_run_d_10
            )
        ),
        RunColorEntitys(
            "#00FF00", Color.parseColor("#00FF00"), arrayListOf(
                R.mipmap.dog4_run_d_1, R.mipmap.dog4_run_d_2,
                R.mipmap.dog4_run_d_3, R.mipmap.dog4_run_d_4, R.mipmap.dog4_run_d_5, R.mipmap.dog4_run_d_6,
                R.mipmap.dog4_run_d_7, R.mipmap.dog4_run_d_8, R.mipmap.dog4_run_d_9, R.mipmap.dog4_run_d_10
            )
        ),
        RunColorEntitys(
            "#00FFFF", Color.parseColor("#00FFFF"), arrayListOf(
                R.mipmap.dog5_run_d_1, R.mipmap.dog5_run_d_2,
                R.mipmap.dog5_run_d_3, R.mipmap.dog5_run_d_4, R.mipmap.dog5_run_d_5, R.mipmap.dog5_run_d_6,
                R.mipmap.dog5_run_d_7, R.mipmap.dog5_run_d_8, R.mipmap.dog5_run_d_9, R.mipmap.dog5_run_d_10
            )
        ),
        RunColorEntitys(
            "#0000FF", Color.parseColor("#0000FF"), arrayListOf(
                R.mipmap.dog6_run_d_1, R.mipmap.dog6_run_d_2,
                R.mipmap.dog6_run_d_3, R.mipmap.dog6_run_d_4, R.mipmap.dog6_run_d_5, R.mipmap.dog6_run_d_6,
                R.mipmap.dog6_run_d_7, R.mipmap.dog6_run_d_8, R.mipmap.dog6_run_d_9, R.mipmap.dog6_run_d_10
            )
        ),
        RunColorEntitys(
            "#A020F0", Color.parseColor("#A020F0"), arrayListOf(
                R.mipmap.dog7_run_d_1, R.mipmap.dog7_run_d_2,
                R.mipmap.dog7_run_d_3, R.mipmap.dog7_run_d_4, R.mipmap.dog7_run_d_5, R.mipmap.dog7_run_d_6,
                R.mipmap.dog7_run_d_7, R.mipmap.dog7_run_d_8, R.mipmap.dog7_run_d_9, R.mipmap.dog7_run_d_10
            )
        ),
        RunColorEntitys(
            "#FF00FF", Color.parseColor("#FF00FF"), arrayListOf(
                R.mipmap.dog8_run_d_1, R.mipmap.dog8_run_d_2,
                R.mipmap.dog8_run_d_3, R.mipmap.dog8_run_d_4, R.mipmap.dog8_run_d_5, R.mipmap.dog8_run_d_6,
                R.mipmap.dog8_run_d_7, R.mipmap.dog8_run_d_8, R.mipmap.dog8_run_d_9, R.mipmap.dog8_run_d_10
            )
        ),
        RunColorEntitys(
            "#80721e", Color.parseColor("#80721e"), arrayListOf(
                R.mipmap.dog9_run_d_1, R.mipmap.dog9_run_d_2,
                R.mipmap.dog9_run_d_3, R.mipmap.dog9_run_d_4, R.mipmap.dog9_run_d_5, R.mipmap.dog9_run_d_6,
                R.mipmap.dog9_run_d_7, R.mipmap.dog9_run_d_8, R.mipmap.dog9_run_d_9, R.mipmap.dog9_run_d_10
            )
        ),
        RunColorEntitys(
            "#088273", Color.parseColor("#088273"), arrayListOf(
                R.mipmap.dog10_run_d_1, R.mipmap.dog10_run_d_2,
                R.mipmap.dog10_run_d_3, R.mipmap.dog10_run_d_4, R.mipmap.dog10_run_d_5, R.mipmap.dog10_run_d_6,
                R.mipmap.dog10_run_d_7, R.mipmap.dog10_run_d_8, R.mipmap.dog10_run_d_9, R.mipmap.dog10_run_d_10
            )
        ),
        RunColorEntitys(
            "#FFDAB9", Color.parseColor("#FFDAB9"), arrayListOf(
                R.mipmap.dog11_run_d_1, R.mipmap.dog11_run_d_2,
                R.mipmap.dog11_run_d_3, R.mipmap.dog11_run_d_4, R.mipmap.dog11_run_d_5, R.mipmap.dog11_run_d_6,
                R.mipmap.dog11_run_d_7, R.mipmap.dog11_run_d_8, R.mipmap.dog11_run_d_9, R.mipmap.dog11_run_d_10
            )
        ),
        RunColorEntitys(
            "#5d1350", Color.parseColor("#5d1350"), arrayListOf(
                R.mipmap.dog12_run_d_1, R.mipmap.dog12_run_d_2,
                R.mipmap.dog12_run_d_3, R.mipmap.dog12_run_d_4, R.mipmap.dog12_run_d_5, R.mipmap.dog12_run_d_6,
                R.mipmap.dog12_run_d_7, R.mipmap.dog12_run_d_8, R.mipmap.dog12_run_d_9, R.mipmap.dog12_run_d_10
            )
        ),
        RunColorEntitys(
            "#63B8FF", Color.parseColor("#63B8FF"), arrayListOf(
                R.mipmap.dog13_run_d_1, R.mipmap.dog13_run_d_2,
                R.mipmap.dog13_run_d_3, R.mipmap.dog13_run_d_4, R.mipmap.dog13_run_d_5, R.mipmap.dog13_run_d_6,
                R.mipmap.dog13_run_d_7, R.mipmap.dog13_run_d_8, R.mipmap.dog13_run_d_9, R.mipmap.dog13_run_d_10
            )
        ),
        RunColorEntitys(
            "#A52A2A", Color.parseColor("#A52A2A"), arrayListOf(
                R.mipmap.dog14_run_d_1, R.mipmap.dog14_run_d_2,
                R.mipmap.dog14_run_d_3, R.mipmap.dog14_run_d_4, R.mipmap.dog14_run_d_5, R.mipmap.dog14_run_d_6,
                R.mipmap.dog14_run_d_7, R.mipmap.dog14_run_d_8, R.mipmap.dog14_run_d_9, R.mipmap.dog14_run_d_10
            )
        ),
        RunColorEntitys(
            "#DB7093", Color.parseColor("#DB7093"), arrayListOf(
                R.mipmap.dog15_run_d_1, R.mipmap.dog15_run_d_2,
                R.mipmap.dog15_run_d_3, R.mipmap.dog15_run_d_4, R.mipmap.dog15_run_d_5, R.mipmap.dog15_run_d_6,
                R.mipmap.dog15_run_d_7, R.mipmap.dog15_run_d_8, R.mipmap.dog15_run_d_9, R.mipmap.dog15_run_d_10
            )
        ),
        RunColorEntitys(
            "#7dcfb3", Color.parseColor("#7dcfb3"), arrayListOf(
                R.mipmap.dog16_run_d_1, R.mipmap.dog16_run_d_2,
                R.mipmap.dog16_run_d_3, R.mipmap.dog16_run_d_4, R.mipmap.dog16_run_d_5, R.mipmap.dog16_run_d_6,
                R.mipmap.dog16_run_d_7, R.mipmap.dog16_run_d_8, R.mipmap.dog16_run_d_9, R.mipmap.dog16_run_d_10
            )
        ),
        RunColorEntitys(
            "#483D8B", Color.parseColor("#483D8B"), arrayListOf(
                R.mipmap.dog17_run_d_1, R.mipmap.dog17_run_d_2,
                R.mipmap.dog17_run_d_3, R.mipmap.dog17_run_d_4, R.mipmap.dog17_run_d_5, R.mipmap.dog17_run_d_6,
                R.mipmap.dog17_run_d_7, R.mipmap.dog17_run_d_8, R.mipmap.dog17_run_d_9, R.mipmap.dog17_run_d_10
            )
        ),
        RunColorEntitys(
            "#4682B4", Color.parseColor("#4682B4"), arrayListOf(
                R.mipmap.dog18_run_d_1, R.mipmap.dog18_run_d_2,
                R.mipmap.dog18_run_d_3, R.mipmap.dog18_run_d_4, R.mipmap.dog18_run_d_5, R.mipmap.dog18_run_d_6,
                R.mipmap.dog18_run_d_7, R.mipmap.dog18_run_d_8, R.mipmap.dog18_run_d_9, R.mipmap.dog18_run_d_10
            )
        ),
        RunColorEntitys(
            "#c3d26a", Color.parseColor("#c3d26a"), arrayListOf(
                R.mipmap.dog19_run_d_1, R.mipmap.dog19_run_d_2,
                R.mipmap.dog19_run_d_3, R.mipmap.dog19_run_d_4, R.mipmap.dog19_run_d_5, R.mipmap.dog19_run_d_6,
                R.mipmap.dog19_run_d_7, R.mipmap.dog19_run_d_8, R.mipmap.dog19_run_d_9, R.mipmap.dog19_run_d_10
            )
        ),
        RunColorEntitys(
            "#dd275c", Color.parseColor("#dd275c"), arrayListOf(
                R.mipmap.dog20_run_d_1, R.mipmap.dog20_run_d_2,
                R.mipmap.dog20_run_d_3, R.mipmap.dog20_run_d_4, R.mipmap.dog20_run_d_5, R.mipmap.dog20_run_d_6,
                R.mipmap.dog20_run_d_7, R.mipmap.dog20_run_d_8, R.mipmap.dog20_run_d_9, R.mipmap.dog20_run_d_10
            )
        )
    )
    // Initial value with entry 0's content, replaced by one of the branches below.
    var runColorEntity1:RunColorEntitys = RunColorEntitys(
        "#FF0000", Color.parseColor("#FF0000"), arrayListOf(
            R.mipmap.dog1_run_d_1, R.mipmap.dog1_run_d_2,
            R.mipmap.dog1_run_d_3, R.mipmap.dog1_run_d_4, R.mipmap.dog1_run_d_5, R.mipmap.dog1_run_d_6,
            R.mipmap.dog1_run_d_7, R.mipmap.dog1_run_d_8, R.mipmap.dog1_run_d_9, R.mipmap.dog1_run_d_10
        )
    )
    // Fails for every Int that is not one of the 20 opaque palette colors, sending the call to the
    // fallback branch.
    if (runColorEntity.none { it.menuColor == fontColor }){
        // Fallback to the first entry's dog1_run_d frames.
        runColorEntity1 = runColorEntity[0]
    }else{
        // Finds the entry equal to fontColor; no early exit, so all 20 entries are compared.
        runColorEntity.forEach {
            if (it.menuColor == fontColor) {
                // Example: Color.parseColor("#DB7093") equals only the 15th entry, so its
                // dog15_run_d list is kept.
                runColorEntity1 = it
            }
        }
    }
    // Returns the ten frame ids of the chosen entry.
    return runColorEntity1.menuIcon
}

// Picks the running frames for the compass sector (45° each) the heading falls in
fun getHistoryResIcons(course: Float,fontColor: Int): ArrayList<Int> {
    // Kotlin's % on Float keeps the sign of the dividend, so the remainder lies in (-360, 360):
    // 725f gives 5f, 360f gives 0f, and -30f stays -30f. Negative headings are not wrapped into
    // [0, 360); like NaN, they fail every range test below and end in the final else.
    val doubleCourse = course%360
    // The first band wraps around zero: [337.5, 360) or (0, 22.5). Its lower part is strictly
    // above 0, so a remainder of exactly 0 (course 0, 360, 720, ...) skips this branch and,
    // failing all later ranges, reaches the final else. Examples: 350f and 10f go here, 0f does
    // not.
    return if (doubleCourse>=337.5 || (doubleCourse>0f && doubleCourse<22.5)){
        // fontColor is forwarded untouched; the color lookup and its #FF0000 fallback happen
        // inside the chosen function, so this function never fails on an unknown color.
        getRunTIcom(fontColor)
    }else if (doubleCourse>=22.5 && doubleCourse<67.5){
        // Example: course 45f or 405f lands here.
        getRunRtIcom(fontColor)
    }else if (doubleCourse>=67.5 && doubleCourse<112.5){
        // Example: 90f lands here; the same function also serves the final else.
        getRunRIcom(fontColor)
    }else if (doubleCourse>=112.5 && doubleCourse<157.5){
        // Example: 135f lands here.
        getRunRdIcom(fontColor)
    }else if (doubleCourse>=157.5 && doubleCourse<202.5){
        // Example: 180f lands here.
        getRunDIcom(fontColor)
    }else if (doubleCourse>=202.5 && doubleCourse<247.5){
        // Example: 225f lands here.
        getRunLdIcom(fontColor)
    }else if (doubleCourse>=247.5 && doubleCourse<292.5){
        // Example: 270f lands here.
        getRunLIcom(fontColor)
    }else if (doubleCourse>=292.5 && doubleCourse<337.5){
        // Example: 315f lands here; getRunLtIcom is the one direction lookup with public
        // visibility.
        getRunLtIcom(fontColor)
    }else{
        // Reached when the remainder is exactly 0, negative (e.g. -30f) or NaN, since every
        // comparison with NaN is false; these all draw with the getRunRIcom frames.
        getRunRIcom(fontColor)
    }
}

/**
 * Returns the 20 palette colors as packed ARGB Ints, fully opaque since each string is #RRGGBB.
 * Values and order match every table in the icon lookups, so index i here pairs with table index
 * i, with ic_stand_(i+1) and with the dog(i+1) frame sets: index 3, #00FF00, pairs with ic_stand_4
 * and the dog4 frames.
 */
fun getTrajectoryColor(): ArrayList<Int> {
    // A new list per call. A color added here without a matching entry in each table would get the
    // ic_stand_1 icon and the dog1 frames from the lookups' fallback.
    return arrayListOf(
        Color.parseColor("#FF0000"),Color.parseColor("#FFA500"),Color.parseColor("#FFFF00"),Color.parseColor("#00FF00"),Color.parseColor("#00FFFF"),
        Color.parseColor("#0000FF"),Color.parseColor("#A020F0"),Color.parseColor("#FF00FF"),Color.parseColor("#80721e"),Color.parseColor("#088273"),
        Color.parseColor("#FFDAB9"),Color.parseColor("#5d1350"),Color.parseColor("#63B8FF"),Color.parseColor("#A52A2A"),Color.parseColor("#DB7093"),
        Color.parseColor("#7dcfb3"),Color.parseColor("#483D8B"),Color.parseColor("#4682B4"),Color.parseColor("#c3d26a"),Color.parseColor("#dd275c")
    )
}

/**
 * Six point icon ids in a fixed order. getMarkerColor also handles map_marker, which this list
 * does not include.
 */
fun getMarkerIcom(): ArrayList<Int> {
    // A new list on every call, so a caller may index or change it freely; positions 0 to 5 stay
    // stable only while this literal keeps its order.
    return arrayListOf(
        R.mipmap.base_point,    R.mipmap.car_point, R.mipmap.meeting_point,
        R.mipmap.prey_point,    R.mipmap.restaurant_point, R.mipmap.other_point
    )
}

/**
 * Maps an icon resource id to the color drawn with it, by Int equality of resource ids.
 * meeting_point and prey_point share #90338C, so the color alone cannot tell those two apart;
 * other_point and any id not listed get the else color #009E35.
 */
fun getMarkerColor(icon: Int):Int{
    // Branches are tested top to bottom and the first equal id decides the color.
    return when(icon){
        R.mipmap.base_point -> Color.parseColor("#83422D")
        R.mipmap.car_point -> Color.parseColor("#065AB0")
        R.mipmap.meeting_point -> Color.parseColor("#90338C")
        R.mipmap.prey_point -> Color.parseColor("#90338C")
        R.mipmap.restaurant_point -> Color.parseColor("#D76200")
        // An id outside getMarkerIcom's six that still has a color of its own here.
        R.mipmap.map_marker -> Color.parseColor("#FF0000")
        else -> Color.parseColor("#009E35")
    }
}
