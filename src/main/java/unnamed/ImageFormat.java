package unnamed;

public final class ImageFormat extends StringPairKey {
  /**
   * Lookup for this format type.
   */
  public static final ValueRegistry<ImageFormat> typeAdapter = new ValueRegistry<>(ImageFormat.class);

  // Known formats; the instances are not stored in this class.
  static {
    new ImageFormat("GIF", "image/gif", "gif");
    new ImageFormat("JPEG", "image/jpeg", "jpg");
    new ImageFormat("PNG", "image/png", "png");
  }

  /**
   * Takes the name, MIME type and file extension, as used above.
   */
  public ImageFormat(String name, String mimeType, String extension) { super(name, mimeType, extension); }
}
