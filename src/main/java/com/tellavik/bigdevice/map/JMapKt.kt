/*
 * Top-level helpers for offline map tiles and a few global map settings. A cache root is chosen by
 * preferring a "cache" folder at the root of the second external volume and otherwise falling back
 * to an app SD directory. Tiles live at <cache>/<area>/<z>/<x>_<y>.png. getMapFile1 builds the
 * write path for a named area, while getMapFile2 and getMapTileURL search every area folder for a
 * tile that already exists. The directory is resolved again, with mkdirs, on every call.
 */
package com.tellavik.bigdevice.map

import com.tellavik.common.ktx.getStringBySp
import android.content.Context
import android.os.storage.StorageManager
import com.tellavik.common.Common
import com.tellavik.common.ktx.openSdDir
import com.tellavik.common.utils.LogUtil
import java.io.File
import java.lang.reflect.Array
import java.lang.reflect.InvocationTargetException
import java.net.MalformedURLException
import java.net.URL

/**
 * Returns null when no area folder holds the tile; otherwise it returns a file: URL to the local
 * PNG.
 */
@Throws(MalformedURLException::class)
fun getMapTileURL(x: Int, y: Int, z: Int): URL? {
    // 本地缓存瓦片文件的 URL
    val mapFile2 = getMapFile2(x, y, z)
    return mapFile2?.toURL()
}

/**
 * The first read stores the locale language, and later reads return that stored value, so a later
 * locale change is not seen unless the property is reassigned. Inside the getter, getZhOrEs()
 * resolves to the function at the end of this file, not to this property.
 */
var getZhOrEs: String = ""
    get() {
        if (field.isEmpty()) {
            field = getZhOrEs()
        }
        return field
    }

var isLoadOnlineMap: Boolean = true

// The preference TILE_URL points the online Google layer at another server.
internal val tileUrl get() = getStringBySp("TILE_URL", "http://mt2.google.cn/vt/")!!

private fun getStoragePath(mContext: Context, isRemovable: Boolean): String? {
    //使用getSystemService(String)检索一个StorageManager用于访问系统存储功能。
    val mStorageManager = mContext.getSystemService(Context.STORAGE_SERVICE) as StorageManager
    try {
        val storageVolumeClazz = Class.forName("android.os.storage.StorageVolume")
        //通过反射调用获取内置存储和外置sd卡的路径
        val getVolumeList = mStorageManager.javaClass.getMethod("getVolumeList")
        val getPath = storageVolumeClazz.getMethod("getPath")
        val isRemovableMethod = storageVolumeClazz.getMethod("isRemovable")
        val result = getVolumeList.invoke(mStorageManager)
        var index: Int? = null
        for (i in 0 until Array.getLength(result)) {
            val storageVolumeElement = Array.get(result, i)
            val path = getPath.invoke(storageVolumeElement) as String
            val isRemovableResult = isRemovableMethod.invoke(storageVolumeElement) as Boolean
            if (isRemovable == isRemovableResult) {
                index = i
                break
            }
        }
        // 这里返回数组object的真实的sd卡路径
        return index?.let { getPath.invoke(Array.get(result, it)) as String }
    } catch (e: Exception) {
        if (e is ClassNotFoundException ||
            e is NoSuchMethodException ||
            e is IllegalAccessException ||
            e is InvocationTargetException
        ) {
            e.printStackTrace()
        }
    }
    return null
}

/**
 * Keeps the first three "/"-separated segments. For example,
 * "/storage/ABCD-1234/Android/data/pkg/files" splits into ["", "storage", "ABCD-1234", ...] and
 * joins back to "/storage/ABCD-1234". Any path outside /storage/ gives null.
 */
fun extractSDRootPath(fullPath: String): String? {
    var fullPath: String? = fullPath

    // 确保路径以 "/storage/" 开头
    if (!fullPath!!.startsWith("/storage/")) return null

    val parts: MutableList<String> = fullPath.split("/").toMutableList()

    // 取前 3 段，即 `/storage/<UUID>`
    fullPath = parts.take(3).joinToString("/")
    return fullPath
}

/**
 * Index 1 of getExternalFilesDirs is the second volume. With only one volume the fixed fallback
 * path is tried, and if mkdirs still leaves nothing there the app SD directory under "bigdevice"
 * is used instead.
 */
fun getMapDir(): File {
    val externalFilesDirs = Common.context.getExternalFilesDirs(null)
    val sdPathFromApp = if (externalFilesDirs.size >= 2) {
        extractSDRootPath(externalFilesDirs[1].path)
    } else {
        null
    }
    var file = File(sdPathFromApp ?: "/mnt/media_rw/sdcard1", "cache").apply {
        mkdirs()
    }
    if (!file.exists()) {
        file = File(
            Common.context.openSdDir("bigdevice"), "cache"
        ).apply {
            mkdirs()
        }

    }

    return file
}

/**
 * 获取地图缓存目录及其来源信息
 * @return Pair<File, String> - Pair的第一个元素是地图缓存目录，第二个元素是来源标识（"0"表示内部存储，"1"表示外部SD卡）
 */
fun getMapDirWithSource(): Pair<File, String> {
    val externalFilesDirs = Common.context.getExternalFilesDirs(null)
    val sdPathFromApp = if (externalFilesDirs.size >= 2) {
        extractSDRootPath(externalFilesDirs[1].path)
    } else {
        null
    }
    
    var file = File(sdPathFromApp ?: "/mnt/media_rw/sdcard1", "cache").apply {
        mkdirs()
    }
    
    var source = "1" // 默认为外部SD卡
    
    if (!file.exists()) {
        file = File(
            Common.context.openSdDir("bigdevice"), "cache"
        ).apply {
            mkdirs()
        }
        // 判断是否是内部存储
        source = if (isInternalStorage(file)) "0" else "1"
    }
    
    LogUtil.d("getMapDirWithSource", "地图目录: ${file.absolutePath}, 来源: $source")
    return Pair(file, source)
}

/**
 * 获取所有地图缓存目录及其来源信息
 * @return List<Pair<File, String>> - Pair的第一个元素是地图缓存目录，第二个元素是来源标识
 */
fun getMapDirsWithSource(): List<Pair<File, String>> {
    val result = mutableListOf<Pair<File, String>>()
    val externalFilesDirs = Common.context.getExternalFilesDirs(null)
    val sdPathFromApp = if (externalFilesDirs.size >= 2) {
        extractSDRootPath(externalFilesDirs[1].path)
    } else {
        null
    }
    
    // 添加外部SD卡目录
    val externalFile = File(sdPathFromApp ?: "/mnt/media_rw/sdcard1", "cache")
    if (externalFile.exists() || externalFile.mkdirs()) {
        result.add(Pair(externalFile, "1"))
    }
    
    // 添加内部存储目录
    val internalFile = File(Common.context.openSdDir("bigdevice"), "cache")
    if (internalFile.exists() || internalFile.mkdirs()) {
        // 检查外部SD卡和内部存储是否是同一个目录
        if (!result.any { it.first.absolutePath == internalFile.absolutePath }) {
            result.add(Pair(internalFile, if (isInternalStorage(internalFile)) "0" else "1"))
        }
    }
    
    return result
}

/**
 * 判断目录是否在内部存储上
 */
private fun isInternalStorage(dir: File): Boolean {
    // The last prefix is the app's external files path cut before "/Android". For example,
    // "/storage/emulated/0/Android/data/pkg/files" yields "/storage/emulated/0"; a path without
    // "/Android" is used whole.
    val internalDir = Common.context.getExternalFilesDir(null)?.absolutePath ?: return false
    return dir.absolutePath.startsWith("/storage/emulated/0") || 
           dir.absolutePath.startsWith("/data/user/0") ||
           dir.absolutePath.startsWith(internalDir.split("/Android")[0])
}

/**
 * 图片返回
 */
fun getMapFile2(x: Int, y: Int, z: Int): File? {
    val mapDir = getMapDir()
    return mapDir.listFiles()?.firstNotNullOfOrNull {
        File(it, "${z}").run {
            val mapFile = File(this, "${x}_${y}.png")
            if (!mapFile.exists()) null else mapFile
        }
    }
}

/**
 * Creates the area and zoom folders but not the PNG itself, so the caller can write the tile
 * straight to the returned file.
 */
fun getMapFile1(areaDir: String, x: Int, y: Int, z: Int): File {
    val mapDir = getMapDir().let {
        File(it, areaDir)
    }
    val zoomFile = File(mapDir, "${z}").apply {
        mkdirs()
    }
    val mapFile = File(zoomFile, "${x}_${y}.png")
    return mapFile
}

/**
 * Returns the language code of the configuration's primary locale, such as "en".
 */
fun getZhOrEs() = Common.context.resources.configuration.locale.language
