/*
 * Defines six audio file types, each built once in a static block from a name, a MIME type string
 * and a file extension passed to the KeyNode constructor. REGISTRY is a TypeRegistry for this
 * class.
 */
package unnamed;

public final class AudioFileType extends KeyNode {
    public static final TypeRegistry<AudioFileType> REGISTRY = new TypeRegistry<>(AudioFileType.class);

    static {
        new AudioFileType("AAC", "audio/aac", "aac");
        new AudioFileType("MIDI", "audio/midi", "mid");
        new AudioFileType("MP3", "audio/mp3", "mp3");
        new AudioFileType("MPEG", "audio/mpeg", "mpeg");
        new AudioFileType("OGG", "audio/ogg", "ogg");
        new AudioFileType("WAV", "audio/wav", "wav");
    }

    public AudioFileType(String str, String str2, String str3) {
        super(str, str2, str3);
    }
}
