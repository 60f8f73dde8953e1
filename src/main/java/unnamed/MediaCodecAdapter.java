/*
 * Declares the operations a media codec wrapper must offer, from configuration through buffer
 * queueing and dequeueing to output rendering, parameters and release. A Factory turns a
 * Configuration2, which bundles codec info, formats, output surface and crypto, into one adapter;
 * callers then drive the codec only through these methods.
 */
package unnamed;

import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.Surface;

import java.io.IOException;
import java.nio.ByteBuffer;

public interface MediaCodecAdapter {

    interface Factory {

        MediaCodecAdapter create(Configuration2 configuration) throws IOException;
    }

    /**
     * Immutable set of inputs for creating an adapter: the chosen codec, the platform MediaFormat,
     * the media3 format it came from, the output surface and the crypto object.
     */
    public final class Configuration2 {

        public final CodecInfo codecInfo;

        public final MediaCrypto crypto;

        public final MediaFormat mediaFormat;

        public final androidx.media3.common.h frameworkFormat;

        public final Surface surface;

        /**
         * The constructor takes surface before crypto and mediaFormat before format; swapping
         * arguments of the same type would not fail to compile.
         */
        public Configuration2(CodecInfo codecInfo, MediaFormat mediaFormat, androidx.media3.common.h format, Surface surface, MediaCrypto mediaCrypto) {
            this.codecInfo = codecInfo;
            this.mediaFormat = mediaFormat;
            this.frameworkFormat = format;
            this.surface = surface;
            this.crypto = mediaCrypto;
        }
    }

    /**
     * Declares no methods, so any implementation can be passed as the listener.
     */
    public interface OnFrameRenderedListener {
    }

    void queueSecureInputBuffer(int index, long presentationTimeUs, int size, int flags);

    void queueInputBuffer(int index, InputInfo info, long presentationTimeUs);

    void releaseBuffer(int index);

    ByteBuffer getInputBuffer(int index);

    void setOutputSurface(Surface surface);

    void setVideoScalingMode(int scalingMode, long timestampNs);

    void flush();

    int dequeueInputBufferIndex();

    MediaFormat getOutputFormat();

    /**
     * The caller's BufferInfo is filled in with details of the buffer whose index is returned.
     */
    int dequeueOutputBufferIndex(MediaCodec.BufferInfo bufferInfo);

    ByteBuffer getOutputBuffer(int index);

    void setOnFrameRenderedListener(OnFrameRenderedListener listener, Handler handler);

    void release();

    void releaseOutputBuffer(int index, boolean render);

    void setParameters(Bundle params);
}
