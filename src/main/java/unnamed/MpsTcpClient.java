/*
 * Keeps one Netty TCP connection open to the first reachable entry of a server list. It reconnects
 * on a worker thread, and when the device is offline it hands the wait to WorkManager. start()
 * tears down any previous state, builds a fresh thread pool and heartbeat interval, then calls
 * resetConnect(0), which queues a ResetConnectRunnable. That runnable builds a new Bootstrap,
 * tries each "host port" entry in turn, and reports through a ConnectCallback that stores the new
 * channel and calls onConnectStatus, where status 1 sends a JSON handshake via sendMessage. The
 * volatile flags, the channel and the lock-guarded bootstrap are shared by callers, the pool
 * thread and Netty callbacks.
 */
package unnamed;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;

import androidx.work.Constraints;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.gson.JsonObject;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import io.netty.bootstrap.AbstractBootstrap;
import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelOption;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.timeout.IdleStateHandler;
import io.netty.util.internal.StringUtil;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import org.weldabex.api.AppPreferences;
import org.garrorio.worker.MPSWork;

public final class MpsTcpClient {
    private static final String TAG = "MPS_NettyTcpClient";

    public static volatile MpsTcpClient instance;
    /**
     * Replaced by each ResetConnectRunnable run and cleared by close(); every write in the shown
     * code happens while holding lock, so the old group's shutdown and the new assignment don't
     * interleave.
     */
    public Bootstrap bootstrap;
    /**
     * Set only by the connect callback on a successful attempt and nulled by closeChannel() and
     * close(); sendMessage drops messages while it is null.
     */
    public Channel channel;
    /**
     * Each entry is a "host port" string split on a single space; close() clears this same Vector
     * object, which is the one handed to start().
     */
    public Vector<String> servers;
    public MpsEventListener config;
    public TaskWrapper sessionState;
    /**
     * Runs ResetConnectRunnable tasks; start() replaces it and close() clears and shuts it down
     * under its own monitor.
     */
    public ExecutorHolder threadPool;
    public ConcurrentMapHolder requestMap;
    /**
     * Guards replacing, shutting down and connecting through bootstrap, so close() on one thread
     * cannot shut the group down halfway through a connect call on the pool thread.
     */
    public final ReentrantLock lock = new ReentrantLock();
    /**
     * These three flags are volatile. Cross-thread checks rely on the monitor in resetConnect
     * and on the order of writes in close().
     */
    public volatile boolean closed = false;
    public volatile boolean reconnecting = false; // true reconnecting is in progress
    public volatile int connectStatus = -1; // 0 connecting / 1 connected / -1 disconnected

    /**
     * Passed to the bootstrap as CONNECT_TIMEOUT_MILLIS, so each server attempt gives up after 10
     * seconds.
     */
    public final int connectTimeoutMillis;
    /**
     * Read by configurePipeline as the writer-idle time of IdleStateHandler, so a new value only
     * takes effect the next time configurePipeline runs on an active channel.
     */
    public int heartbeatInterval; // 前后台心跳周期（单位：毫秒）
    public int defaultHeartbeatInterval; // 默认的前后台心跳周期（单位：毫秒）
    public String host;
    public int port;

    /**
     * state is 1 for success and -1 for failure; future is null when no socket attempt was made,
     * such as after close or an empty server entry.
     */
    public interface ConnectCallback {
        void onConnected(int state, ChannelFuture future);
    }

    /**
     * Both heartbeat fields start at 3000 ms and port at -1 until a server entry is parsed;
     * start() may raise them to 27000 ms.
     */
    public MpsTcpClient() {
        connectTimeoutMillis = 10000;
        heartbeatInterval = 3000;
        defaultHeartbeatInterval = 3000;
        host = null;
        port = -1;
    }

    /**
     * Returns false whenever the client has no config, even if the device is online, so a client
     * without a listener always takes the WorkManager path in ResetConnectRunnable. Otherwise it
     * asks ConnectivityManager for the active network and reports whether it is connected.
     */
    public static boolean isNetworkAvailable(MpsTcpClient connection) {
        if (connection.config != null) {
            Context context = AppContext.getContext();
            ConnectivityManager
                    cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            return  info != null && info.isConnected();
        }
        return false;
    }

    // 重新安装通道管道中的心跳相关处理程序
    public final void configurePipeline() {
        // Skipped unless the channel is open and active, because handlers can only be swapped on a
        // live pipeline.
        if (this.channel != null && this.channel.isActive() && this.channel.pipeline() != null) {
            try {
                // 设置心跳间隔
                if (this.channel.pipeline().get("IdleStateHandler") != null) {
                    this.channel.pipeline().remove("IdleStateHandler"); //删除IdleStateHandler
                }

                // Reader-idle and all-idle are 0, which disables them, so only a write gap fires
                // an idle event; with 27000 ms that is after 27 seconds with no outbound write.
                // addFirst puts it at the head of the pipeline.
                this.channel.pipeline().addFirst(
                        "IdleStateHandler",
                        new IdleStateHandler(0L, this.heartbeatInterval,  0L, TimeUnit.MILLISECONDS)
                );
                // Dropped before re-adding for the same duplicate-name reason, and so that an old
                // handler does not keep a reference to a stale configuration.
                if (this.channel.pipeline().get(IdleHeartbeatHandler.class.getSimpleName()) != null) {
                    this.channel.pipeline().remove(IdleHeartbeatHandler.class.getSimpleName()); //删除IdleHeartbeatHandler
                }
                // The heartbeat handler is only added when MpsReceivedHandler is present. It is
                // placed just before it, so inbound events reach the heartbeat handler first.
                if (this.channel.pipeline().get(MpsReceivedHandler.class.getSimpleName()) != null) {
                    ChannelPipeline pipeline = this.channel.pipeline();
                   // 包含的名称(格式) 这里是 MpsReceivedHandler
                    String baseName = MpsReceivedHandler.class.getSimpleName();
                    String handlerName = IdleHeartbeatHandler.class.getSimpleName();
                    IdleHeartbeatHandler handler =  new IdleHeartbeatHandler();
                    handler.connection = this;
                    pipeline.addBefore(baseName, handlerName, handler);
                }

            } catch (Exception ignored) {
            }

        }
    }

    /**
     * Does nothing on a second call because of the closed check, so it can be called freely, for
     * example at the start of start().
     */
    public final void close() {
        if (!this.closed) {
            // Set before any teardown so a running ResetConnectRunnable loop sees closed on its
            // next check and stops trying further servers.
            this.closed = true;

            try {
                this.closeChannel();
            } catch (Exception ignored) {
            }

            // Taken so the group is not shut down while the runnable is swapping in a new
            // bootstrap or calling connect.
            this.lock.lock();

            try {
                if (this.bootstrap != null) {
                    this.bootstrap.group().shutdownGracefully();
                }
            } catch (Exception ignored) {
            } finally {
                this.lock.unlock();
            }

            try {
                if (this.threadPool != null) {
                    // Synchronized on the pool object so clear and shutdown run as one step
                    // against any other code locking the same holder.
                    synchronized (this.threadPool) {
                        this.threadPool.clear();
                        this.threadPool.shutdown();
                    }
                }
            } catch (Exception ignored) {
            } finally {
                try {
                    if (this.servers != null) {
                        this.servers.clear();
                    }
                } catch (Exception ignored) {
                }

                // Cleared so a later start() can pass the reconnecting check in resetConnect and
                // schedule a fresh attempt.
                this.reconnecting = false;
                this.channel = null;
                this.lock.lock();
                this.bootstrap = null;
                this.lock.unlock();
                // Resetting the shared attempt counter means the next session starts counting
                // reconnects from zero.
                MpsReceivedHandler.connectAttempts = 0; // 清除重连计数
            }

        }
    }

    /**
     * channel is nulled in the finally block even if close or event loop shutdown throws, so
     * callers always see no channel afterwards.
     */
    public final void closeChannel() {
        try {
            if (this.channel != null) { 
                this.channel.close();
                this.channel.eventLoop().shutdownGracefully();
            }
        } catch (Exception ignored) {
        } finally {
            this.channel = null;
        }

    }

    /**
     * Builds a head-only message with type 1 and subType 10 and no body; returns null when there
     * is no config, matching the handshake rule in onConnectStatus.
     */
    public final MpsMessage buildHeartbeatMessage() {
        if (this.config != null) {
            MpsMessage message = new MpsMessage();
            MpsMessage.MpsHead head = new MpsMessage.MpsHead();
            head.type = 1;
            head.subType = 10;
            message.head = head;
            return message;
        } else {
            return null;
        }
    }

    // 启动连接
    public final void start(Vector servers, MpsEventListener config, MpsClientCallback handler) {
        // Tears down the previous session first; because close() leaves closed true, the next line
        // must clear it or resetConnect would return at once.
        this.close();
        this.closed = false;
        this.servers = servers;
        this.config = config;
        this.sessionState = new TaskWrapper(7);
        this.sessionState.target = config;

        // A new pool and request map per session, since close() shut the previous pool down.
        this.threadPool = new ExecutorHolder();
        this.threadPool.init();

        ConcurrentMapHolder requestExecutor = new ConcurrentMapHolder();
        requestExecutor.map = new ConcurrentHashMap<>();
        this.requestMap = requestExecutor;

        // 设置初始化心跳间隔：前台
        int interval;
        // With a config the interval becomes 27000 ms and the default is overwritten too; without
        // one it falls back to defaultHeartbeatInterval, 3000 ms unless changed earlier.
        if (this.config != null) {
            interval = 27000;
            this.defaultHeartbeatInterval = 27000;
        } else {
            interval = this.defaultHeartbeatInterval;
        }
        this.heartbeatInterval = interval;
        Logger2.info(TAG, "heartbeatInterval of foreground, is " + this.heartbeatInterval);

       //每次在连接的时候都需要更新管道
        this.configurePipeline(); 
        // A delay of 0 marks an initial connect, so the runnable skips its status -1 report and
        // resets the reconnect counter.
        this.resetConnect(0); 
    }

    @SuppressLint("DefaultLocale")
    public final void onConnectStatus(int status) {
        Logger2.debug("MPS_NettyTcpClient", "#onConnectStatusCallback, status " + status);
        this.connectStatus = status;

        switch (status) {
            case 0:
                Logger2.info(TAG, "mps connecting...");
                break;
            case 1:
                Logger2.info(TAG, String.format("mps connected successfully, host %s:%d", this.host, Integer.valueOf(this.port)));
                MpsMessage message;
                // Without a config no handshake is built and only a warning is logged.
                if (this.config != null) {
                    message = new MpsMessage();
                    MpsMessage.MpsHead head = new MpsMessage.MpsHead();
                    head.type = 3;
                    head.subType = 1;
                    message.head = head;
                    // The handshake body carries the user id, web password and login id from
                    // AppPreferences, plus client type, app version, data format and device
                    // language.
                    JsonObject body = new JsonObject();
                    body.addProperty("action", "c_report");
                    body.addProperty("uid", AppPreferences.getInstance().getUid());
                    body.addProperty("h_pwd", AppPreferences.getInstance().getWebPassword());
                    body.addProperty("client", "android");

                    String version;
                    try {
                        Context context = AppContext.getContext();
                        version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                    } catch (PackageManager.NameNotFoundException e) {
                        Logger2.error("MPSEventListener", e);
                        version = "0.0";
                    }

                    body.addProperty("version", version);
                    body.addProperty("data_type", "json");
                    body.addProperty("lang", Locale.getDefault().getLanguage());
                    body.addProperty("lid", AppPreferences.getInstance().getLoginId());
                    message.body = body;
                } else {
                    message = null;
                }

                if (message != null) {
                    Logger2.info(TAG, "mps send handshake, message = " + message);
                    // Relies on the connect callback having stored the new channel before calling
                    // onConnectStatus(1); otherwise sendMessage would find no channel and drop the
                    // handshake.
                    this.sendMessage(message);
                    break;
                } else {
                    Logger2.warn(TAG, "mps请应用层构建握手消息！");
                    break;
                }
            case -1:
            default:
                ChannelRegistry.logMessage(status, "mps connect failure, status ", TAG);
                break;
        }

    }
    
    /**
     * Any delay is slept on the calling thread before scheduling. The unsynchronized checks are a
     * fast path, and the repeated check inside synchronized(this) ensures two concurrent callers
     * queue only one runnable. reconnecting is cleared only by the connect callback or by close().
     */
    public final void resetConnect(int delay) {
        Logger2.log(TAG, "#resetConnect, delay " + delay);

        if (delay > 0) {
            // 其实就是个休眠而已
            try {
                // An interrupt during the wait is swallowed and the reconnect still goes ahead.
                Thread.sleep(delay);
            } catch (InterruptedException ignored) {
            }
        }

        Logger2.info(TAG, "#resetConnect, isClosed(" + this.closed + "), isReconnecting(" + this.reconnecting);
        if (!this.closed) {
            if (!this.reconnecting) {
                synchronized (this) {
                    //重连中再次检测是否已关闭或已在重连中，如果是则不再执行下面的流程
                    if (!this.closed && !this.reconnecting) {
                        // 开始重连标记：true 进入重连
                        this.reconnecting = true;
                        Logger2.info(TAG, "#resetConnect, status 0");
                        this.onConnectStatus(0);
                         // 关闭通道
                        this.closeChannel();
                       // 网络连接重连任务执行
                        ExecutorHolder threadPool = this.threadPool;
                        ResetConnectRunnable task = new ResetConnectRunnable(delay == 0);
                        // The executor is created on demand when the holder has none, so
                        // scheduling still works after the holder was shut down.
                        if (threadPool.executor == null) {
                            threadPool.init();
                        }
                        threadPool.executor.execute(task);
                    }
                }
            }
        }
    }

// 网络连接重连任务
// 目的 检测网络状态连接状态 发起网络连接 连接成功或失败后会回调
    public final class ResetConnectRunnable implements Runnable {
        public final boolean initialConnect;

        public ResetConnectRunnable(boolean initialConnect) {
            this.initialConnect = initialConnect;
        }

        @Override
        public final void run() {
            boolean initialConnect = this.initialConnect;// 延迟为0的首次连接为 true，否则先回调状态 -1
            MpsTcpClient client = MpsTcpClient.this;
            if (!initialConnect) {
                Logger2.info(TAG, "ResetConnectRunnable#run, status -1");
                client.onConnectStatus(-1);
            }

            client.threadPool.shutdown();
            // When offline it returns without calling the callback, so reconnecting stays true and
            // further resetConnect calls do nothing until close() or start() reset it.
            if (!MpsTcpClient.isNetworkAvailable(client)) {
                // 网络不可用时使用WorkManager 在网络连接后重新连接
                LinkedHashSet contentUriTriggers = new LinkedHashSet();
                NetworkType networkType = NetworkType.CONNECTED;
                // Both branches yield an empty set, so no content URI triggers are registered.
                Set triggers = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? CollectionsKt.toSet(contentUriTriggers) : SetsKt.emptySet();
                // Only a connected network is required; charging, idle, battery and storage
                // conditions are off and the -1 values leave trigger delays unset.
                Constraints constraints = new Constraints(
                        networkType,
                        false,
                        false,
                        false,
                        false,
                        -1L,
                        -1L,
                        triggers);
                OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(MPSWork.class);
                builder.setConstraints(constraints);
                builder.addTag("MPSWork");
                OneTimeWorkRequest workRequest = builder.build();
                // The no-argument getInstance may return null when WorkManager was never
                // initialized, which is turned into an exception with setup guidance.
                WorkManager workManager = WorkManager.getInstance();
                if (workManager == null) {
                    throw new IllegalStateException("WorkManager is not initialized properly.  The most likely cause is that you disabled WorkManagerInitializer in your manifest but forgot to call WorkManager#initialize in your Application#onCreate or a ContentProvider.");
                }
                workManager.enqueue(Collections.singletonList(workRequest));
                Logger2.info(TAG, "ResetConnectRunnable#run, network is unavailable, add workRequest.");
                return;
            }

            // 网络可用执行连接
            ConnectCallback callback =
                  new ConnectCallback() {
                        @Override
                        public final void onConnected(int state, ChannelFuture future) {
                            Logger2.log(TAG, "#onConnected, state " + state);
                            ResetConnectRunnable.this.getOuter().reconnecting = false;
                            if (future != null) {
                                boolean succeed = future.isSuccess();
                                Logger2.verbose(MpsTcpClient.TAG, "MPS#onConnected, succeed( " + succeed);
                                if (succeed) {
                                    try {
                                        // The future has already succeeded here, so sync returns
                                        // at once with the connected channel.
                                        Channel channel = future.sync().channel();
                                        ResetConnectRunnable.this.getOuter().channel = channel;
                                    } catch (InterruptedException ignored) {
                                    }
                                } else {
                                    // On failure the pipeline gets a channel-inactive event so its
                                    // inbound handlers react to the failed attempt as to a dropped
                                    // connection.
                                    future.channel().pipeline().fireChannelInactive();
                                }
                            }
                            // A state other than 1 or -1 only clears reconnecting and leaves the
                            // status unchanged.
                            if (state == 1) {
                                Logger2.info(MpsTcpClient.TAG, "#onConnected, status 1");
                                ResetConnectRunnable.this.getOuter().onConnectStatus(1);
                            } else if (state == -1) {
                                Logger2.info(MpsTcpClient.TAG, "#onConnected, status -1");
                                ResetConnectRunnable.this.getOuter().onConnectStatus(-1);
                            }

                        }
                    };

            // After close the callback still runs with -1 so reconnecting is cleared.
            if (client.closed) {
                callback.onConnected(-1, null);
                return;
            }
            ReentrantLock lock = client.lock;
            lock.lock();

            try {
                // The previous bootstrap's event loop group is shut down so its threads don't
                // outlive it; the field is nulled in finally even if shutdown throws.
                AbstractBootstrap oldBootstrap = client.bootstrap;
                if (oldBootstrap != null) {
                    oldBootstrap.group().shutdownGracefully();
                }
            } finally {  // 关闭服务器连接后重置为空
                client.bootstrap = null;
                lock.unlock();
            }
            // 默认连接true 重连连接false
            if (initialConnect) {
                // 首次连接时清零重连计数
                MpsReceivedHandler.connectAttempts = 0;
            }
            // A fresh four-thread group is created for each run, because the old one was just shut
            // down.
            NioEventLoopGroup group = new NioEventLoopGroup(4);
            lock.lock();
            // 生成连接配置
            SslChannelInitializer initializer = new SslChannelInitializer();
            initializer.client = client;
            client.bootstrap = new Bootstrap().group(group).channel(NioSocketChannel.class)
                    .option(ChannelOption.SO_KEEPALIVE, Boolean.TRUE)
                    .option(ChannelOption.TCP_NODELAY, Boolean.TRUE)
                    .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, client.connectTimeoutMillis)
                    .handler(initializer);
            lock.unlock();

            Logger2.info(MpsTcpClient.TAG, "#connectServer, start... ");
            // 按服务器列表逐个尝试连接
            Vector<String> servers = client.servers;
            // An empty or missing list skips the loop and reports one failure at the end.
            if (servers != null && servers.size() != 0) {
                // The loop waits for each attempt before trying the next entry and stops after the
                // first success. Each attempt reports back through the callback.
                for (int i = 0; !client.closed && i < client.servers.size(); i++) {
                    Logger2.log(MpsTcpClient.TAG, "#connectServer, outer-for, loop-" + i);
                    String server = client.servers.get(i);
                    // An empty entry aborts the whole run with -1 instead of moving on to the next
                    // server.
                    if (StringUtil.isNullOrEmpty(server)) {
                        callback.onConnected(-1, null);
                        return;
                    }

                    // The entry "hostA 5222" gives host "hostA" and the second token "5222" for
                    // the port.
                    String[] args = server.split(" ");
                    if (client.closed || !MpsTcpClient.isNetworkAvailable(client)) {
                        callback.onConnected(-1, null);
                        return;
                    }

                    // Status 0 is reported again only after something changed it, such as a
                    // failure callback from the previous server.
                    if (client.connectStatus != 0) {
                        Logger2.info(MpsTcpClient.TAG, "#connectServer, status 0");
                        client.onConnectStatus(0);
                    }
                    // 服务器地址格式 host + " " + port
                    client.host = args[0];
                    client.port = Helpers.parseIntOr(-1, args[1]);
                    ChannelFuture connectFuture = null;
                    lock.lock();

                    try {
                        Logger2.info(MpsTcpClient.TAG, "#doConnectServer, host " + client.host + ":" + client.port);
                        // 连接网络服务器并添加回调
                        connectFuture = client.bootstrap.connect(client.host, client.port).addListener(new ConnectListener(callback));
                    } catch (Exception e) {
                        // A synchronous failure pauses 500 ms, logs, clears the channel and
                        // reports -1; connectFuture stays null, so the loop moves on to the next
                        // server.
                        try {
                            // 发生错误后延迟 500 毫秒
                            Thread.sleep(500L);
                        } catch (InterruptedException ignored) {
                        }
                        // 日志记录
                        CrashLogger.log(5, MpsTcpClient.TAG, "mps connect failure", e);
                        CrashLogger.log(3, MpsTcpClient.TAG, String.format("mps connect failure, server %s:%d", client.host, Integer.valueOf(client.port)), e);
                        client.channel = null;
                        //  尝试连接失败
                        callback.onConnected(-1, null);
                    } finally {
                        lock.unlock();
                    }
                    // Blocks this pool thread until the attempt finishes, after lock is released
                    // so close() can still take it; success ends the run, failure tries the next
                    // entry.
                    if (connectFuture != null && connectFuture.awaitUninterruptibly().isSuccess()) {
                        return;
                    }
                }
                // All entries were tried; each failure was already reported, so nothing more is
                // sent here.
                return;
            }
            callback.onConnected(-1, null);
        }

        final MpsTcpClient getOuter() {
            return MpsTcpClient.this;
        }
    }

    // 发送数据
    public final void sendMessage(MpsMessage message) {
        // A message without a head is dropped and logged, never written.
        MpsMessage.MpsHead head = message.head;
        if (head == null) {
            Logger2.info(TAG, "#sendMsg2 failure(null), " + message);
            Logger2.warn(TAG, "#sendMsg2 failure(null)");
            return;
        }
        StringUtil.isNullOrEmpty(String.valueOf(head.subType));
        // Read once into a local so a concurrent closeChannel() nulling the field cannot cause a
        // null dereference between the check and the write.
        Channel channel = this.channel;
        if (channel == null) {
            Logger2.warn(TAG, "#sendMsg2 failure, channel is null, mpsType " + message.head.type);
            return;
        }
        try {
            // writeAndFlush is asynchronous in Netty, so only exceptions thrown while queuing are
            // caught here, not later write failures.
            channel.writeAndFlush(message);
        } catch (Exception e) {
            Logger2.warn(TAG, "#sendMsg2 failure, reason: " + e.getMessage());
        }
    }

}
