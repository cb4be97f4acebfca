/*
 * Wraps one ObjectBox store in a singleton so callers can read, query, write and delete entities
 * just by passing their class. init must run before any other call, because it sets the lateinit
 * context and store that every method reaches, mostly through getBox. Property lookups choose the
 * comparison from the runtime type of the value, and deleteOldData prunes JPosition rows by age
 * and source type.
 */
package com.tellavik.bigdevice.box

import android.content.Context
import android.os.Environment
import androidx.annotation.NonNull
import com.tellavik.bigdevice.R
import com.tellavik.bigdevice.const_.Const
import com.tellavik.bigdevice.entity.BigDevice
import com.tellavik.bigdevice.entity.JPosition
import com.tellavik.bigdevice.entity.JPosition_
import com.tellavik.bigdevice.entity.MyObjectBox
import com.tellavik.bigdevice.ktx.removeFromBox
import io.objectbox.Box
import io.objectbox.BoxStore
import io.objectbox.Property
import io.objectbox.query.QueryBuilder
import java.util.Calendar
import java.util.concurrent.TimeUnit

object BoxManager {

    lateinit var  mContext:Context
    lateinit var boxStore: BoxStore

    @JvmStatic
    fun <T> getEntity(@NonNull clazz: Class<T>): List<T> {
        // Copies every stored object into a new mutable list, so callers may change the result
        // without touching the box.
        val list = arrayListOf<T>()
        list.addAll(getBox(clazz).all)
        return list
    }

    fun init(context: Context){
        mContext = context
        // Up to 512 concurrent read transactions are allowed on this store.
        boxStore = MyObjectBox.builder()
                .maxReaders(512)
                .androidContext(context.applicationContext)
                .build()
    }

    fun getInnerSDCardPath(): String {
        return Environment.getExternalStorageDirectory().path
    }


    fun <T> getUniqueEntity(@NonNull clazz: Class<T>,
                            property: Property<T>,
                            @NonNull value: Any): T? {
        val queryBuilder: QueryBuilder<T> = getBox(clazz).query()
        // An Int or any type other than Boolean, Long or String yields null rather than a query,
        // so numeric values must be passed as Long; string matches ignore case.
        return when (value) {
            is Boolean ->
                queryBuilder.equal(property, value).build().findUnique()
            is Long ->
                queryBuilder.equal(property, value).build().findUnique()
            is String ->
                queryBuilder.equal(property, value, QueryBuilder.StringOrder.CASE_INSENSITIVE)
                        .build().findUnique()
            else -> null
        }
    }

    fun <T> getEntity(@NonNull clazz: Class<T>,
                      property: Property<T>,
                      @NonNull value: Any): List<T> {
        val queryBuilder: QueryBuilder<T> = getBox(clazz).query()
        // Same type dispatch as getUniqueEntity, but returns all matches, and an empty list for an
        // unsupported value type such as Int.
        return when (value) {
            is Boolean ->
                queryBuilder.equal(property, value).build().find()
            is Long ->
                queryBuilder.equal(property, value).build().find()
            is Long ->
                queryBuilder.equal(property, value as Long).build().find()
            is String ->
                queryBuilder.equal(property, value, QueryBuilder.StringOrder.CASE_INSENSITIVE)
                        .build().find()
            else -> arrayListOf<T>()
        }
    }

    fun <T>getEntityCount(@NonNull entityClass: Class<T>): Long {
        return getBox(entityClass).count()
    }


    /**
     * 增、改
     */
    fun <T> putEntity(@NonNull clazz: Class<T>, @NonNull entity: T): Long {
        // Returns the object's id; ObjectBox inserts when the id is 0 and updates otherwise.
        return getBox(clazz).put(entity)
    }

    /**
     * 增、改
     */
    fun <T> putEntity(@NonNull clazz: Class<T>, @NonNull entities: List<T>) {
        getBox(clazz).put(entities)
    }

    /**
     * 删
     */
    fun <T> removeEntity(@NonNull clazz: Class<T>,
                         @NonNull entity: T
    ) {
        getBox(clazz).remove(entity)
    }

    /**
     * 获取 box
     */
    fun <T> getBox(@NonNull clazz: Class<T>): Box<T> {
        return boxStore.boxFor(clazz)
    }

    /**
     * 清空
     */
    fun clearBox() {
        // Deletes the objects of every entity type in the store, not just one box.
        boxStore.removeAllObjects()
    }

    /*
        * 删除指定天数前的点迹（导入的轨迹除外），默认15天前的
        * */
    fun deleteOldData(days :Long = 15) {
        // With the default 15 days, the cutoff is now minus 1,296,000,000 ms.
        var deadlineTime = Calendar.getInstance().timeInMillis- TimeUnit.DAYS.toMillis(days)
        // Selects rows older than the cutoff whose sourceType differs, ignoring case, from the
        // import_traject string resource, so mContext must already be set.
        var data = boxStore?.boxFor(JPosition::class.java)
                ?.query()
                ?.less(JPosition_.updateTime,deadlineTime)
                ?.notEqual(JPosition_.sourceType, mContext.getString(R.string.import_traject),
                        QueryBuilder.StringOrder.CASE_INSENSITIVE)
                ?.build()?.find()
        data?.let {
            boxStore?.boxFor(JPosition::class.java)?.remove(data)
        }
    }

    fun deleteAllData() {
        for(device:BigDevice in Const.bigDevices){
            device.removeFromBox()
        }

    }
}
