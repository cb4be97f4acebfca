/*
 * Keeps one serial port open at a time, sends bytes to it from a blocking queue and passes what it
 * reads to registered listeners. openSerialPort closes any earlier port, opens a new one and
 * starts a write coroutine and a read coroutine on a new IO scope. Both loops share the port's
 * streams and the listener list. write only enqueues, and the write coroutine sends commands in
 * order. closeSerialPort closes the streams, wakes the writer with the sentinel and cancels the
 * scope, and every outcome reaches callers through OnSerialPortCallback rather than as an
 * exception.
 */
package android_serialport_api

import com.tellavik.common.utils.LogUtil
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.LinkedBlockingQueue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

object SerialPortManager {
    /**
     * Read coroutine counter that only feeds a log message.
     */
    private var count = 0
    private var serialPort: SerialPort? = null
    /**
     * The queue is unbounded, so put never waits and callers of write are not held up by the port.
     */
    private var writeCmdQueue = LinkedBlockingQueue<ByteArray>()
    /**
     * Copy-on-write lets both coroutines iterate while listeners are added or removed from other
     * threads.
     */
    private var serialPortCallbacks = CopyOnWriteArrayList<OnSerialPortCallback>()
    private var coroutineScope: CoroutineScope? = null
    // Sentinel put on the write queue to stop the write coroutine
    private var cancelTag = "cancelTag"
    /**
     * Every method has an empty default body, so a listener overrides only the events it needs.
     */
    interface OnSerialPortCallback {
        fun onWrite() {}
        fun onWriteError(e: Throwable) {}
        fun onOpenSerialPort() {}
        fun onOpenSerialPortError(e:Throwable) {}
        fun onCloseSerialPort(){}
        fun onCloseSerialPortError(e: Throwable){}
        fun onNotifySerialPortDataError(e: Throwable) {}
        fun onNotifySerialPortData(byteArray: ByteArray) {}

    }

    fun openSerialPort(
        baudRate: Int,
        path: String,
    ): SerialPort? {
        // Failures are reported through onOpenSerialPortError, and serialPort is returned anyway;
        // it stays null if the SerialPort constructor threw.
        try {
            if (serialPort != null) {
                closeSerialPort()
            }
            LogUtil.d("openSerialPort", "serialPort==1111")
            serialPort =
                SerialPort(File(path), baudRate, 0)
            LogUtil.d("openSerialPort", "serialPort==2222")
            // SupervisorJob keeps a failure in one coroutine from cancelling the other. The scope
            // must be set before the two launches, which do nothing on a null scope.
            coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
            openWriteCmdCoroutine()
            openReadNotifyCoroutine()
            serialPortCallbacks.forEach {
                it.onOpenSerialPort()
            }
        } catch (e: Exception) {
            LogUtil.d("openSerialPort", "openSerialPortError==${e.message}")
            e.printStackTrace()
            serialPortCallbacks.forEach {
                it.onOpenSerialPortError(e)
            }
        }
        return serialPort
    }

    fun closeSerialPort() {
        try {
            serialPort?.close()
            serialPort?.fos?.close()
            serialPort?.fis?.close()
            // Cancelling the scope does not interrupt a blocking take, so the sentinel is what
            // wakes the writer and makes it return.
            writeCmdQueue.put(cancelTag.toByteArray())
            coroutineScope?.cancel()
            coroutineScope = null
            serialPort = null
            // Pending commands are discarded rather than sent on a later port.
            writeCmdQueue.clear()
            serialPortCallbacks.forEach {
                it.onCloseSerialPort()
            }
            writeCmdQueue.clear()
        } catch (e: Exception) {
            e.printStackTrace()
            serialPortCallbacks.forEach {
                it.onCloseSerialPortError(e)
            }
        }
    }

    /**
     * Commands queued while no port is open wait until a write coroutine starts.
     */
    fun write(cmd: ByteArray) {

        writeCmdQueue.put(cmd)
    }

    /**
     * Kotlin's toByteArray encodes as UTF-8 by default.
     */
    fun write(cmd: String) {
        write(cmd.toByteArray())
    }

    private fun openWriteCmdCoroutine() {
        coroutineScope?.launch {
            while (isActive) {
                try {
                    val take = writeCmdQueue.take()
                    val string = String(take)
                    // Returning ends the coroutine, and the sentinel itself is not written to the
                    // port.
                    if (string == cancelTag) {
                        return@launch
                    }
                    LogUtil.d(
                        "changeToDefChannel",
                        "openWriteCmdCoroutine===${writeCmdQueue.size}"
                    )
                    // When serialPort is null nothing is written, but onWrite is still reported.
                    serialPort?.fos?.write(take)
                    serialPortCallbacks.forEach {
                        it.onWrite()
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                    serialPortCallbacks.forEach {
                        it.onWriteError(e)
                    }
                }
            }
        }
    }

    private fun openReadNotifyCoroutine() {
        // Listeners hear about the loop starting and ending through the error callback, each time
        // with a fixed message.
        serialPortCallbacks.forEach {
            it.onNotifySerialPortDataError(Throwable("线程开始"))
        }
        coroutineScope?.launch {
            while (isActive) {
                try {
                    // Logs the loop counter
                    serialPortCallbacks.forEach {
                        count += 1
                        LogUtil.d("openReadNotifyCoroutine", "count==$count")
                    }

                    // A new buffer is made for each read, and only the bytes read are copied out.
                    // For example, a 7-byte read delivers a 7-element array.
                    val readBuffer = ByteArray(1024)
                    // The read blocks until data arrives. A null port gives 0 and end of stream
                    // gives -1, and both report onCloseSerialPort and end the loop.
                    val read = serialPort?.fis?.read(readBuffer) ?: 0
                    if (read > 0) {
                        val readBuffer1 = readBuffer.copyOfRange(0, read)
                        serialPortCallbacks.forEach {
                            it.onNotifySerialPortData(readBuffer1)
                        }
                    } else {
                        serialPortCallbacks.forEach {
                            it.onCloseSerialPort()
                        }
                        break
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                    serialPortCallbacks.forEach {
                        it.onNotifySerialPortDataError(e)
                    }
                    break
                }
            }
            // This runs after the loop exits by either break, giving listeners a final notice.
            serialPortCallbacks.forEach {
                it.onNotifySerialPortDataError(Throwable("线程完成"))
            }
        }
    }


    fun addOnSerialPortCallback(onSerialPortCallback: OnSerialPortCallback) {
        // A listener already present is not added again, so it receives each event once.
        if (!serialPortCallbacks.contains(onSerialPortCallback)) {
            serialPortCallbacks.add(onSerialPortCallback)
        }
    }

    fun removeOnSerialPortCallback(onSerialPortCallback: OnSerialPortCallback) {
        // Removing a listener that is not registered does nothing.
        serialPortCallbacks.remove(onSerialPortCallback)
    }
}
