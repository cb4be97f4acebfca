package com.tellavik.bigdevice.entity

import io.objectbox.BoxStore
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import io.objectbox.relation.ToMany
import java.io.Serializable

/**
 * @Package com.tellavik.bigdevice.entity
 * @class FenceEntity
 * @Description围栏实体类
 */
@Entity
data class FenceEntity(
    var name : String = "",// 围栏名字
    var isOpenFence : Boolean = true,// 是否打开围栏提醒 默认true(开启)
    var isOpenVibration : Boolean = false,// 默认关闭震动
    var fontColor:Int = 0,// 文字颜色
    var uid : Long = System.currentTimeMillis(),// 唯一标识；毫秒数
    @Id
    var id : Long = 0
) : Serializable {
    /**
     * Declared in the body rather than the constructor, so equals, hashCode and copy ignore these
     * positions; ObjectBox fills them through the relation when the fence is read.
     */
    @JvmField
    var positions : ToMany<Position> = ToMany(this, FenceEntity_.positions)

    // The store that ObjectBox attaches when it reads or writes the fence, for the positions relation.
    @JvmField
    @Transient
    var __boxStore: BoxStore? = null
}
