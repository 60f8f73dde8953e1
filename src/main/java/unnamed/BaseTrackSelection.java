/*
 * Holds a fixed, sorted selection of entries from one track group. The constructor copies the
 * chosen entries from trackGroup.k, sorts them with FormatComparator(0), then records where each
 * sorted entry sits in the group, giving the parallel arrays formats and trackIndices that the
 * accessors read. Equality and hashing use the group and trackIndices, and every lifecycle
 * callback here does nothing.
 */
package unnamed;

import java.util.Arrays;

public abstract class BaseTrackSelection implements TrackSelection {
    public final androidx.media3.common.h[] formats;
    public int hashCodeCache;
    public final int length;
    public final androidx.media3.common.t trackGroup;
    public final int[] trackIndices;

    public BaseTrackSelection(androidx.media3.common.t trackGroup, int[] tracks) {
        int i = 0;
        AlbumRepository.checkArgument(tracks.length > 0);
        // Dereferences trackGroup, so a null group fails with NullPointerException before any
        // field is set.
        trackGroup.getClass();
        this.trackGroup = trackGroup;
        this.length = tracks.length;
        this.formats = new androidx.media3.common.h[this.length];
        int i2 = 0;
        androidx.media3.common.h[] groupFormats;
        while (true) {
            int length = tracks.length;
            groupFormats = trackGroup.k;
            if (i2 >= length) {
                break;
            }
            // Each value in tracks must be a valid position in trackGroup.k, or this copy throws
            // ArrayIndexOutOfBoundsException.
            this.formats[i2] = groupFormats[tracks[i2]];
            i2++;
        }
        // After sorting, formats[0] is what getSelectedFormat returns, so the comparator decides
        // which entry counts as selected.
        Arrays.sort(this.formats, new FormatComparator(0));
        this.trackIndices = new int[this.length];
        while (true) {
            int i3 = this.length;
            if (i >= i3) {
                long[] ls = new long[i3];
                return;
            }
            int[] indices = this.trackIndices;
            androidx.media3.common.h format = this.formats[i];
            int i4 = 0;
            // Finds the sorted entry's position in the group by reference, not by equals, and the
            // first identical reference wins. Example: with tracks {2, 0}, if the comparator puts
            // group entry 0 first, trackIndices becomes {0, 2}.
            while (true) {
                if (i4 >= groupFormats.length) {
                    i4 = -1;
                    break;
                } else if (format == groupFormats[i4]) {
                    break;
                } else {
                    i4++;
                }
            }
            indices[i] = i4;
            i++;
        }
    }

    @Override
    public final androidx.media3.common.h getFormat(int i) {
        return this.formats[i];
    }

    @Override
    public final int getIndexInTrackGroup(int i) {
        // The argument is a position in the sorted order, not in the constructor's tracks
        // argument.
        return this.trackIndices[i];
    }

    @Override
    public final androidx.media3.common.h getSelectedFormat() {
        return this.formats[0];
    }

    @Override
    public final androidx.media3.common.t getTrackGroup() {
        return this.trackGroup;
    }

    @Override
    public final int indexOf(int i) {
        // Maps a group position back to its sorted position by linear scan, giving -1 when that
        // position was not selected.
        for (int i2 = 0; i2 < this.length; i2++) {
            if (this.trackIndices[i2] == i) {
                return i2;
            }
        }
        return -1;
    }

    @Override
    public final int length() {
        return this.trackIndices.length;
    }

    @Override
    public void setPlaybackSpeed(float f) {
    }

    @Override
    public void enable() {
    }

    @Override
    public final void resetPlayback() {
    }

    @Override
    public void release() {
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Requires an exact class match, so two different subclasses are never equal, even with
        // the same group and indices.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        BaseTrackSelection baseTrackSelection = (BaseTrackSelection) obj;
        if (!this.trackGroup.equals(baseTrackSelection.trackGroup) || !Arrays.equals(this.trackIndices, baseTrackSelection.trackIndices)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // A computed hash of 0 looks the same as "not yet computed", so it is recomputed on each
        // call. Example: indices {2, 0} give Arrays.hashCode 1023, plus 31 times the group's
        // identity hash.
        if (this.hashCodeCache == 0) {
            this.hashCodeCache = Arrays.hashCode(this.trackIndices) + (System.identityHashCode(this.trackGroup) * 31);
        }
        return this.hashCodeCache;
    }

    @Override
    public final void disable() {
    }

    @Override
    public final void onPlayWhenReadyChanged(boolean playWhenReady) {
    }
}
