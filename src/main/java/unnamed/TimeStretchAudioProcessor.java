/*
 * Changes the speed, pitch and sample rate of audio samples by feeding them through a Sonic
 * stretcher. configure only records pending formats; flush makes them current and, once
 * configured, builds a new Sonic, which queueInput needs before any input. Samples go in as shorts
 * through queueInput, come out through getOutput in a reused direct buffer, and queueEndOfStream
 * pads and drains the tail before isEnded reports true.
 */
package unnamed;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

public final class TimeStretchAudioProcessor implements AudioProcessor {
    public int requestedSampleRate;
    public float speed;
    public float pitch;
    public AudioFormat pendingInputFormat;
    public AudioFormat pendingOutputFormat;
    public AudioFormat inputFormat;
    public AudioFormat outputFormat;
    /**
     * Set by configure and cleared only by reset; while true, every active flush replaces the
     * Sonic.
     */
    public boolean configured;
    public Sonic stretcher;
    /**
     * Reused output storage: a later getOutput can overwrite the buffer handed out earlier, so it
     * must be consumed first.
     */
    public ByteBuffer bufferRef;
    public ShortBuffer shortBufferRef;
    public ByteBuffer outputBufferRef;
    public long inputBytes;
    public long outputBytes;
    public boolean inputEnded;

    public TimeStretchAudioProcessor() {
        reset();
    }

    @Override
    public final boolean isEnded() {
        if (inputEnded) {
            Sonic stretcher = this.stretcher;
            // Each output frame is channelCount shorts of two bytes each, so zero bytes means the
            // stretcher has drained.
            if (stretcher == null || stretcher.outputFrameCount * stretcher.channelCount * 2 == 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final ByteBuffer getOutput() {
        Sonic stretcher = this.stretcher;
        if (stretcher != null) {
            int outputFrames = stretcher.outputFrameCount;
            int channelCount = stretcher.channelCount;
            // For example 100 pending frames in stereo need 100 × 2 × 2 = 400 bytes.
            int outputSize = outputFrames * channelCount * 2;
            if (outputSize > 0) {
                // A larger direct buffer in native byte order is allocated only when the current
                // one is too small; otherwise both views are cleared and reused.
                if (bufferRef.capacity() < outputSize) {
                    this.shortBufferRef = (bufferRef = ByteBuffer.allocateDirect(outputSize).order(ByteOrder.nativeOrder())).asShortBuffer();
                } else {
                    ((Buffer) bufferRef).clear();
                    ((Buffer) this.shortBufferRef).clear();
                }
                ShortBuffer shortBufferRef = this.shortBufferRef;
                int framesToRead = Math.min(shortBufferRef.remaining() / channelCount, stretcher.outputFrameCount);
                short[] outputBuffer = stretcher.outputBuffer;
                int samplesToRead = framesToRead * channelCount;
                shortBufferRef.put(outputBuffer, 0, samplesToRead);
                int remainingFrames = stretcher.outputFrameCount -= framesToRead;
                short[] sonicOutput = stretcher.outputBuffer;
                // move the frames not yet read to the start of the output buffer
                System.arraycopy(sonicOutput, samplesToRead, sonicOutput, 0, remainingFrames * channelCount);
                outputBytes += (long) outputSize;
                ((Buffer) bufferRef).limit(outputSize);
                this.outputBufferRef = bufferRef;
            }
        }
        ByteBuffer outputBufferRef = this.outputBufferRef;
        // Handing out the buffer also resets the field, so a second call with no new output
        // returns the empty buffer.
        this.outputBufferRef = AudioProcessor.EMPTY_BUFFER;
        return outputBufferRef;
    }

    @Override
    public final void queueInput(ByteBuffer inputBuffer) {
        if (!inputBuffer.hasRemaining()) {
            return;
        }
        Sonic stretcher = this.stretcher;
        // Throws NullPointerException if flush has not yet built a stretcher.
        stretcher.getClass();
        ShortBuffer shortBuffer = inputBuffer.asShortBuffer();
        int remaining = inputBuffer.remaining();
        inputBytes += (long) remaining;
        int remainingShorts = shortBuffer.remaining();
        int channelCount = stretcher.channelCount;
        // For example 4096 bytes of stereo input are 2048 shorts, or 1024 frames, appended after
        // the frames already held.
        int frameCount = remainingShorts / channelCount;
        shortBuffer.get(stretcher.inputBuffer = stretcher.ensureSpaceForAdditionalFrames(stretcher.inputBuffer, stretcher.inputFrameCount, frameCount), stretcher.inputFrameCount * channelCount, frameCount * channelCount * 2 / 2);
        stretcher.inputFrameCount += frameCount;
        stretcher.processStreamInput();
        ((Buffer) inputBuffer).position(inputBuffer.position() + remaining);
    }

    @Override
    public final AudioFormat configure(AudioFormat inputAudioFormat) throws UnhandledAudioFormatException {
        // Only encoding value 2 is accepted; any other encoding throws.
        if (inputAudioFormat.encoding != 2) {
            throw new UnhandledAudioFormatException(inputAudioFormat);
        }
        int requestedSampleRate = this.requestedSampleRate;
        int outputSampleRate = requestedSampleRate == -1 ? inputAudioFormat.sampleRate : requestedSampleRate;
        this.pendingInputFormat = inputAudioFormat;
        // The output keeps the input channel count; both formats become current only when a later
        // flush finds the processor active.
        AudioFormat format = pendingOutputFormat = new AudioFormat(outputSampleRate, inputAudioFormat.channelCount, 2);
        this.configured = true;
        return format;
    }

    @Override
    public final void queueEndOfStream() {
        Sonic stretcher = this.stretcher;
        if (stretcher != null) {
            int remainingFrames = stretcher.inputFrameCount;
            float speed = stretcher.speed;
            float pitch = stretcher.pitch;
            float rate = stretcher.rate * pitch;
            // Expected output rounds (input frames ÷ (speed ÷ pitch) + pitch frames) ÷ (rate ×
            // pitch) to the nearest frame; with speed 2, pitch 1, rate 1 and 1000 input frames,
            // 500 frames are added.
            int expectedOutputFrames = stretcher.outputFrameCount + (int) ((remainingFrames / (speed / pitch) + stretcher.pitchFrameCount) / rate + 0.5F);
            short[] inputBuffer = stretcher.inputBuffer;
            int paddingFrames = stretcher.maxRequiredFrameCount * 2;
            stretcher.inputBuffer = stretcher.ensureSpaceForAdditionalFrames(inputBuffer, remainingFrames, paddingFrames + remainingFrames);
            // pad the input with silence so that the remaining frames get processed
            int index = 0;
            while (true) {
                int channelCount = stretcher.channelCount;
                if (index >= paddingFrames * channelCount) {
                    break;
                }
                stretcher.inputBuffer[channelCount * remainingFrames + index] = 0;
                index++;
            }
            stretcher.inputFrameCount = paddingFrames + stretcher.inputFrameCount;
            stretcher.processStreamInput();
            // Output produced from the silent padding beyond the expected count is cut off.
            if (stretcher.outputFrameCount > expectedOutputFrames) {
                stretcher.outputFrameCount = expectedOutputFrames;
            }
            // Counters are zeroed so nothing from this stream is left to process.
            stretcher.inputFrameCount = 0;
            stretcher.remainingInputToCopyFrameCount = 0;
            stretcher.pitchFrameCount = 0;
        }
        inputEnded = true;
    }

    @Override
    public final void flush() {
        // When inactive, pending formats are not promoted and the stretcher is untouched; only the
        // counters below reset.
        if (isActive()) {
            AudioFormat pendingInputFormat = this.pendingInputFormat;
            inputFormat = pendingInputFormat;
            AudioFormat pendingOutput = outputFormat = pendingOutputFormat;
            if (configured) {
                int inputSampleRate = pendingInputFormat.sampleRate;
                float speed = this.speed;
                float pitch = this.pitch;
                int outputSampleRate = pendingOutput.sampleRate;
                int channelCount = pendingInputFormat.channelCount;
                this.stretcher = new Sonic(inputSampleRate, channelCount, speed, pitch, outputSampleRate);
            } else {
                Sonic stretcher = this.stretcher;
                if (stretcher != null) {
                    stretcher.inputFrameCount = 0;
                    stretcher.outputFrameCount = 0;
                    stretcher.pitchFrameCount = 0;
                    stretcher.oldRatePosition = 0;
                    stretcher.newRatePosition = 0;
                    stretcher.remainingInputToCopyFrameCount = 0;
                    stretcher.prevPeriod = 0;
                    stretcher.prevMinDiff = 0;
                    stretcher.minDiff = 0;
                    stretcher.maxDiff = 0;
                }
            }
        }
        outputBufferRef = AudioProcessor.EMPTY_BUFFER;
        inputBytes = 0L;
        outputBytes = 0L;
        inputEnded = false;
    }

    @Override
    public final boolean isActive() {
        // Active when an output rate is set and speed or pitch differs from 1 by at least 0.0001,
        // or the rates differ; speed 1.00005 at equal rates stays inactive.
        return pendingOutputFormat.sampleRate != -1 && (Math.abs(speed - 1.0F) >= 0.0001F || Math.abs(pitch - 1.0F) >= 0.0001F || pendingOutputFormat.sampleRate != pendingInputFormat.sampleRate);
    }

    @Override
    public final void reset() {
        // The constructor calls this, so it also sets every field's starting value.
        speed = 1.0F;
        pitch = 1.0F;
        AudioFormat notSet = AudioFormat.NOT_SET;
        this.pendingInputFormat = notSet;
        pendingOutputFormat = notSet;
        inputFormat = notSet;
        outputFormat = notSet;
        ByteBuffer emptyBuffer = AudioProcessor.EMPTY_BUFFER;
        bufferRef = emptyBuffer;
        shortBufferRef = emptyBuffer.asShortBuffer();
        outputBufferRef = emptyBuffer;
        requestedSampleRate = -1;
        configured = false;
        stretcher = null;
        inputBytes = 0L;
        outputBytes = 0L;
        inputEnded = false;
    }
}
