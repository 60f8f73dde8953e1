/*
 * Netty inbound handler that consumes the handshake message carrying a connection token and passes
 * other headed messages down the pipeline. A message with head type 3 whose body action is
 * "connection_token" is handled here. Its token is saved to shared preferences and reported to the
 * web server together with the stored FCM token. The heartbeat client is then asked to build, send
 * and set up its heartbeat. The heartbeat field must be set before such a message arrives.
 */
package unnamed;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import android.content.SharedPreferences;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.WebServerIF;

import java.util.Iterator;
import java.util.Map;

public final class ConnectionTokenHandler extends ChannelInboundHandlerAdapter {
    public MpsTcpClient heartbeat;

    @Override
    public void channelRead(ChannelHandlerContext channelhandlercontext, Object obj) throws Exception {
        // A null message, or one without a head, is neither handled nor forwarded, so it stops at
        // this handler.
        MpsMessage mpsmessage = (MpsMessage) obj;
        if (mpsmessage != null) {
            MpsMessage.MpsHead mpshead = mpsmessage.head;
            if (mpshead != null) {
                if (3 == mpshead.type) {
                    JsonObject body = mpsmessage.body;
                    if (body != null) {
                        JsonElement action = body.get("action");
                        // A missing or non-primitive action reads as null, which never equals
                        // "connection_token", so such messages are forwarded.
                        if (!"connection_token".equals(action != null && action instanceof JsonPrimitive ? action.getAsString() : null)) {
                            channelhandlercontext.fireChannelRead(obj);
                        } else {
                            Logger2.debug("Ee0", "received mps handshake msg, " + mpsmessage);
                            JsonElement tokenNode = mpsmessage.body.get("token");
                            String token;
                            // A missing or non-primitive token is saved and reported as null.
                            if (tokenNode != null && tokenNode instanceof JsonPrimitive) {
                                token = tokenNode.getAsString();
                            } else {
                                token = null;
                            }
                            AppPreferences.getInstance();
                            SharedPreferences.Editor editor = AppPreferences.sharedPreferences.edit();
                            editor.putString("mps_token", token);
                            // apply writes the preference asynchronously, but the in-memory value
                            // is visible to later reads at once.
                            editor.apply();
                            // The saved fcm_token is sent alongside the new token, and the
                            // getString default covers an unset key.
                            WebServerIF.getInstance().updatePushToken(AppPreferences.sharedPreferences.getString("fcm_token", ""), token);
                            MpsMessage heartbeatMessage = this.heartbeat.buildHeartbeatMessage();
                            // When no heartbeat message can be built, nothing is sent and the
                            // pipeline is left unchanged.
                            if (heartbeatMessage != null) {
                                ConcurrentMapHolder registry = this.heartbeat.requestMap;
                                synchronized (registry) {
                                    Iterator iterator = registry.map.entrySet().iterator();
                                    if (iterator.hasNext()) {
                                        // any registered listener ends in a NullPointerException here
                                        Object listener = ((Map.Entry) iterator.next()).getValue();
                                        Logger2.debug("Tk0", "#sendMsg, null");
                                        throw null;
                                    }
                                }
                                Logger2.info("Ee0", "send heartbeat msg, " + heartbeatMessage + ", interval is "
                                        + this.heartbeat.heartbeatInterval + "ms");
                                // Sending is reached only after the registry check above finds no
                                // entries.
                                this.heartbeat.sendMessage(heartbeatMessage);
                                this.heartbeat.configurePipeline();
                            }
                        }
                    } else {
                        channelhandlercontext.fireChannelRead(obj);
                    }
                } else {
                    channelhandlercontext.fireChannelRead(obj);
                }
            }
        }
    }
}
