/*
 * Decodes InputStream sources. It accepts every input, reads the stream into a byte buffer, wraps
 * it as a platform ImageDecoder source, and passes it to the bitmap decoder with the requested
 * width, height and options.
 */
package unnamed;

import android.graphics.ImageDecoder;

import java.io.IOException;
import java.io.InputStream;

public final class StreamImageDecoder
        implements ResourceDecoder
{

    public final BitmapDecoderDelegate bitmapDecoder = new BitmapDecoderDelegate(); // 用于解码图片

    @Override
    public final boolean handles(Object obj, Options2 options)
            throws IOException
    {
        InputStream inputstream = (InputStream)obj;
        return true;
    }

    // 对图片源进行解码
    @Override
    public final DecodedResource decode(Object obj, int i, int j, Options2 options2)
            throws IOException
    {
        // The whole stream is read into memory before decoding starts.
        ImageDecoder.Source source = ImageDecoder.createSource(ByteBufferUtils.fromStream((InputStream)obj));
        return bitmapDecoder.decode(source, i, j, options2);
    }
}
