/*
 * Defines a writer that is prepared with a timestamp adjuster, an output sink and an id generator,
 * receives data chunks per track id, and is then flushed. Factory creates one writer per track id
 * from a Payload. The nested classes pair names with bytes, bundle payload items into a read-only
 * list, and hand out numbered ids with an optional prefix.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public interface SegmentWriter {

	void writeChunk(int trackId, ByteBufferHolder track) throws MalformedContentException;
	
	void startSegment(PtsTimestampAdjuster ptsAdjuster, OutputSink video,
			IdGenerator idGen);
	
	void flush();

	public final static class NamedBytes {
		public final String name;
		public final byte[] data;

		public NamedBytes(String name, byte[] data) {
			this.name = name;
			this.data = data;
		}
	}
	
	final public static class IdGenerator {
		public final int start, step;
		public final String prefix;
		public int currentId;
		public String currentIdString;

		public IdGenerator(int start, int step) {
			// Integer.MIN_VALUE as the prefix means no prefix, so that value cannot be used as a
			// real prefix.
			this(Integer.MIN_VALUE, start, step);
		}

		public IdGenerator(int prefix, int start, int step) {
			this.prefix = (prefix != Integer.MIN_VALUE) ? (prefix + "/") : "";
			this.start = start;
			this.step = step;
			currentId = Integer.MIN_VALUE;
			currentIdString = "";
		}

		public void generateNewId() {
			// The first call yields start and each later call adds step. For example, prefix 1,
			// start 10 and step 5 give "1/10", "1/15", "1/20".
			currentId = (currentId == Integer.MIN_VALUE) ? start : (currentId + step);
			currentIdString = prefix + Integer.toString(currentId);
		}

		/**
		 * Throws until generateNewId has run at least once, because currentId stays at its
		 * Integer.MIN_VALUE marker until then.
		 */
		public void checkGenerated() {
			if (currentId == Integer.MIN_VALUE) {
				throw new IllegalStateException("generateNewId() must be called before retrieving ids.");
			}
		}
	}

	public final static class Payload {
		public final String name;
		public final List<NamedBytes> items;
		public final byte[] data;

		// 构造函数
		public Payload(int index, String name, ArrayList<NamedBytes> items2, byte[] tracklistData) {
			this.name = name;
			// A null list becomes an empty list. Otherwise this is a read-only view, so later
			// changes to items2 still show through.
			this.items = (items2 == null) ? Collections.emptyList() : Collections.unmodifiableList(items2);
			this.data = tracklistData;
		}
	}

	public interface Factory {
	    SegmentWriter create(int trackId, Payload tracklistPayload);
	}
}
