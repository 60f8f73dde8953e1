/*
 * Runs MessageEncoder and MessageDecoder in Netty EmbeddedChannels behind a
 * LengthFieldBasedFrameDecoder. Outbound messages become length-prefixed frames, and inbound bytes
 * are split into whole frames before decoding. One test sends a report message out through one
 * channel and back in through a second. The other feeds a non-JSON frame followed by a valid one,
 * and expects the bad frame to be dropped while the channel stays open.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.JsonObject;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.embedded.EmbeddedChannel;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MpsCodecTest {

    private static EmbeddedChannel pipeline() {
        // Frames are limited to 8096 bytes, and the length is a 4-byte int at offset 0. The -4
        // adjustment is there because the length counts its own 4 bytes. With a strip of 0, the
        // decoder still receives the prefix. For example, an 8-byte payload gets length 12 and a
        // 12-byte frame.
        return new EmbeddedChannel(new LengthFieldBasedFrameDecoder(8096, 0, 4, -4, 0),
                new MessageEncoder(), new MessageDecoder());
    }

    @Test
    public void aReportFrameComesBackAsTheSameMessage() {
        MpsMessage report = new MpsMessage();
        report.head = new MpsMessage.MpsHead();
        report.head.type = 3;
        report.head.subType = 1;
        report.body = new JsonObject();
        report.body.addProperty("action", "c_report");
        report.body.addProperty("uid", "alice");

        EmbeddedChannel out = pipeline();
        assertTrue(out.writeOutbound(report));
        ByteBuf frame = out.readOutbound();
        // The leading int equals the whole frame size, which shows the encoder counts the prefix
        // in the length.
        assertEquals(frame.readableBytes(), frame.getInt(0));

        // A separate pipeline is used for reading, so the frame passes through the frame decoder
        // and MessageDecoder as if it had arrived from the network.
        EmbeddedChannel in = pipeline();
        in.writeInbound(frame);
        MpsMessage read = in.readInbound();
        assertEquals(3, read.head.type);
        assertEquals(1, read.head.subType);
        assertEquals("c_report", read.body.get("action").getAsString());
        assertEquals("alice", read.body.get("uid").getAsString());
    }

    @Test
    public void aFrameThatIsNoMessageIsDroppedAndTheNextOneIsRead() {
        byte[] junk = "not json".getBytes(StandardCharsets.UTF_8);
        // The prefix is 4 plus the payload length to match the -4 adjustment; "not json" is 8
        // bytes, so the prefix is 12.
        ByteBuf bad = Unpooled.buffer().writeInt(4 + junk.length).writeBytes(junk);
        // The head uses the key sub_type, which is read into head.subType. There is no body key,
        // so body stays null.
        byte[] good = "{\"head\":{\"type\":1,\"sub_type\":10,\"version\":0}}".getBytes(StandardCharsets.UTF_8);
        ByteBuf next = Unpooled.buffer().writeInt(4 + good.length).writeBytes(good);

        EmbeddedChannel in = pipeline();
        in.writeInbound(bad, next);
        MpsMessage read = in.readInbound();
        assertEquals(1, read.head.type);
        assertEquals(10, read.head.subType);
        assertNull(read.body);
        // Only the good frame yields a message, because the bad frame produced nothing. The decode
        // failure also does not close the channel.
        assertNull(in.readInbound());
        assertTrue(in.isOpen());
    }
}
