/*
 * Builds one caption track output per list element, each keyed by a fresh generator id, after
 * requiring that element's MIME type to be CEA-608 or CEA-708 and copying selected fields into a
 * rebuilt value passed to setFormat.
 */
package unnamed;

import androidx.media3.common.h;

import java.util.List;

public final class ClosedCaptionTrackBuilder {

	public final TrackOutput[] captionOutputs;
	public final List<h> formats;

	public ClosedCaptionTrackBuilder(List<androidx.media3.common.h> captionFormats) {
		this.formats = captionFormats;
		// The array is sized once from the list, so its slots stay null until createTrackOutputs
		// fills them in list order.
		this.captionOutputs = new TrackOutput[captionFormats.size()];
	}

	public final void createTrackOutputs(TrackOutputFactory trackOutputFactory, SegmentWriter.IdGenerator idGenerator) {
		for (int i = 0; i < captionOutputs.length; i++) {
			idGenerator.generateNewId2();
			idGenerator.checkGenerated();

			TrackOutput output = trackOutputFactory.createTrackOutput(idGenerator.currentId, 3);
			h format = formats.get(i);

			String sampleMimeType = format.s;
			boolean isCea608 = "application/cea-608".equals(sampleMimeType);
			boolean isCea708 = "application/cea-708".equals(sampleMimeType);
			// Any other MIME type fails this precondition, and the message names the rejected
			// type.
			Preconditions2.require("Invalid closed caption MIME type provided: " + sampleMimeType, isCea608 || isCea708);

			String sampleId = format.b;
			// An element without its own id takes the generator's current id string instead.
			if (sampleId == null) {
				idGenerator.checkGenerated();
				sampleId = idGenerator.currentIdString;
			}

			h.a builder = new h.a();
			builder.a = sampleId;
			builder.k = sampleMimeType;
			builder.d = format.k;
			builder.c = format.i;
			builder.C = format.K;
			builder.m = format.u;
			output.setFormat(new h(builder));

			captionOutputs[i] = output;
		}
	}
}
