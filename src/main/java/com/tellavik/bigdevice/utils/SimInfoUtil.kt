/*
 * Reads a SIM serial string in three separate ways. The first uses TelephonyManager after a
 * READ_PHONE_STATE check. The second uses reflection on hidden telephony methods. The third sends
 * a command to the /dev/ttyUSB2 device and parses the reply. The functions share no state and none
 * of them calls another, and each returns an empty string when its path fails in a way it catches.
 */
package com.tellavik.bigdevice.utils

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.telephony.TelephonyManager
import androidx.core.app.ActivityCompat
import com.tellavik.common.utils.LogUtil
import java.io.FileNotFoundException
import java.io.IOException
import java.io.RandomAccessFile
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

/**
 * 获取sim卡的序列号
 */
@SuppressLint("MissingPermission", "HardwareIds")
fun getIccid(context: Context): String {
    // Without READ_PHONE_STATE the function logs and returns "" instead of reading
    // simSerialNumber; a null serial also becomes "".
    if (ActivityCompat.checkSelfPermission(
            context,
            Manifest.permission.READ_PHONE_STATE
        ) != PackageManager.PERMISSION_GRANTED
    ) {
        LogUtil.d("cardBean", "getIccidgetIccid===")
        return ""
    }
    val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    return tm.simSerialNumber ?: ""
}

fun getIccid1(context: Context): String {
    val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    try {
        // Walks hidden members by reflection: getSubscriberInfo on the TelephonyManager, then
        // getPhone(0) on its result, then getFullIccSerialNumber on that phone object. Only the
        // three reflection exceptions below are caught and turned into ""; a null from invoke
        // fails at !! and goes up to the caller.
        val method: Method = tm.javaClass.getDeclaredMethod("getSubscriberInfo")
        //设置方法可访问
        method.apply { isAccessible = true }
        //得到iPhoneSubInfo对象
        val iPhoneSubInfo = method.invoke(tm)
        //得到iPhoneSubInfo对象所在的类
        val iPhoneSubInfoClass = iPhoneSubInfo!!.javaClass
        //得到getPhone方法
        val getPhone = iPhoneSubInfoClass.getDeclaredMethod("getPhone", Int::class.java)
        //设置方法可访问
        getPhone.apply { isAccessible = true }
        //执行 getPhone 方法
        val phone = getPhone.invoke(iPhoneSubInfo, 0)
        //执行 getFullIccSerialNumber 方法
        val getFullIccSerialNumber = phone!!.javaClass.getMethod("getFullIccSerialNumber")
        return getFullIccSerialNumber.invoke(phone) as String
    } catch (e: NoSuchMethodException) {
        e.printStackTrace()
    } catch (e: IllegalAccessException) {
        e.printStackTrace()
    } catch (e: InvocationTargetException) {
        e.printStackTrace()
    }
    return ""
}

fun getICCID(): String {
    try {
        // The read-write handle sends the command text, and a second read-only handle on the same
        // device collects the reply.
        RandomAccessFile("/dev/ttyUSB2", "rw").let {
            val command = "at+qccid\r\n"
            it.writeBytes(command)
            var len = 0
            val bbuf = ByteArray(1024)
            try {
                val rafile = RandomAccessFile("/dev/ttyUSB2", "r")
                // 一直读取，直到读到数据为止
                do {
                    // read returns -1 at end of stream, so the loop calls it again until bytes
                    // arrive; len is then the number of bytes in the reply.
                    len = rafile.read(bbuf)
                } while (len == -1)
                rafile.close()
                val getICCIDForzte = String(bbuf).substring(0, len)
                LogUtil.d("getICCID：", getICCIDForzte)
                // Takes the 21 characters after the first ':'. With no ':' indexOf is -1, so the
                // slice is the first 21 characters.
                val getICCID = getICCIDForzte.substring(
                    getICCIDForzte.indexOf(":") + 1,
                    getICCIDForzte.indexOf(":") + 22
                )
                LogUtil.d("getICCID:", getICCID)
                return getICCID
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    } catch (e: FileNotFoundException) {
        e.printStackTrace()
    } catch (e: IOException) {
        e.printStackTrace()
    }
    // I/O failures on either handle end up here and give "".
    return ""
}
