/*
 * Holds one media track's description: id and type, track and movie timescales, duration in
 * microseconds, a media3 format, NAL unit length field size, per-sample-description encryption
 * boxes, a transformation value and two edit-list arrays. The constructor stores every argument as
 * given, so the arrays are shared with the caller rather than copied, and no value is checked.
 */
package unnamed;

public final class TrackInfo {
    public final int nalUnitLengthFieldLength;
    public final TrackEncryptionBox[] sampleDescriptionEncryptionBoxes;
    public final int sampleTransformation;
    public final int trackId;
    public final int trackType;
    public final long[] editListDurations;
    public final long[] editListMediaTimes;
    public final long movieTimescale;
    public final long durationUs;
    public final androidx.media3.common.h format;
    public final long timescale;

    public TrackInfo(int trackId, int trackType, long timescale, long movieTimescale, long durationUs, androidx.media3.common.h format, int nalUnitLengthFieldLength, TrackEncryptionBox[] sampleDescriptionEncryptionBoxes, int sampleTransformation, long[] editListDurations, long[] editListMediaTimes) {
        this.trackId = trackId;
        this.trackType = trackType;
        this.timescale = timescale;
        this.movieTimescale = movieTimescale;
        this.durationUs = durationUs;
        this.format = format;
        this.nalUnitLengthFieldLength = nalUnitLengthFieldLength;
        this.sampleDescriptionEncryptionBoxes = sampleDescriptionEncryptionBoxes;
        this.sampleTransformation = sampleTransformation;
        this.editListDurations = editListDurations;
        this.editListMediaTimes = editListMediaTimes;
    }
}
