/*
 * Three presets for photos. Each pairs a width and height bound with a quality value, and the
 * larger the bound, the higher the quality: from 200 with quality 70, up to 1920 with quality 85.
 */
package unnamed;

public enum PhotoLimit {
    DEFAULT_PHOTO_LIMIT(1280, 1280, 80),
    MAX_PHOTO_LIMIT(1920, 1920, 85),
    THUMB_LIMIT(200, 200, 70);

    private final int limitWidth;
    private final int limitHeight;
    private final int quality;

    PhotoLimit(int limitWidth, int limitHeight, int quality) {
        this.limitWidth = limitWidth;
        this.limitHeight = limitHeight;
        this.quality = quality;
    }

    public int getLimitWidth() {
        return limitWidth;
    }

    public int getLimitHeight() {
        return limitHeight;
    }

    public int getQuality() {
        return quality;
    }
}
