/*
 * Turns each incoming frame into an MpsMessage. The 4-byte length header that MessageEncoder
 * writes is skipped, the rest is read as UTF-8 JSON, and the head's type, sub_type and version are
 * copied out along with the body object.
 */
package unnamed;

import com.google.gson.JsonObject;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToMessageDecoder;

import java.nio.charset.StandardCharsets;
import java.util.List;

public final class MessageDecoder extends MessageToMessageDecoder<ByteBuf> {
    @Override
    protected void decode(ChannelHandlerContext ctx, ByteBuf frame, List<Object> out) {
        frame.skipBytes(4);
        String text = frame.toString(StandardCharsets.UTF_8);
        // toString does not move the reader index, so this skip marks the text as consumed.
        frame.skipBytes(frame.readableBytes());
        JsonObject json = JsonUtils.parse(text);
        JsonObject head = json == null ? null : JsonUtils.getObject(json, "head");
        // Text that fails to parse or has no head object is logged and dropped, and nothing goes
        // downstream.
        if (head == null) {
            Logger2.warn("MessageDecoder", "#decode, unreadable frame dropped, " + text);
            return;
        }
        MpsMessage message = new MpsMessage();
        message.head = new MpsMessage.MpsHead();
        // A missing head field reads as 0.
        message.head.type = JsonUtils.getInt(0, head, "type");
        message.head.subType = JsonUtils.getInt(0, head, "sub_type");
        message.head.version = JsonUtils.getInt(0, head, "version");
        message.body = JsonUtils.getObject(json, "body");
        out.add(message);
    }
}
