/*
 * Wraps an MQTT Android client in a process-wide singleton that connects, publishes and
 * subscribes, queuing requests made while the link is down. connect() builds a fresh client on an
 * IO coroutine and installs a callback; when a connection completes, the callback flushes queued
 * subscriptions and messages, and when a connection is lost or fails, attemptReconnect schedules a
 * retry five seconds later. publish and subscribe check the connection inside a coroutine and
 * either send at once or append to a pending list, and each pending list is locked on itself.
 * connect() returns early while isReconnecting is set, and attemptReconnect cancels any earlier
 * retry before it schedules a new one. dispose() cancels the scope and clears the singleton, so a
 * disposed instance cannot launch work again.
 */
package com.tellavik.bigdevice.utils

import android.content.Context
import cloud.deepblue.mqttfix.mqtt.MqttAndroidClient
import com.tellavik.common.utils.LogUtil
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.IMqttToken
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttException
import org.eclipse.paho.client.mqttv3.MqttMessage
import kotlin.text.Charsets

/**
 * The default clientId is the current time in milliseconds, so each construction without an
 * explicit id gets a new id; because isCleanSession is false, the broker keys its stored session
 * by this id.
 */
class MQTTManager(
    private val context: Context,
    private val serverUri: String,
    private val clientId: String = "android_client_${System.currentTimeMillis()}",
) {
    /**
     * Connected comes from connectComplete and Disconnected from connectionLost; Error comes from
     * a failed connect token or an exception thrown while connect() sets up the client.
     */
    sealed class ConnectionEvent {
        object Connected : ConnectionEvent()
        object Disconnected : ConnectionEvent()
        data class Error(val throwable: Throwable) : ConnectionEvent()
    }

    private var mqttClient: MqttAndroidClient? = null
    private var username: String? = null
    private var password: String? = null
    /**
     * SupervisorJob keeps one failing child coroutine from cancelling its siblings; dispose()
     * cancels this scope for good.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    /**
     * publish adds to this list while offline, and publishInternal adds to it after a failure;
     * processPendingMessages drains it. Every access locks on the list itself.
     */
    private val pendingMessages = mutableListOf<PendingMessage>()
    private val pendingSubscriptions = mutableListOf<PendingSubscription>()
    private var reconnectJob: Job? = null
    /**
     * Set at the start of a connect attempt and cleared on completion, loss, failure, exception or
     * disconnect(); while it is true, connect() and the retry check do nothing.
     */
    private var isReconnecting = false

    // 事件回调
    var connectionListener: ((ConnectionEvent) -> Unit)? = null
    /**
     * Receives the raw payload bytes; the UTF-8 decoding in messageArrived is used only for
     * logging.
     */
    var messageListener: ((topic: String, message: ByteArray) -> Unit)? = null
    /**
     * Called only after a successful publish, with the message re-encoded as UTF-8 bytes.
     */
    var publishListener: ((topic: String, message: ByteArray) -> Unit)? = null // 发布消息监听器

    companion object {
        @Volatile
        private var instance: MQTTManager? = null

        /**
         * Double-checked locking on the volatile instance; the arguments matter only on the first
         * call, and later calls return the existing manager even if they pass a different
         * serverUri or clientId.
         */
        fun getInstance(context: Context, serverUri: String, clientId: String? = null): MQTTManager {
            return instance ?: synchronized(this) {
                instance ?: MQTTManager(
                    context.applicationContext,
                    serverUri,
                    clientId ?: "android_client_${System.currentTimeMillis()}"
                ).also { instance = it }
            }
        }
    }

    data class PendingMessage(
        val topic: String,
        val message: String,
        val qos: Int,
        val retained: Boolean,
        val callback: ((Boolean) -> Unit)?
    )

    data class PendingSubscription(
        val topic: String,
        val qos: Int,
        val callback: ((Boolean) -> Unit)?
    )

    /**
     * The credentials are read only when connect() builds its options, so they must be set before
     * connect() to apply to that connection.
     */
    fun setCredentials(username: String, password: String) {
        this.username = username
        this.password = password
    }

    fun connect() {
        // Skips the call if the client is already connected or an attempt is in progress.
        if (mqttClient?.isConnected == true || isReconnecting) return

        scope.launch {
            try {
                isReconnecting = true
                // Drops any previous client before it is replaced, so two clients never hold the
                // same clientId.
                mqttClient?.disconnectForcibly()

                mqttClient = MqttAndroidClient(context, serverUri, clientId).apply {
                    setCallback(object : MqttCallbackExtended {
                        override fun connectComplete(reconnect: Boolean, serverURI: String) {
                            LogUtil.d("MQTT", "连接成功: $serverURI")
                            isReconnecting = false
                            connectionListener?.invoke(ConnectionEvent.Connected)
                            // Each flush launches its own coroutine, so queued publishes are not
                            // guaranteed to run after queued subscriptions.
                            processPendingSubscriptions()
                            processPendingMessages()
                        }

                        override fun connectionLost(cause: Throwable?) {
                            LogUtil.e("MQTT", "连接断开$cause")
                            isReconnecting = false
                            connectionListener?.invoke(ConnectionEvent.Disconnected)
                            // Only a non-null cause schedules a retry; a loss reported with a null
                            // cause does not.
                            cause?.let { attemptReconnect() }
                        }

                        override fun messageArrived(topic: String, message: MqttMessage) {
                            val payloadString = String(message.payload, Charsets.UTF_8)
                            LogUtil.d("MQTT", "收到消息: $topic => $payloadString")
                            messageListener?.invoke(topic, message.payload)
                        }

                        override fun deliveryComplete(token: IMqttDeliveryToken?) {
                            LogUtil.d("MQTT", "消息投递完成: ${token?.messageId}")
                        }
                    })
                }

                // Paho's own automatic reconnect is enabled alongside attemptReconnect; a
                // persistent session keeps subscriptions and QoS 1/2 state on the broker across
                // reconnects; the options use a 10 s connect timeout, a 60 s keep-alive and at
                // most 10 messages in flight.
                val options = MqttConnectOptions().apply {
                    isAutomaticReconnect = true
                    isCleanSession = false
                    connectionTimeout = 10
                    keepAliveInterval = 60
                    maxInflight = 10
                    username?.let { this.userName = it }
                    // The qualifier is needed because inside apply a bare password refers to the
                    // options' own password property, while userName on the line above does not
                    // clash with username.
                    this@MQTTManager.password?.let { this.password = it.toCharArray() }
                }

                mqttClient?.connect(options, null, object : IMqttActionListener {
                    override fun onSuccess(asyncActionToken: IMqttToken?) {
                        LogUtil.d("MQTT", "连接初始化成功")
                    }

                    override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {
                        LogUtil.e("MQTT", "连接初始化失败$exception")
                        isReconnecting = false
                        connectionListener?.invoke(ConnectionEvent.Error(exception ?: Exception("Unknown error")))
                        // A failed connect token also schedules the five-second retry.
                        attemptReconnect()
                    }
                })
            } catch (e: Exception) {
                LogUtil.e("MQTT", "连接异常$e")
                isReconnecting = false
                connectionListener?.invoke(ConnectionEvent.Error(e))
                attemptReconnect()
            }
        }
    }

    /**
     * Copies and clears the queue under the lock, then sends outside it; any message that fails
     * again is re-added by publishInternal and waits for the next connectComplete.
     */
    private fun processPendingMessages() {
        scope.launch {
            val messages = synchronized(pendingMessages) {
                pendingMessages.toList().apply { pendingMessages.clear() }
            }
            messages.forEach { msg ->
                publishInternal(msg.topic, msg.message, msg.qos, msg.retained, msg.callback)
            }
        }
    }

    private fun processPendingSubscriptions() {
        scope.launch {
            val subs = synchronized(pendingSubscriptions) {
                pendingSubscriptions.toList().apply { pendingSubscriptions.clear() }
            }
            subs.forEach { sub ->
                subscribeInternal(sub.topic, sub.qos, sub.callback)
            }
        }
    }

    /**
     * Cancelling the previous job means only the newest timer fires; for example, if two failures
     * occur 2 s apart, a single retry runs 5 s after the second. The retry goes ahead only if a
     * client exists, is not connected and no attempt is in progress.
     */
    private fun attemptReconnect() {
        reconnectJob?.cancel()
        reconnectJob = scope.launch {
            try {
                delay(5000)
                if (mqttClient != null && !mqttClient!!.isConnected && !isReconnecting) {
                    LogUtil.d("MQTT", "尝试重新连接...")
                    connect()
                }
            } catch (e: CancellationException) {
                // 正常取消，不处理
            } catch (e: Exception) {
                LogUtil.e("MQTT", "重连调度异常$e")
                // If scheduling itself throws, a new five-second retry is queued.
                attemptReconnect()
            }
        }
    }

    fun subscribe(topic: String, qos: Int = 1, callback: ((Boolean) -> Unit)? = null) {
        scope.launch {
            if (mqttClient?.isConnected == true) {
                subscribeInternal(topic, qos, callback)
            } else {
                synchronized(pendingSubscriptions) {
                    pendingSubscriptions.add(PendingSubscription(topic, qos, callback))
                }
                LogUtil.w("MQTT", "当前未连接，订阅请求已加入队列: $topic")
                // A queued request reports false now, and the same callback may later report true
                // when the queue is flushed, so callers can see both values for one request.
                callback?.invoke(false)
            }
        }
    }

    /**
     * If mqttClient is null, the safe call skips the subscribe and the callback is never invoked.
     */
    private fun subscribeInternal(topic: String, qos: Int, callback: ((Boolean) -> Unit)?) {
        scope.launch {
            try {
                mqttClient?.subscribe(topic, qos, null, object : IMqttActionListener {
                    override fun onSuccess(asyncActionToken: IMqttToken?) {
                        LogUtil.d("MQTT", "订阅成功: $topic")
                        callback?.invoke(true)
                    }

                    override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {
                        LogUtil.e("MQTT", "订阅失败: $topic$exception")
                        callback?.invoke(false)
                        // A failed subscription goes back into the queue and is retried only on
                        // the next connectComplete.
                        synchronized(pendingSubscriptions) {
                            pendingSubscriptions.add(PendingSubscription(topic, qos, callback))
                        }
                    }
                })
            } catch (e: MqttException) {
                LogUtil.e("MQTT", "订阅异常$e")
                callback?.invoke(false)
                synchronized(pendingSubscriptions) {
                    pendingSubscriptions.add(PendingSubscription(topic, qos, callback))
                }
            }
        }
    }

    /**
     * The connection check runs inside a coroutine, so the call returns before the message is
     * queued or sent.
     */
    fun publish(
        topic: String,
        message: String,
        qos: Int = 1, // 默认使用QoS 1，确保消息至少送达一次
        retained: Boolean = false,
        callback: ((Boolean) -> Unit)? = null
    ) {
        scope.launch {
            if (mqttClient?.isConnected == true) {
                publishInternal(topic, message, qos, retained, callback)
            } else {
                synchronized(pendingMessages) {
                    pendingMessages.add(PendingMessage(topic, message, qos, retained, callback))
                }
                LogUtil.w("MQTT", "当前未连接，消息已加入队列: $topic")
                callback?.invoke(false)
            }
        }
    }

    private fun publishInternal(
        topic: String,
        message: String,
        qos: Int,
        retained: Boolean,
        callback: ((Boolean) -> Unit)?
    ) {
        scope.launch {
            try {
                // Kotlin's toByteArray() encodes as UTF-8 by default.
                val mqttMessage = MqttMessage(message.toByteArray()).apply {
                    this.qos = qos
                    isRetained = retained
                }

                mqttClient?.publish(topic, mqttMessage, null, object : IMqttActionListener {
                    override fun onSuccess(asyncActionToken: IMqttToken?) {
                        LogUtil.d("MQTT", "发布成功: $topic")
                        // 调用发布成功回调
                        publishListener?.invoke(topic, message.toByteArray())
                        callback?.invoke(true)
                    }

                    override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {
                        LogUtil.e("MQTT", "发布失败: $topic$exception")
                        callback?.invoke(false)
                        // A failed publish is re-queued with the same callback, which then reports
                        // false and may later report true.
                        synchronized(pendingMessages) {
                            pendingMessages.add(PendingMessage(topic, message, qos, retained, callback))
                        }
                    }
                })
            } catch (e: MqttException) {
                LogUtil.e("MQTT", "发布异常$e")
                callback?.invoke(false)
                synchronized(pendingMessages) {
                    pendingMessages.add(PendingMessage(topic, message, qos, retained, callback))
                }
            }
        }
    }

    /**
     * Cancels any pending retry and clears the flag before disconnecting; the pending queues are
     * kept for the next connect().
     */
    fun disconnect() {
        scope.launch {
            try {
                reconnectJob?.cancel()
                reconnectJob = null
                isReconnecting = false

                // A client that is not connected is skipped, so disconnect() then only stops
                // retries.
                mqttClient?.takeIf { it.isConnected }?.apply {
                    disconnect()?.setActionCallback(object : IMqttActionListener {
                        override fun onSuccess(asyncActionToken: IMqttToken?) {
                            LogUtil.d("MQTT", "断开连接成功")
                        }

                        override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {
                            LogUtil.e("MQTT", "断开连接失败$exception")
                        }
                    })
                }
            } catch (e: MqttException) {
                LogUtil.e("MQTT", "断开连接异常$e")
            }
        }
    }

    fun isConnected(): Boolean = mqttClient?.isConnected ?: false

    /**
     * The scope is cancelled first so no queued coroutine can start a new connect; the client is
     * then disconnected synchronously and its resources released. Clearing instance lets
     * getInstance build a new manager.
     */
    fun dispose() {
        scope.cancel() // 取消所有协程
        reconnectJob?.cancel()
        reconnectJob = null
        // The scope is cancelled, so disconnect()'s coroutine would never run: the client is disconnected here.
        try {
            mqttClient?.takeIf { it.isConnected }?.disconnect()
            mqttClient?.unregisterResources()
        } catch (e: MqttException) {
            LogUtil.e("MQTT", "断开连接异常$e")
        }
        mqttClient = null
        instance = null
    }
}
