/*
 * Stand-in for the app's push server ("MPS", the host of the settings mps_domain and mps_port): TLS over TCP on 127.0.0.1 with its own test certificate (mps-test.p12, trusted through mps-trust.p12), frames of a 4-byte length that counts itself and a JSON head and body; it answers a client's c_report with a connection token, keeps the connection of each uid, counts its heartbeats (head type 1) and pushes to it what the HTTP stand-in stores for that user.
 */
package org.weldabex.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;
import io.netty.handler.ssl.SslHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;

public final class MpsStandInServer {
    public static final String KEY_STORE = "stubs/org/weldabex/server/mps-test.p12";
    public static final String TRUST_STORE = "stubs/org/weldabex/server/mps-trust.p12";
    public static final String PASSWORD = "standin";

    private final EventLoopGroup group = new NioEventLoopGroup(1);
    private final Channel server;
    private final Map<String, Channel> clients = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final List<JsonObject> receipts = new ArrayList<>();
    private final Map<Channel, Integer> heartbeats = new ConcurrentHashMap<>();

    private MpsStandInServer(SSLContext ssl) throws InterruptedException {
        server = new ServerBootstrap().group(group).channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<Channel>() {
                    @Override
                    protected void initChannel(Channel channel) {
                        SSLEngine engine = ssl.createSSLEngine();
                        engine.setUseClientMode(false);
                        channel.pipeline().addLast(new SslHandler(engine));
                        channel.pipeline().addLast(new LengthFieldBasedFrameDecoder(8096, 0, 4, -4, 0));
                        channel.pipeline().addLast(new ClientHandler());
                    }
                })
                .bind(new InetSocketAddress("127.0.0.1", 0)).sync().channel();
    }

    public static MpsStandInServer start() throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(KEY_STORE))) {
            keys.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        return new MpsStandInServer(ssl);
    }

    public static void trustForThisRun() {
        System.setProperty("javax.net.ssl.trustStore", new File(TRUST_STORE).getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    public String host() {
        return "127.0.0.1";
    }

    public int port() {
        return ((InetSocketAddress) server.localAddress()).getPort();
    }

    public boolean isConnected(String uid) {
        Channel channel = clients.get(uid);
        return channel != null && channel.isActive();
    }

    public String tokenOf(String uid) {
        return tokens.get(uid);
    }

    public int heartbeatsOf(String uid) {
        Channel channel = clients.get(uid);
        return channel == null ? 0 : heartbeats.getOrDefault(channel, 0);
    }

    public synchronized List<JsonObject> receipts() {
        return new ArrayList<>(receipts);
    }

    public boolean push(String uid, JsonObject body) {
        Channel channel = clients.get(uid);
        if (channel == null || !channel.isActive()) {
            return false;
        }
        JsonObject copy = body.deepCopy();
        copy.addProperty("to_uid", uid);
        channel.writeAndFlush(frame(3, 0, copy));
        return true;
    }

    public void stop() {
        server.close();
        group.shutdownGracefully();
    }

    private static ByteBuf frame(int type, int subType, JsonObject body) {
        JsonObject head = new JsonObject();
        head.addProperty("type", type);
        head.addProperty("sub_type", subType);
        head.addProperty("version", 20);
        JsonObject frame = new JsonObject();
        frame.add("head", head);
        frame.add("body", body);
        byte[] json = frame.toString().getBytes(StandardCharsets.UTF_8);
        return Unpooled.buffer(4 + json.length).writeInt(4 + json.length).writeBytes(json);
    }

    private final class ClientHandler extends ChannelInboundHandlerAdapter {
        @Override
        public void channelRead(ChannelHandlerContext ctx, Object obj) {
            ByteBuf in = (ByteBuf) obj;
            JsonObject head;
            JsonObject body;
            try {
                JsonObject frame = JsonParser.parseString(in.toString(4, in.readableBytes() - 4, StandardCharsets.UTF_8))
                        .getAsJsonObject();
                head = frame.getAsJsonObject("head");
                body = frame.getAsJsonObject("body");
            } catch (RuntimeException e) {
                return;
            } finally {
                in.release();
            }
            if (head != null && head.get("type").getAsInt() == 1) {
                heartbeats.merge(ctx.channel(), 1, Integer::sum);
            }
            if (head == null || head.get("type").getAsInt() != 3 || body == null || !body.has("action")) {
                return;
            }
            String action = body.get("action").getAsString();
            String uid = body.has("uid") ? body.get("uid").getAsString() : "";
            if ("c_report".equals(action) && !uid.isEmpty()) {
                clients.put(uid, ctx.channel());
                String token = UUID.randomUUID().toString();
                tokens.put(uid, token);
                JsonObject reply = new JsonObject();
                reply.addProperty("action", "connection_token");
                reply.addProperty("token", token);
                ctx.writeAndFlush(frame(3, 2, reply));
            } else if ("r_report".equals(action)) {
                synchronized (MpsStandInServer.this) {
                    receipts.add(body);
                }
            }
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) {
            clients.values().remove(ctx.channel());
            heartbeats.remove(ctx.channel());
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
            ctx.close();
        }
    }
}
