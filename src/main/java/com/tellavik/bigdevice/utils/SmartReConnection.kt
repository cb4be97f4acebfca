/*
 * Schedules socket reconnection attempts with delays that grow in stages as failures add up, and
 * holds them off while the device has no network with internet capability. Failure and disconnect
 * callbacks from the connection layer raise retryCount, pick a delay, and post one shared runnable
 * on a HandlerThread that is started only when needed. The runnable checks the state again and
 * then asks connectionManager to connect. A ConnectivityManager callback, registered once attach
 * finds a Context, pauses by removing the pending runnable and resumes by posting it at once.
 * Success, or an outcome that needs no reconnect, stops everything through shutDown, which quits
 * the thread and unregisters the callback.
 */
package com.tellavik.bigdevice.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Handler
import android.os.HandlerThread
import com.easysocket.connection.reconnect.AbsReconnection
import com.easysocket.entity.SocketAddress
import com.easysocket.interfaces.conn.IConnectionManager
import com.easysocket.utils.LogUtil

/**
 * 分阶段的重连策略
 * 1. 连接失败或断开时按重试次数逐步增大延迟（带随机抖动）后重连
 * 2. 超过最大重试次数后进入保活模式，约每5分钟尝试一次
 * 3. 网络不可用时暂停重连，网络恢复后从当前次数继续
 * 4. 连接成功后重置重连状态并停止重连线程
 * 5. isDetach 为 true（主动断开）时不再重连
 */
class SmartReConnection : AbsReconnection() {
    /**
     * Counts attempts since the last success or reset, and is kept across network pauses so a
     * resume continues in the same stage.
     */
    private var retryCount = 0              // 当前重试次数
    /**
     * Delay used by the next post; executeReconnect also reuses it when the connection is not
     * viable.
     */
    private var currentDelay = 3000L        // 当前延迟
    private var handlerThread: HandlerThread? = null
    private var handler: Handler? = null

    // ========== 状态管理 ==========
    private var isConnected = false         // 是否已成功连接
    /**
     * Set only by network-loss callbacks; while true, failure handling and the runnable return
     * without scheduling anything.
     */
    private var isPaused = false            // 是否因网络断开暂停重连
    /**
     * Wall-clock time of the last posted attempt, used to drop a second post that comes within one
     * second.
     */
    private var lastReconnectTime = 0L      // 上次触发重连的时间戳
    /**
     * Holds the callback's last internet state so onCapabilitiesChanged acts only on a change;
     * isNetworkAvailable queries the system instead of reading this field.
     */
    private var networkAvailable = true     // 网络可用状态

    // 渐进式延迟阶段
    companion object {
        private const val TAG = "SmartReConnection"
        private const val TOTAL_MAX_RETRY = 30  // 最大重试30次
        /**
         * Phase limits are inclusive upper bounds on retryCount: 1–3 use PHASE1_DELAY, 4–8
         * PHASE2_DELAY, 9–18 PHASE3_DELAY and 19 onward PHASE4_DELAY, each plus jitter.
         */
        private const val PHASE1_MAX_RETRY = 3
        private const val PHASE1_DELAY = 3000L
        private const val PHASE2_MAX_RETRY = 8
        private const val PHASE2_DELAY = 15000L
        private const val PHASE3_MAX_RETRY = 18
        private const val PHASE3_DELAY = 60000L       // 第三阶段：每60秒
        private const val PHASE4_DELAY = 300000L      // 第四阶段：无限制，每5分钟一次
    }

    // ========== 网络监听 ==========
    private var appContext: Context? = null
    private var networkCallback: ConnectivityManager.NetworkCallback? = null

    override fun attach(connectionManager: IConnectionManager) {
        super.attach(connectionManager)
        // 通过反射 ActivityThread.currentApplication() 获取 Application Context
        appContext = try {
            // currentApplication is read through reflection on ActivityThread; a null result or
            // any exception leaves appContext null.
            val app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null)
            if (app is Context) app else null
        } catch (e: Exception) {
            LogUtil.e(TAG, "获取 Application Context 失败: ${e.message}")
            null
        }
        // Without a context isNetworkAvailable returns false, so later failures and disconnects
        // stop at the network check and schedule nothing.
        if (appContext != null) {
            registerNetworkCallback()
            LogUtil.d(TAG, "📌 SmartReConnection 已初始化")
        } else {
            LogUtil.e(TAG, "❌ 无法获取 Application Context，网络监听将不可用")
        }
    }

    override fun onSocketConnSuccess(socketAddress: SocketAddress) {
        isConnected = true
        // shutDown after the reset stops the thread and unregisters the network callback, so
        // network changes are not watched until a later wait registers it again.
        resetReconnectionState()  // ✅ 重置重连状态
        shutDown()
        LogUtil.d(TAG, "✅ 连接成功，重连状态已重置 (retryCount = $retryCount)")
    }

    override fun onSocketConnFail(socketAddress: SocketAddress, isNeedReconnect: Boolean) {
        isConnected = false
        // If no reconnect is needed, or the strategy is detached, all pending work ends here.
        if (!isNeedReconnect || isDetach) {
            shutDown()
            return
        }
        // Waiting for the network needs both the callback and the thread, because resumeReconnect
        // posts onto that handler; retryCount does not rise while waiting.
        if (isPaused || !isNetworkAvailable()) awaitNetwork()
        if (isPaused) {
            LogUtil.d(TAG, "⏸️ 重连已暂停，等待网络恢复 (当前 retryCount=$retryCount)")
            return
        }
        if (!isNetworkAvailable()) {
            LogUtil.d(TAG, "📡 网络不可用，等待网络恢复 (当前 retryCount=$retryCount)")
            return
        }
        // 连接失败，开始重连
        handleReconnect()
    }

    override fun onSocketDisconnect(socketAddress: SocketAddress, isNeedReconnect: Boolean) {
        isConnected = false

        // 不需要重连或已主动断开（isDetach）时直接清理
        if (!isNeedReconnect || isDetach) {
            // 用户主动断开，直接清理，绝不重连
            shutDown()
            return
        }

        // 非用户主动断开流程
        if (isPaused || !isNetworkAvailable()) awaitNetwork()
        if (isPaused) {
            LogUtil.d(TAG, "⏸️ 重连已暂停，等待网络恢复 (当前 retryCount=$retryCount)")
            return
        }
        if (!isNetworkAvailable()) {
            LogUtil.d(TAG, "📡 网络不可用，等待网络恢复 (当前 retryCount=$retryCount)")
            return
        }
        if (isConnected) {
            LogUtil.d(TAG, "✅ 已连接，不触发重连")
            return
        }
        // 断开触发重连
        handleReconnect()
    }

    private fun handleReconnect() {
        // Example: the first failure makes retryCount 1, giving 3000–4999 ms; the ninth gives
        // 60000–89999 ms.
        retryCount++
        // 超过最大重试后进入保活模式，继续尝试（不关闭Handler）
        if (retryCount > TOTAL_MAX_RETRY) {
            LogUtil.d(TAG, "⚠️ 超过总最大重试次数 $TOTAL_MAX_RETRY，进入保活模式 (retryCount=$retryCount)")
            // 使用最大延迟继续尝试
            currentDelay = PHASE4_DELAY
            reconnect()
            return
        }
        currentDelay = calculateDelay(retryCount)
        LogUtil.d(TAG, "🔄 第${retryCount}次重连，延迟${currentDelay / 1000}秒")
        reconnect()
    }

    private fun calculateDelay(retryCount: Int): Long {
        return when {
            // Math.random() is in [0,1), so the jitter here is 0–1999 ms; for example 0.4 gives
            // 3000 + 800 = 3800 ms. The later branches add up to 9999, 29999 and 59999 ms.
            retryCount <= PHASE1_MAX_RETRY -> PHASE1_DELAY + (Math.random() * 2 * 1000).toLong()
            retryCount <= PHASE2_MAX_RETRY -> PHASE2_DELAY + (Math.random() * 10 * 1000).toLong()
            retryCount <= PHASE3_MAX_RETRY -> PHASE3_DELAY + (Math.random() * 30 * 1000).toLong()
            else -> PHASE4_DELAY + (Math.random() * 60 * 1000).toLong()  // 第四阶段：每5分钟 + 随机
        }
    }

    private fun reconnect() {
        val now = System.currentTimeMillis()
        // A post less than a second after the previous one is dropped, so two reports that arrive
        // close together do not queue two attempts.
        if (now - lastReconnectTime < 1000) {
            LogUtil.d(TAG, "⏳ 重连过于频繁，跳过本次")
            return
        }
        lastReconnectTime = now

        // Builds the thread again if a shutDown cleared it.
        startHandlerThread()
        handler?.postDelayed(reconnectRunnable, currentDelay)
    }

    /**
     * A single shared Runnable instance lets removeCallbacks cancel whichever post is pending.
     */
    private val reconnectRunnable = Runnable { executeReconnect() }

    /**
     * Runs on the handler thread. The checks go detach, pause, connected, network, viability, so a
     * detached strategy stops even while paused. The network branch retries every 30 s and the
     * viability branch reposts; neither one changes retryCount.
     */
    private fun executeReconnect() {
        if (isDetach) {
            shutDown()
            return
        }
        if (isPaused) {
            LogUtil.d(TAG, "⏸️ 重连已暂停 (retryCount=$retryCount)")
            return
        }
        if (isConnected) {
            LogUtil.d(TAG, "✅ 已连接成功，取消重连任务")
            resetReconnectionState()
            shutDown()
            return
        }
        if (!isNetworkAvailable()) {
            LogUtil.d(TAG, "📡 网络不可用，继续等待 (retryCount=$retryCount)")
            scheduleReconnect(30000L)
            return
        }
        if (!isConnectViable()) {
            LogUtil.d(TAG, "🚫 条件不允许连接，继续等待 (retryCount=$retryCount)")
            scheduleReconnect(currentDelay)
            return
        }
        LogUtil.d(TAG, "🔗 执行第${retryCount}次重连...")
        // Nothing is reposted after connect, so further attempts come only from later calls into
        // this class.
        connectionManager?.connect()
    }

    private fun isConnectViable(): Boolean {
        return try {
            // A null connectionManager reads as not viable, so the runnable keeps reposting at
            // currentDelay; an exception counts as viable.
            connectionManager?.isConnectViable ?: false
        } catch (e: Exception) {
            // 检查出错时不阻止连接
            true
        }
    }

    private fun scheduleReconnect(delay: Long) {
        // Does nothing once shutDown has cleared the handler.
        handler?.postDelayed(reconnectRunnable, delay)
    }

    private fun awaitNetwork() {
        // shutDown unregisters the callback, so a later wait registers it here again.
        if (networkCallback == null) registerNetworkCallback()
        startHandlerThread()
    }

    /** The thread is created lazily on the first scheduled attempt or network wait and cleared in shutDown. */
    private fun startHandlerThread() {
        if (handlerThread == null) {
            handlerThread = HandlerThread("smart_re_conn")
            handlerThread?.start()
            // looper blocks until the started thread has prepared its Looper, so the Handler is
            // bound to that thread.
            handler = handlerThread?.looper?.let { Handler(it) }
        }
    }

    private fun shutDown() {
        // This also unregisters the network callback. It is registered again when a later
        // failure or disconnect has to wait for the network.
        handler?.removeCallbacks(reconnectRunnable)
        // quit drops any messages still queued, and clearing the fields lets startHandlerThread
        // build a new thread next time.
        handlerThread?.quit()
        handlerThread = null
        handler = null
        unregisterNetworkCallback()
        LogUtil.d(TAG, "🛑 重连已停止")
    }

    private fun resetReconnectionState() {
        // lastReconnectTime and isConnected are left unchanged.
        retryCount = 0
        currentDelay = PHASE1_DELAY
        isPaused = false
        LogUtil.d(TAG, "🔄 重连状态已重置")
    }

    private fun pauseReconnect() {
        isPaused = true
        // Only the pending post is removed; the thread and callback stay so that a resume can post
        // again.
        handler?.removeCallbacks(reconnectRunnable)
        LogUtil.d(TAG, "⏸️ 重连已暂停（网络不可用）retryCount=$retryCount")
    }

    private fun resumeReconnect() {
        isPaused = false
        LogUtil.d(TAG, "▶️ 重连已恢复（网络可用）retryCount=$retryCount")
        // post happens only while the handler exists, that is, after reconnect or awaitNetwork
        // created it and before shutDown cleared it.
        if (!isConnected && isNetworkAvailable()) {
            LogUtil.d(TAG, "📶 网络已恢复，继续从第${retryCount}次重连")
            // Removing first leaves at most one queued attempt. Posting with no delay retries as
            // soon as the network returns and skips the stage delay.
            handler?.removeCallbacks(reconnectRunnable)
            handler?.post(reconnectRunnable)
        }
    }

    private fun isNetworkAvailable(): Boolean {
        return try {
            // Reads the active network's capabilities on each call instead of the networkAvailable
            // field.
            val ctx = appContext ?: return false
            val cm = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val network = cm.activeNetwork ?: return false
            val capabilities = cm.getNetworkCapabilities(network) ?: return false
            capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        } catch (e: Exception) {
            LogUtil.e(TAG, "检查网络状态失败: ${e.message}")
            false
        }
    }

    private fun registerNetworkCallback() {
        try {
            val ctx = appContext ?: return
            val cm = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            networkCallback = object : ConnectivityManager.NetworkCallback() {
                // onAvailable is delivered right after registration when a matching network is
                // already up, which resumes at once if the handler exists.
                override fun onAvailable(network: Network) {
                    networkAvailable = true
                    LogUtil.d(TAG, "📶 网络可用 (retryCount=$retryCount)")
                    resumeReconnect()
                }
                override fun onLost(network: Network) {
                    networkAvailable = false
                    LogUtil.d(TAG, "📶 网络断开 (retryCount=$retryCount)")
                    pauseReconnect()
                }
                override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) {
                    super.onCapabilitiesChanged(network, capabilities)
                    val hasInternet = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    // Capability updates repeat for the same network; comparing against
                    // networkAvailable keeps each update from reposting.
                    if (hasInternet != networkAvailable) {
                        networkAvailable = hasInternet
                        if (hasInternet) {
                            LogUtil.d(TAG, "📶 网络恢复（有Internet）retryCount=$retryCount")
                            resumeReconnect()
                        } else {
                            LogUtil.d(TAG, "📶 网络断开（无Internet）retryCount=$retryCount")
                            pauseReconnect()
                        }
                    }
                }
            }
            val request = NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build()
            // The request filters on INTERNET, so onAvailable and onLost follow only networks with
            // that capability.
            cm.registerNetworkCallback(request, networkCallback!!)
            LogUtil.d(TAG, "📶 网络监听已注册")
        } catch (e: Exception) {
            LogUtil.e(TAG, "注册网络监听失败: ${e.message}")
        }
    }

    private fun unregisterNetworkCallback() {
        try {
            networkCallback?.let {
                // This return leaves the whole function, so networkCallback stays set when there
                // is no context.
                val ctx = appContext ?: return
                val cm = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                cm.unregisterNetworkCallback(it)
                networkCallback = null
                LogUtil.d(TAG, "📶 网络监听已取消")
            }
        } catch (e: Exception) {
            LogUtil.e(TAG, "取消网络监听失败: ${e.message}")
        }
    }

    /**
     * True from the first scheduled attempt or network wait until shutDown, including while
     * waiting for the network.
     */
    override fun isReconning(): Boolean = handlerThread?.isAlive == true

    /**
     * Any two instances of the same runtime class are equal, and hashCode hashes that class to
     * stay consistent with equals.
     */
    override fun equals(other: Any?): Boolean =
        if (other == null) false else javaClass == other.javaClass

    override fun hashCode(): Int = this.javaClass.hashCode()
}
