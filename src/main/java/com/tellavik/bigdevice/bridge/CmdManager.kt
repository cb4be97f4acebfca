/*
 * Builds binary command frames for pet collar devices and a phone radio module and writes them to
 * the serial port, and rebuilds and parses frames coming back. Each outgoing builder assembles a
 * payload byte list, and most of them insert a checksum at index 1. sendCmd2Device then wraps the
 * payload as "AT+DMOMES=" + length byte + payload + CR LF, while sendCmd2Phone prefixes other AT
 * headers. Incoming chunks go to formatBytes, which keeps completeBytes, isFormatAtHead and
 * dataLength across calls, finds the header, reads the length byte and dispatches on the function
 * code to a parser returning a string list. Listeners are then notified on the main scope; the
 * buffer fields are shared object state mutated without locking.
 */
package com.tellavik.bigdevice.bridge

import android_serialport_api.SerialPortManager

import com.allenliu.classicbt.Connect
import com.google.gson.Gson
import com.tellavik.bigdevice.const_.Const
import com.tellavik.bigdevice.const_.channelCompensate
import com.tellavik.bigdevice.entity.EventIsOrder
import com.tellavik.bigdevice.entity.EventTrainPet
import com.tellavik.bigdevice.utils.AlgoParams
import com.tellavik.bigdevice.utils.Crc16
import com.tellavik.bigdevice.utils.CrcCalculator
import com.tellavik.common.ktx.byteArrayToHexString
import com.tellavik.common.ktx.getBits
import com.tellavik.common.ktx.hexString2ByteList
import com.tellavik.common.ktx.launchTryCatch
import com.tellavik.common.ktx.postEvent
import com.tellavik.common.ktx.timer
import com.tellavik.common.utils.LogUtil

import java.math.BigInteger
import kotlin.math.abs
import java.util.concurrent.CopyOnWriteArrayList

import kotlinx.coroutines.MainScope

object CmdManager {

    var mConnect: Connect? = null

    /**
     * A copy-on-write list, so listeners may add or remove themselves while a notification
     * iterates over it.
     */
    private val onFormatDataListeners = CopyOnWriteArrayList<OnFormatDataListener>()

    /**
     * Registering the same listener twice has no effect, so each listener is called once per
     * parsed frame.
     */
    fun addOnFormatDataListener(onFormatDataListener: OnFormatDataListener) {
        if (!onFormatDataListeners.contains(onFormatDataListener)) {
            onFormatDataListeners.add(onFormatDataListener)
        }
    }

    fun removeOnFormatDataListener(onFormatDataListener: OnFormatDataListener) {
        onFormatDataListeners.remove(onFormatDataListener)
    }

    /**
     * 配对
     */
    const val PAIR_STEP_1 = 1
    const val PAIR_STEP_2_TO_DEVICE = 2
    const val PAIR_STEP_3 = 3

    /**
     * 电刺激类型
     */
    const val E_SHOCK = 0      // 电刺激
    const val ZF_SHOCK = 1      // 振动
    const val LED = 4      // 灯光
    const val F_SHOCK = 9      // 蜂鸣

    /**
     * 强度
     */
    const val SHOCK = 8    // 强度刺激

    /**
     * 发给设备的蓝牙指令标识
     */
    const val GROUP_ID_TO_DEVICE = 0     // 编组

    const val MSG_TYPE_TO_DEVICE = 34    //宠物项圈通用数据报文

    const val PET_TO_DEVICE = 4     // 施加宠物

    const val GPS_DATA_TO_DEVICE = 5     // 读取GPS数据

    const val CHANGE_CHANNEL_TO_DEVICE = 6     // 更改设备信道

    /**
     * 发给手机串口的AT指令头
     */
    const val AT_DMORATE = "AT+DMORATE="


    const val AT_DMOCH = "AT+DMOCH="


    const val AT_DMOMES = "AT+DMOMES="

    const val AT_DMOPWR = "AT+DMOPWR="

    const val order_0 = 0
    const val order_1 = 1
    const val order_2 = 2
    const val order_3 = 3
    const val order_4 = 4
    const val order_5 = 5
    const val order_6 = 6
    const val order_7 = 7
    const val order_8 = 8
    const val order_9 = 9
    const val order_10 = 10
    const val order_16 = 22
    /**
     * Becomes true once the buffer has been trimmed to start at the "AT+DMOMES=" header; reset by
     * restartFormat.
     */
    private var isFormatAtHead = false
    const val QUERY_DOG_DEVICE_INFO = 128
    const val RESULT_DOG_DEVICE_INFO = 129
    const val SET_DOG_APN = 130
    const val GET_DOG_APN = 131
    const val SET_DOG_LISTENER = 144
    const val GET_DOG_LISTENER = 145
    const val GET_DOG_ICCID = 5

    const val HARDWARE_VERSION = 160

    const val CHANGE_D_POWER = 7
    /**
     * Channels travel as integers of channel × 100000, e.g. 433.5 → 43350000; parsers divide by
     * this to get back the decimal value.
     */
    const val CHANNEL_DIVISOR = 100000.0
    const val GPS_DATA = 22
    /**
     * Listener callbacks are launched here, on the main dispatcher, not on the thread that called
     * formatBytes.
     */
    private val mainScope = MainScope()

    /**
     * 配对
     */
    fun pair(imei: String, deviceImei: String, index: Int, channel: Double) {
        // Payload: step byte 2, message type 34, phone IMEI bytes, device IMEI bytes, band index,
        // then the 8-hex-digit channel from formatChannel.
        val list = ArrayList<Byte>()
        list.add(PAIR_STEP_2_TO_DEVICE.toByte())
        list.add(MSG_TYPE_TO_DEVICE.toByte())
        list.addAll(hexString2ByteList(imei))    // 手机的imei
        list.addAll(hexString2ByteList(deviceImei))    // 设备的imei
        list.add(index.toByte())    // 频段编号
        list.addAll(hexString2ByteList(formatChannel(channel)))
        sendCmd2Device(list)
    }

    /**
     * 施加刺激
     */
    @JvmStatic
    fun pet(imei: String, petType: Int, petLevel: Int, deviceIndex: ArrayList<Int>, deviceImei: ArrayList<String>, isOnce: Boolean) {
        // Payload before the checksum: 4, phone IMEI, a fixed 0, stimulus type, level, then the
        // 10-byte index bitmap; addCheckSum then inserts its byte at position 1.
        val list = ArrayList<Byte>()
        list.add(PET_TO_DEVICE.toByte())
        list.addAll(hexString2ByteList(imei))    // 手机的imei
        list.add(0)    // 固定值
        list.add(petType.toByte())    // 类型 震动/电击
        list.add(petLevel.toByte())    // 强度
        list.addAll(index2Bytes(deviceIndex))
        addCheckSum(list)
        sendCmd2DevicePet(list, deviceImei, isOnce)
    }

    /**
     * 查询设备信息
     */
    @JvmStatic
    fun queryDeviceInfo(imei: String, type: Int) {
        // Function code 128, IMEI and the query flag, followed by twelve zero placeholder bytes
        // and the inserted checksum.
        val list = ArrayList<Byte>()
        list.add(QUERY_DOG_DEVICE_INFO.toByte())//功能码
        list.addAll(hexString2ByteList(imei))   //imei
        list.add(type.toByte())//0：查 1不查
        list.add(0) //心跳时间
        list.add(0) //位置上报时长
        list.add(0)//运动上报时长
        list.add(0)//睡眠上报时长
        list.add(0)//上报方式
        list.add(0) //设备电量
        list.add(0) //project
        list.add(0) //软件版本
        list.add(0)//硬件版本
        list.add(0) //配对模块
        list.add(0)//初始化模块
        list.add(0) //休眠
        addCheckSum(list)
        sendCmd2Device(list)
    }

    /**
     * 发送GPS数据
     */
    @JvmStatic
    fun sendGps(order: Int, imei: String, type: Int, altitude: Int, latitude: Double, longitude: Double, bearing: Int) {
        // Frame body: order byte, the last 10 IMEI characters as hex bytes plus type, 3-byte
        // latitude, 3-byte longitude, a 16-bit hemisphere/altitude word, CRC, full IMEI and type
        // again.
        val list = ArrayList<Byte>()
        list.add(order.toByte())//功能码

        // Throws StringIndexOutOfBoundsException when imei is shorter than 10 characters.
        val hexString = imei.substring(imei.length - 10, imei.length)
        val imeiBytes = hexString2ByteList(hexString)
        imeiBytes.add(type.toByte())
        list.addAll(imeiBytes)
        // The magnitudes, 3 bytes each; the hemisphere bits below carry the signs.
        val formatLat = decimalToHexString(180000 * abs(latitude))
        // Scaling fits 3 bytes: 90° × 180000 and 180° × 90000 are both 16200000, below 0xFFFFFF.
        // Example: latitude 30.5 → 5490000 → "53C550".
        val formatLon = decimalToHexString(90000 * abs(longitude))
        // Without padding a small value would give fewer than 3 bytes and shift every later field.
        list.addAll(hexString2ByteList(formatLat.padStart(6, '0')))
        list.addAll(hexString2ByteList(formatLon.padStart(6, '0')))
        // A latitude or longitude of exactly 0 yields neither hemisphere label, so statuNumber
        // becomes "" and binaryStringToHex throws.
        val latLon = judgeCoordinates(latitude, longitude)

        // A negative altitude gives a string starting with "-", which also fails the binary check;
        // altitudes of 2^14 or more give more than 14 bits and a word wider than 16 bits.
        val binaryAltitude = altitude.toString(2)

        val paddedBinaryString = padStringWitStartZeros(binaryAltitude)
        // The two leading bits carry the signs that abs() removed: first bit 1 for north, second
        // bit 1 for east; the low 14 bits hold the altitude.
        val statuNumber = when (latLon) {
            "北纬东经" -> "11" + paddedBinaryString
            "北纬西经" -> "10" + paddedBinaryString
            "南纬东经" -> "01" + paddedBinaryString
            "南纬西经" -> "00" + paddedBinaryString
            else -> ""
        }
        // Example: north-east with altitude 100 gives "1100000001100100" → "C064" → bytes C0 64.
        list.addAll(hexString2ByteList(binaryStringToHex(statuNumber).padStart(4, '0')))
        // Round-trips the bytes through hex text, yielding the same bytes as list.toByteArray(),
        // i.e. everything added so far.
        val formattedArray = byteArrayToHexString(list.toByteArray()).chunked(2).map { it.toInt(16).toByte() }.toByteArray()
        // CRC-16 over the order byte through the altitude word, appended as 4 hex digits (2
        // bytes); the IMEI and type added after it are not covered.
        list.addAll(hexString2ByteList(getCrc16(Crc16.Crc16X25, formattedArray)))    //校验
        list.addAll(hexString2ByteList(imei))    // 宠物项圈imei
        list.add(type.toByte())
        LogUtil.d("queryDeviceInfo", "cmds=====${Gson().toJson(list)}")

        sendCmd2Device(list)
    }

    /**
     * Truncates toward zero before the hex conversion, so 5490000.9 encodes like 5490000.
     */
    fun decimalToHexString(decimal: Double): String {
        return decimal.toLong().toString(16).uppercase()
    }

    fun binaryStringToHex(binary: String): String {
        // matches() must cover the whole string, so only non-empty runs of 0 and 1 pass; anything
        // else throws IllegalArgumentException.
        require(binary.matches(Regex("\\b[01]+\\b"))) { "Invalid binary string" }
        return BigInteger(binary, 2).toString(16).uppercase()
    }

    /**
     * Concatenates a latitude label and a longitude label; sendGps compares the result against its
     * four hemisphere combinations.
     */
    fun judgeCoordinates(latitude: Double, longitude: Double): String {
        val latitudeRef = when {
            latitude > 0 -> "北纬"
            latitude < 0 -> "南纬"
            else -> "纬度未知（理论上纬度不应为0°，这里仅为示例）"
        }
        val longitudeRef = when {
            longitude > 0 -> "东经"
            longitude < 0 -> "西经"
            else -> "经度未知（理论上经度不应为0°，这里仅为示例）"
        }
        return "$latitudeRef$longitudeRef"
    }

    /**
     * 设置监听
     */
    @JvmStatic
    fun setDogLitener(order: Int, imei: String, channel: Double, duration: String) {
        // Payload: order, IMEI, channel with channelCompensate added, duration byte and the ASCII
        // code of a random letter, then the checksum.
        val list = ArrayList<Byte>()
        list.add(order.toByte())//功能码
        // The letter is stored in Const.vhfAudioHead as "X:" before sending, so it is in place by
        // the time any reply arrives.
        val headString = getRandomUpperCaseLetter()
        Const.vhfAudioHead = "$headString:"
        list.addAll(hexString2ByteList(imei))   //imei
        list.addAll(hexString2ByteList(formatChannel(channel + channelCompensate)))
        // Decimal text parsed to Byte; non-numeric text or values outside -128..127 throw
        // NumberFormatException before anything is sent.
        list.add(duration.toByte())//时长
        list.add(headString.code.toByte())//音频头字母
        addCheckSum(list)
        sendCmd2Device(list)
        // The same list, already holding its checksum, is sent a second time via timer(200L);
        // because addCheckSum ran once, both frames are identical.
        timer(200L) { sendCmd2Device(list) }
    }

    private fun getRandomUpperCaseLetter(): Char {
        val range = 'A'..'Z' // Defines the range of uppercase letters from 'A' to 'Z'
        return range.random() // Returns a random character within the defined range
    }

    /**
     * 设置APN
     */
    @JvmStatic
    fun setDogApn(order: Int, imei: String, type: Int, newApnStr: String) {
        // The APN text is appended as raw UTF-8 bytes of variable length after the type byte, and
        // the checksum covers it.
        val list = ArrayList<Byte>()
        list.add(order.toByte())//功能码
        list.addAll(hexString2ByteList(imei))   //imei
        list.add(type.toByte())//0轮询 1自定义
        list.addAll(stringToArrayListOfBytes(newApnStr))
        addCheckSum(list)
        sendCmd2Device(list)
    }

    fun padStringWithEndZeros(input: String, minLength: Int = 24): String {
        return input.padEnd(minLength, '0')
    }

    /**
     * sendGps relies on the default of 14 to leave room for the two hemisphere bits in a 16-bit
     * word.
     */
    private fun padStringWitStartZeros(input: String, minLength: Int = 14): String {
        return input.padStart(minLength, '0')
    }

    private fun stringToArrayListOfBytes(str: String): ArrayList<Byte> {
        return ArrayList(str.toByteArray(Charsets.UTF_8).toList().toTypedArray().toList())
    }

    /**
     * 请求GPS数据
     */
    fun requestGpsData(imei: String) {
        // Payload: 5, IMEI, 0, device count, the 10-byte bitmap of every index in
        // Const.bigDevices, then the checksum.
        postEvent(EventIsOrder())
        val deviceIndexs = ArrayList<Int>()
        Const.bigDevices.map { deviceIndexs.add(it.index) }

        val list = ArrayList<Byte>()
        list.add(GPS_DATA_TO_DEVICE.toByte())
        list.addAll(hexString2ByteList(imei))
        list.add(0)
        // Only the low 8 bits of the size are kept.
        list.add(Const.bigDevices.size.toByte())    // 设备数量
        list.addAll(index2Bytes(deviceIndexs))
        addCheckSum(list)
        sendCmd2Device(list)
    }

    /**
     * 设置发射功率
     */
    fun changePhonePower(power: Byte): String {
        // The power byte follows the AT+DMOPWR= header unchanged; the returned string is the hex
        // of the whole frame.
        val list = ArrayList<Byte>()
        list.add(power)
        return sendCmd2Phone(AT_DMOPWR, list)
    }

    /**
     * 手机发送设备串口波特率
     */
    fun changePhoneRate(rate: Int = 4800): String {
        val list = ArrayList<Byte>()
        list.add(0)
        // A leading 0 byte, then the rate as hex text; the default 4800 becomes "12C0".
        list.addAll(hexString2ByteList(rate.toString(16).uppercase()))
        return sendCmd2Phone(AT_DMORATE, list)
    }

    /**
     * 手机设置信道
     */
    fun changePhoneChannel(channel: Double): String {
        // The phone adds channelCompensate here, as setDogLitener does, while pair and
        // changeDeviceChannel send the channel as given.
        val formatChannel = formatChannel(channelCompensate + channel)
        LogUtil.d("changePhoneChannel", "changePhoneChannel===111===" + channel)
        return sendCmd2Phone(AT_DMOCH, hexString2ByteList(formatChannel))
    }

    /**
     * 更改设备信道
     */
    fun changeDeviceChannel(imei: String, channel: Double, deviceIndexs: ArrayList<Int>) {
        // Payload: 6, IMEI, marker 0xF0, the channel encoded twice (8 bytes), then three selection
        // bytes for indexes 1–8, 9–16 and 17–20.
        postEvent(EventIsOrder())
        val list = ArrayList<Byte>()
        list.add(CHANGE_CHANNEL_TO_DEVICE.toByte())
        list.addAll(hexString2ByteList(imei))

        list.add(0xF0.toByte())

        list.addAll(hexString2ByteList(formatChannel(channel)))
        LogUtil.d("changeDeviceChannel123", "changeDeviceChannel===222===" + channel)
        list.addAll(hexString2ByteList(formatChannel(channel)))

        var firstByte = 0
        var secondByte = 0
        var thirdByte = 0
        // shiftBits maps index 1 to 7, 2 to 6, …, 8 to 0, and repeats for 9–16 and 17–20. Indexes
        // outside 1..20 are skipped; a repeated index is added twice, because += is used rather
        // than a bitwise or.
        deviceIndexs.forEach { index ->
            val shiftBits = (8 - (index % 8)) % 8
            when (index) {
                in 1..8 -> firstByte += 255.getBits(255, shiftBits, 1)
                in 9..16 -> secondByte += 255.getBits(255, shiftBits, 1)
                in 17..20 -> thirdByte += 255.getBits(255, shiftBits, 1)
            }
        }
        list.add(firstByte.toByte())
        list.add(secondByte.toByte())
        list.add(thirdByte.toByte())

        addCheckSum(list)

        sendCmd2Device(list)
    }

    /**
     * 计算checksum
     */
    private fun addCheckSum(cmds: ArrayList<Byte>): Int {
        // 再计算校验和
        var checkSum = 0
        // Index 0, the function code, is excluded. Example: [4, 0x10, 0xF0] sums 16 + (-16) = 0 as
        // signed bytes, which gives the same low byte as the unsigned sum 0x100.
        for (i in 0 until cmds.size) {
            if (i >= 1) {
                checkSum += cmds[i]
            }
        }
        // Inserting at index 1 shifts every data byte right by one, so the checksum must be
        // computed before the list is sent and must be added only once.
        cmds.add(1, checkSum.getBits(255, 0, 8).toByte())    // 在第二位插入校验和
        return checkSum
    }

    /**
     * 频段格式化方法
     */
    private fun formatChannel(channel: Double): String {
        // Returns exactly 8 hex digits when the encoded value fits in 32 bits. Example: 433.5 →
        // 43350000 → "29577f0" → padded to "029577f0".
        val sb2 = StringBuffer()
        // Any value whose decimal text starts with "10" takes this branch. Example: 1043.5 →
        // "43.5" → 4350000 = 0x426030 → with bit 28 set → "10426030".
        val channelHexString = if (channel.toString().startsWith("10")) {
            val c = channel.toString().substring(2)     // 去掉开头的10
            val section = c.toDouble()
            val formatMHz = (CHANNEL_DIVISOR * section).toInt().toString(16)
            val newChannel = formatMHz.toInt(16) or (1 shl (7 + 21))     // 置第28位
            val lightAlgorithm = newChannel.toUInt()
            lightAlgorithm.toString(16)
        } else {
            (CHANNEL_DIVISOR * channel).toInt().toString(16)
        }
        LogUtil.e("channelHexString", "channelHexString=====$channelHexString")
        // Left-pads with zeros; a hex string already 8 characters long gets none.
        val count = 8 - channelHexString.length
        for (num in 0 until count) {
            sb2.append(0)
        }
        return sb2.append(channelHexString).toString()
    }

    /**
     * 格式化字节数组
     */
    private val completeBytes = ArrayList<Byte>()
    /**
     * Cap on buffered bytes; reaching it discards the buffer so junk without a header cannot grow
     * it without limit.
     */
    private var maxDataLength = 256
    /**
     * Full frame length including the 10-byte header and the length byte, or -1 while still
     * unknown.
     */
    private var dataLength = -1
    /**
     * Called with raw serial chunks of any size. A frame may span several calls, and several
     * frames may arrive in one chunk, since the loop keeps consuming bytes after completing a
     * frame.
     */
    fun formatBytes(bytes: ByteArray) {
        val byteArrayToHexString = byteArrayToHexString(bytes)
        LogUtil.d("formatBytes,", "byteArrayToHexString===$byteArrayToHexString==length==${byteArrayToHexString.length}")
        bytes.run {
            forEach { byte ->
                if (completeBytes.size != dataLength) {
                    // While dataLength is -1, the size check above always passes, so bytes are
                    // buffered until the frame length is known.
                    completeBytes.add(byte) // 添加到新的byte数组中
                    // Clearing happens before the header search, so header bytes gathered just
                    // before the cap are lost too.
                    if (completeBytes.size >= maxDataLength) {
                        restartFormat() // 重新开始数组格式化
                    }
                    // The header search re-runs on every byte until the header appears; each run
                    // decodes the whole buffer as text.
                    if (!isFormatAtHead) {
                        isFormatAtHead = formatAtHead()
                    }
                    // formatDataLength returns -1 until the buffer holds exactly 11 bytes, so this
                    // retries on each byte until then.
                    if (isFormatAtHead && dataLength == -1) {
                        dataLength = formatDataLength()
                    }
                }
                // The trailing CR LF is not counted in dataLength; those bytes land in the next
                // buffer and are trimmed away when the next header is found.
                if (completeBytes.size == dataLength) {
                    val formatData = formatData()
                    // Bytes of this chunk past offset dataLength are decoded as text and appended
                    // as the last element of the parsed list.
                    if (bytes.size > dataLength) {
                        val newArray = bytes.copyOfRange(dataLength, bytes.size)
                        val string = String(newArray)
                        LogUtil.d("formatBytes", "string===$string")
                        formatData?.add(string)
                        LogUtil.d("formatBytes", "formatData===${Gson().toJson(formatData)}")
                    }
                    // Must follow formatData(), which reads completeBytes; clearing first would
                    // leave it nothing to parse.
                    restartFormat() // 重新开始数组格式化
                    // A null result covers both an unknown function code and a parser exception;
                    // listeners get one error message for either case.
                    if (formatData == null) {
                        mainScope.launchTryCatch {
                            onFormatDataListeners.map { it.onFormatError("解析到一条包头为${AT_DMOMES}的数据,但是内容解析失败") }
                        }
                    } else {
                        mainScope.launchTryCatch {
                            onFormatDataListeners.map { it.onFormatSuccess(formatData, bytes) }
                        }
                    }
                }
            }
        }
        LogUtil.d("formatBytes,", "completeBytes===${Gson().toJson(completeBytes)}")
    }

    // byte数组内容的格式化
    private fun formatData(): ArrayList<String>? {
        return try {
            val bytes = completeBytes.toByteArray()
            // Byte 10 follows the 10-character header; byte 11 is the first payload byte and
            // selects the parser. Each parser receives the frame from byte 10, so its cmds[0] is
            // the length byte and cmds[1] the dispatch byte.
            val packageLength = bytes[10].toInt() and 0xFF     // 数据长度位
            LogUtil.d("formatData", "formatData===length===${packageLength}")
            // 根据第11位判断包类型
            when (val packageIndex = bytes[11].toInt() and 0xFF) {
                order_1 -> {      // 配对开始
                    formatPairStart(bytes.copyOfRange(10, bytes.size), packageLength)
                }

                order_3 -> {      // 配对成功
                    formatPairSuccess(bytes.copyOfRange(10, bytes.size))
                }

                order_16 -> {   // 请求GPS数据返回
                    formatGpsData(bytes.copyOfRange(10, bytes.size))
                }

                RESULT_DOG_DEVICE_INFO -> {   // 请求设备所有信息
                    formatApnData(bytes.copyOfRange(10, bytes.size))
                }

                GET_DOG_APN -> {   // 请求apn
                    formatSetApnData(bytes.copyOfRange(10, bytes.size))
                }

                GET_DOG_LISTENER -> {   // 请求监听
                    formatGetDogListenerData(bytes.copyOfRange(10, bytes.size))
                }

                GET_DOG_ICCID -> {   // 请求 iccid
                    formatGetIccidData(bytes.copyOfRange(10, bytes.size))
                }

                CHANGE_CHANNEL_TO_DEVICE -> {   // 更改设备频段
                    formatChannelData(bytes.copyOfRange(10, bytes.size))
                }

                else -> null
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            restartFormat()
            null
        }
    }

    /**
     * Resets all three reassembly fields together; leaving one set would make the next frame be
     * measured against stale state.
     */
    private fun restartFormat() {
        completeBytes.clear()
        isFormatAtHead = false
        dataLength = -1
    }

    private fun formatDataLength(): Int {
        // Fires only at size 11, after the header has trimmed the buffer, so index 10 is the
        // length byte. Example: length byte 0x12 (18) gives a frame of 29 bytes.
        if (completeBytes.size == 11) {   // 到达数组长度中的位
            val length = completeBytes[completeBytes.size - 1].toInt() and 0xFF    // 取出数组长度位的值
            return length + 11  // 返回长度=数组长度+包头所占长度
        }
        return -1
    }

    // 判断是否已经找到包头的方法
    private fun formatAtHead(): Boolean {
        // Bytes are decoded as text just to search for the ASCII header.
        val string = String(completeBytes.toByteArray())
        return if (string.contains(AT_DMOMES)) {
            val index = string.indexOf(AT_DMOMES)   // 取得AT+DMOMES=的角标
            val byteArray = completeBytes.toByteArray()
            // Drops every byte before the header so that indexes 10 and 11 line up with the length
            // and function-code bytes.
            val newArray = byteArray.copyOfRange(index, completeBytes.size) // 取得AT+DMOMES=之后的所有值
            completeBytes.clear() // 清空数组,重新赋值
            newArray.forEach { completeBytes.add(it) }
            true
        } else {
            false
        }
    }

    /**
     * index转byte数组
     */
    private fun index2Bytes(deviceIndex: ArrayList<Int>): ArrayList<Byte> {
        // 将ArrayList按照从小到大的顺序排列
        deviceIndex.sortWith { o1, o2 ->
            o1 - o2
        }
        // Ten bytes hold two indexes each, covering 1..20; an index above 20 gives addressCode 10
        // or more and throws IndexOutOfBoundsException.
        val deviceIndexCount = 10   // 10个字节
        // 分配bit位的空间
        val array = ArrayList<Int>()
        for (i in 0 until deviceIndexCount) {
            array.add(0)
        }

        // The sort above reorders the caller's list in place. Example: [1, 2, 5] sets byte 0 to
        // 0x11 and byte 2 to 0x10.
        deviceIndex.forEach { index ->
            var addressCode = (index - 1) / 2   // 取得是第几个字节位
            // Index 0 already yields 0 under truncating division, so with bitNum 0 it sets the low
            // nibble of byte 0.
            if (addressCode < 0) addressCode = 0

            val bitNum = index % 2      // 0 或是 1
            val viewPosition = 2 - bitNum   // 排列顺序正好反着来的所以需要2 - bitNum
            // Odd indexes set 0x10 in their byte and even indexes set 0x01.
            if (viewPosition == 1) {    // 奇数index置高半字节
                array[addressCode] = array[addressCode] or 0x10
            } else {        // 偶数index置低半字节
                array[addressCode] = array[addressCode] or 1
            }
        }
        val deviceIndexArrayLC = ArrayList<Byte>()
        array.forEach { deviceIndexArrayLC.add(it.toByte()) }
        return deviceIndexArrayLC
    }

    /**
     * 格式化配对开始数据
     */
    private fun formatPairStart(cmds: ByteArray, length: Int): ArrayList<String>? {
        return try {
            val datas = ArrayList<String>()

            // 设备类型
            val cmdType = cmds[1].toUByte().toString()
            datas.add(cmdType)

            // 状态
            val status = cmds[2].toUByte().toString()
            datas.add(status)

            // imei

            val byteArrayToHexString = byteArrayToHexString(cmds.copyOfRange(3, 11)).removeRange(0, 1)
            // The 8 IMEI bytes give 16 hex digits; removing the first one leaves 15.
            datas.add(byteArrayToHexString)

            // 频段
            val section = byteArrayToHexString(cmds.copyOfRange(11, 15)).toLong(16) / CHANNEL_DIVISOR
            // Inverse of the non-"10" branch of formatChannel: 0x029577F0 → 43350000 / 100000 →
            // 433.5.
            datas.add(section.toString())

            // 发射功率
            val powerLevel = cmds[15].toUByte().toString()
            datas.add(powerLevel)

            // The length byte tells the short and long forms apart; only the 16-byte form carries
            // the extra result byte at cmds[16].
            if (length == 16) {  // 长包 包含配对状态
                val result = cmds[16].toUByte().toString()
                datas.add(result)
            }

            datas
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            null
        }
    }

    /**
     * 格式化更改信道返回
     */
    private fun formatChannelData(cmds: ByteArray): ArrayList<String>? {
        return try {
            val datas = ArrayList<String>()

            // 设备类型
            val cmdType = cmds[1].toUByte().toString()
            datas.add(cmdType)

            // 状态
            val status = cmds[2].toUByte().toString()
            datas.add(status)

            // imei

            val byteArrayToHexString = byteArrayToHexString(cmds.copyOfRange(3, 11)).removeRange(0, 1)
            datas.add(byteArrayToHexString)

            // 频段编号
            val section = cmds[11].toUByte().toString()
            // Band number, followed by the old and new channels, each 4 bytes scaled down by
            // CHANNEL_DIVISOR.
            datas.add(section)

            // 原频段
            val origin = (byteArrayToHexString(cmds.copyOfRange(12, 16)).toInt(16) / CHANNEL_DIVISOR).toString()
            datas.add(origin)

            // 新频段
            val destination = (byteArrayToHexString(cmds.copyOfRange(16, 20)).toInt(16) / CHANNEL_DIVISOR).toString()
            datas.add(destination)

            datas
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            null
        }
    }

    /**
     * 格式化配对成功数据
     */
    private fun formatPairSuccess(cmds: ByteArray): ArrayList<String>? {
        return try {
            val datas = ArrayList<String>()

            // 设备类型
            val cmdType = cmds[1].toUByte().toString()
            datas.add(cmdType)

            // imei
            val loggerImeiBuilder = StringBuilder()
            // After the 8 IMEI bytes nowIndex ends at 10, so the new band number is read from
            // cmds[10].
            var nowIndex = 2
            cmds.copyOfRange(2, 2 + 8).forEach {
                nowIndex++
                loggerImeiBuilder.append(it.toUByte().toString(16).padStart(2, '0'))
            }

            // Each byte is padded to two lowercase hex digits, keeping all 16 digits, unlike the
            // 15 kept by formatPairStart.
            val loggerImei = loggerImeiBuilder.toString()
            datas.add(loggerImei)

            // 设备新频段编号
            val newIndex = cmds[nowIndex].toUByte().toString()
            datas.add(newIndex)

            datas
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            null
        }
    }

    /**
     * 格式化监听
     */
    private fun formatGetDogListenerData(cmds: ByteArray): ArrayList<String>? {
        return try {
            val datas = ArrayList<String>()

            // 设备类型
            val cmdType = cmds[1].toUByte().toString()
            datas.add(cmdType)

            // 目标设备index
            val index = cmds[2].toUByte().toString()
            datas.add(index)

            // 手机imei
            val byteArrayToHexString = byteArrayToHexString(cmds.copyOfRange(3, 11)).toLong().toString()
            // The IMEI hex text is parsed as decimal digits, so any a–f nibble throws and the
            // whole parse returns null.
            datas.add(byteArrayToHexString)

            // 主频
            val section = (byteArrayToHexString(cmds.copyOfRange(11, 15)).toInt(16) / CHANNEL_DIVISOR).toInt().toString()
            // The channel is truncated to a whole number after dividing by CHANNEL_DIVISOR.
            datas.add(section)

            // 时长
            val timer = cmds[15].toUByte().toString()
            datas.add(timer)

            // 喇叭管理
            val mic = cmds[16].toUByte().toString()
            datas.add(mic)

            // cmds[16] was read above, so reaching here already means at least 17 bytes; the
            // checksum covers cmds[3] through cmds[16].
            if (cmds.size >= 17) {
                val calculateChecksum = calculateChecksum(cmds.copyOfRange(3, 17))
                datas.add(calculateChecksum)
            }

            datas
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            null
        }
    }

    /**
     * 格式化gps信息
     */
    private fun formatGpsData(cmds: ByteArray): ArrayList<String>? {
        return try {
            val datas = ArrayList<String>()

            // 设备类型
            val cmdType = cmds[1].toUByte().toString()
            datas.add(cmdType)

            // 时间
            val time = byteArrayToHexString(cmds.copyOfRange(2, 2 + 4)).toLong(16).toString()
            // Four big-endian bytes read as an unsigned number and sent on as decimal text.
            datas.add(time)

            var gpsAddressByte = byteArrayToHexString(cmds.copyOfRange(6, 6 + 3)).toInt(16)
            // Divides by 180000 (30000 × 6), undoing the latitude scale sendGps uses; the
            // longitude below undoes its scale of 90000.
            val latitude = (gpsAddressByte.toFloat() / 30000 / 6).toString()
            datas.add(latitude)
            gpsAddressByte = byteArrayToHexString(cmds.copyOfRange(9, 9 + 3)).toInt(16)
            val longitude = (gpsAddressByte.toFloat() / 90000).toString()
            datas.add(longitude)

            // A 16-bit word shaped like the one sendGps sends: two flag bits at 15 and 14 and the
            // value in the low 14 bits.
            gpsAddressByte = byteArrayToHexString(cmds.copyOfRange(12, 12 + 2)).toInt(16)
            // Each flag is normalised to "0" or "1" whatever bit value getBits returns.
            val t=gpsAddressByte.getBits(65535, 15, 1)
            datas.add((if (t != 0) 1 else t).toString())
            val t1=gpsAddressByte.getBits(65535, 14, 1)
            datas.add((if (t1 != 0) 1 else t1).toString())
            datas.add(gpsAddressByte.getBits(65535, 0, 14).toString())

            // Two bytes passed on as one unsigned number, without splitting them further.
            val dirAndAngle=  byteArrayToHexString(cmds.copyOfRange(14, 16)).toLong(16)
            datas.add(dirAndAngle.toString())


            //信号强度
            val RX_RSSI = (cmds[16].toInt() and 0xFF).toString()
            datas.add(RX_RSSI)
            // One status byte split into fields by byteToBinaryString, which counts positions from
            // the most significant bit.
            val operationRelationKill = cmds[17]

            val lockStatus = byteToBinaryString(operationRelationKill,5,3)
            datas.add(lockStatus)


            val devicePairStatus = byteToBinaryString(operationRelationKill,3,2)
            datas.add(devicePairStatus)
            val executionStatus = byteToBinaryString(operationRelationKill,1,2)
            datas.add(executionStatus)
            val socketStatus = byteToBinaryString(operationRelationKill,0,1)
            datas.add(socketStatus)

            // One 16-bit word yields two values: one from the getBits field at 6 of width 10,
            // shifted right by 6, and one from the low 6 bits.
            val DiYa=  byteArrayToHexString(cmds.copyOfRange(18, 18 + 2)).toInt(16)
            val tem=DiYa.getBits(65535, 6, 10)
            val battery =(tem shr 6).toString()
            datas.add(battery)

            val cishu=DiYa.getBits(65535, 0, 6)
            datas.add(cishu.toString())

            val mileage =(cmds[20].toInt() and 0xFF).toString()
            datas.add(mileage)


            val blCharge = cmds[21]
            val blChargeVoltage=byteToBinaryString(blCharge,0,4)
            datas.add(blChargeVoltage)
            val totalDurationLH=byteToBinaryString(blCharge,4,4)
            datas.add(totalDurationLH)

            val bluetoothConnectionDuration = cmds[22]
            val bluetoothConnectionCount=byteToBinaryString(bluetoothConnectionDuration,0,4)
            datas.add(bluetoothConnectionCount)

            val electricalShockCount = (cmds[23].toInt() and 0xFF).toString()
            datas.add(electricalShockCount)

            //校验码
            val checkSum = getCheckSum(cmds,2,14)
            // Two CRCs: cmds[2..13] and cmds[16..22]; the second keeps only its last two hex
            // digits. Both are added as decimal text for listeners to compare.
            val checkSum_1 = getCheckSum(cmds,16,23).substring(2,4)
            datas.add(checkSum.toInt(16).toString())
            datas.add(checkSum_1.toInt(16).toString())

            // Bit 4 from the left of cmds[22], whose first four bits were already read as the
            // connection count.
            val isShocks = byteToBinaryString(bluetoothConnectionDuration,4,1)
            datas.add(isShocks)

            datas
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            null
        }
    }


    /**
     * The end index is exclusive, as in copyOfRange.
     */
    private fun getCheckSum(byteStr: ByteArray, from:Int,to:Int): String {
        val crc16ByteArray =  byteStr.copyOfRange(from, to)
        return getCrc16(Crc16.Crc16X25, crc16ByteArray)
    }
    /**
     * Keeps the low byte of the unsigned sum as decimal text. Example: sum 0x1A3 → "1A3" → "A3" →
     * "163".
     */
    private fun calculateChecksum(data: ByteArray): String {
        var checksum = 0
        for (byte in data) {
            checksum += byte.toInt() and 0xFF
        }
        val hexResult = String.format("%02X", checksum)
        return hexResult.substring(hexResult.length-2,hexResult.length).toInt(16).toString()
    }

    /**
     * Returns the CRC as uppercase hex, left-padded to at least 4 digits.
     */
    private fun getCrc16(algoParams: AlgoParams, crc16ByteArray: ByteArray): String {
        val crcCal = CrcCalculator(algoParams)
        val crcVal = crcCal.Calc(crc16ByteArray, 0, crc16ByteArray.size)

        return java.lang.Long.toHexString(crcVal).uppercase().padStart(4,'0')
    }

    /**
     * 格式化APN信息
     */
    private fun formatApnData(cmds: ByteArray): ArrayList<String>? {
        // Reached for function code 129. Reading 12 APN bytes at cmds[12..23] throws when the
        // frame is shorter, so the size check below only follows a complete read.
        return try {
            val datas = ArrayList<String>()

            // 设备类型
            val cmdType = cmds[1].toUByte().toString()
            datas.add(cmdType)

            // 目标设备index
            val index = cmds[2].toUByte().toString()
            datas.add(index)

            // 手机imei
            val byteArrayToHexString = byteArrayToHexString(cmds.copyOfRange(3, 11)).toLong().toString()
            datas.add(byteArrayToHexString)

            // 0: 自定义APN   1: 默认APN
            val status = cmds[11].toUByte().toString()
            datas.add(status)

            // apn
            val apn = String(cmds.copyOfRange(12, 24))
            // The fixed 12-byte field is decoded with the platform default charset; any padding
            // bytes stay in the string.
            datas.add(apn)

            if (cmds.size >= 24) {
                val calculateChecksum = calculateChecksum(cmds.copyOfRange(3, 24))
                datas.add(calculateChecksum)
            }
            datas
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            null
        }
    }

    /**
     * 格式化设置APN信息
     */
    private fun formatSetApnData(cmds: ByteArray): ArrayList<String>? {
        // Reached for function code 131; returns type, index, IMEI and a status, plus a checksum
        // over cmds[3..11].
        return try {
            val datas = ArrayList<String>()

            // 设备类型
            val cmdType = cmds[1].toUByte().toString()
            datas.add(cmdType)

            // 目标设备index
            val index = cmds[2].toUByte().toString()
            datas.add(index)

            // 手机imei
            val byteArrayToHexString = byteArrayToHexString(cmds.copyOfRange(3, 11)).toLong().toString()
            datas.add(byteArrayToHexString)

            // 0: 成功  1: 失败
            val status = cmds[11].toUByte().toString()
            datas.add(status)

            if (cmds.size >= 12) {
                val calculateChecksum = calculateChecksum(cmds.copyOfRange(3, 12))
                datas.add(calculateChecksum)
            }
            datas
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            null
        }
    }

    /**
     * 格式化获取Iccid信息
     */
    private fun formatGetIccidData(cmds: ByteArray): ArrayList<String>? {
        return try {
            val datas = ArrayList<String>()

            // 设备类型
            val cmdType = cmds[1].toUByte().toString()
            datas.add(cmdType)

            // 目标设备index
            val index = cmds[2].toUByte().toString()
            datas.add(index)

            // 手机imei
            val byteArrayToHexString = byteArrayToHexString(cmds.copyOfRange(3, 11)).toLong().toString()
            datas.add(byteArrayToHexString)

            // 0: iccid获取成功  1: 不成功
            val status = cmds[11].toUByte().toString()
            datas.add(status)

            // Iccid
            val iccid = String(cmds.copyOfRange(12, 22))
            // Ten fixed bytes from cmds[12..21] decoded as text; the checksum covers cmds[3]
            // through cmds[21].
            datas.add(iccid)

            if (cmds.size >= 22) {
                val calculateChecksum = calculateChecksum(cmds.copyOfRange(3, 22))
                datas.add(calculateChecksum)
            }

            datas
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            null
        }
    }

    /**
     * Counts positions from the most significant bit. Example: 0xA5 = "10100101"; (5,3) → "101" →
     * "5", (3,2) → "00" → "0", (1,2) → "01" → "1", (0,1) → "1".
     */
    private fun byteToBinaryString(byteValue: Byte,startIndex:Int,length: Int): String {
        val binaryString = byteValue.toUByte().toString(2)
        // 确保binaryString的长度为8，不足时在前面补零
        val paddedBinaryString = binaryString.padStart(8, '0')
        val updatedValueLH = paddedBinaryString.substring(startIndex, startIndex + length)
        return  updatedValueLH.toInt(2).toString()
    }

    /**
     * 发给手机的指令
     */
    private fun sendCmd2Phone(pkg: String, cmds: ArrayList<Byte>): String {
        // Header text, raw payload bytes and CR LF, with no length byte or checksum, unlike the
        // device frames.
        val copy = ArrayList<Byte>()
        pkg.toByteArray().forEach { byte -> copy.add(byte) }
        cmds.forEach { byte -> copy.add(byte) }

        copy.add(0x0D.toByte())
        copy.add(0x0A.toByte())
        val byteArray = copy.toByteArray()
        write(byteArray)
        // 返回发送内容的16进制字符串
        return byteArrayToHexString(byteArray)
    }

    // 发送给电子项圈
    private fun sendCmd2DevicePet(cmds: ArrayList<Byte>, deviceImeis: ArrayList<String>, isOnce: Boolean) {
        // Same framing as sendCmd2Device; when isOnce is true it also posts the finished frame and
        // target IMEIs in an EventTrainPet before writing.
        postEvent(EventIsOrder())
        val copy = ArrayList<Byte>()
        AT_DMOMES.toByteArray().forEach { byte -> copy.add(byte) }
        // 加入数据长度位
        copy.add(cmds.size.toByte())
        // 加入数据
        cmds.forEach { byte -> copy.add(byte) }
        copy.add(0x0D.toByte())
        copy.add(0x0A.toByte())

        // The event gets its own byte array, separate from the one written to the port.
        if (isOnce) postEvent(EventTrainPet(copy.toByteArray(), deviceImeis))

        write(copy.toByteArray())
    }

    // 发送给电子项圈
    private fun sendCmd2Device(cmds: ArrayList<Byte>) {
        // Posts EventIsOrder, then frames the payload: header, one length byte (payloads over 255
        // bytes keep only the low 8 bits), payload, CR LF.
        postEvent(EventIsOrder())
        val copy = ArrayList<Byte>()
        AT_DMOMES.toByteArray().forEach { byte -> copy.add(byte) }
        // 加入数据长度位
        copy.add(cmds.size.toByte())
        // 加入数据
        cmds.forEach { byte -> copy.add(byte) }
        copy.add(0x0D.toByte())
        copy.add(0x0A.toByte())

        write(copy.toByteArray())
    }

    /**
     * 发送方法
     */
    private fun write(bytes: ByteArray) {
        // 转成16进制显示
        val byteArrayToHexString = byteArrayToHexString(bytes)
        // The text form is for the log only; binary bytes do not survive the conversion intact.
        val string = String(bytes)  // 转成utf-8字符串显示
        LogUtil.d("queryDeviceInfo", "byteArrayToHexString===$byteArrayToHexString")
        LogUtil.d("queryDeviceInfo", "UTF-8===$string")
        // Every outgoing frame, to device or phone, ends at this call.
        SerialPortManager.write(bytes)
    }

    /**
     * Kotlin's toByteArray defaults to UTF-8.
     */
    fun write(data: String) {
        val toByteArray = data.toByteArray()
        write(toByteArray)
    }

    /**
     * Both callbacks have empty default bodies, so an implementation may override only the one it
     * needs; both run on the main scope.
     */
    interface OnFormatDataListener {
        fun onFormatSuccess(datas: ArrayList<String>, bytes: ByteArray) {}
        fun onFormatError(msg: String) {}
    }
}
