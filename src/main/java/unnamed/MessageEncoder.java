/*
 * Writes an MpsMessage as a length-prefixed JSON frame, which MessageDecoder reads back.
 */
package unnamed;

import com.google.gson.JsonObject;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToByteEncoder;

import java.nio.charset.StandardCharsets;

public final class MessageEncoder extends MessageToByteEncoder<MpsMessage> {
    @Override
    protected void encode(ChannelHandlerContext ctx, MpsMessage message, ByteBuf out) {
        JsonObject head = new JsonObject();
        head.addProperty("type", message.head.type);
        head.addProperty("sub_type", message.head.subType);
        head.addProperty("version", message.head.version);
        JsonObject frame = new JsonObject();
        frame.add("head", head);
        // A null body leaves the body key out of the frame.
        if (message.body != null) {
            frame.add("body", message.body);
        }
        byte[] json = frame.toString().getBytes(StandardCharsets.UTF_8);
        // The prefix counts its own 4 bytes plus the UTF-8 byte length, not the character count;
        // for example, 30 JSON bytes give a prefix of 34.
        out.writeInt(4 + json.length);
        out.writeBytes(json);
    }
}
