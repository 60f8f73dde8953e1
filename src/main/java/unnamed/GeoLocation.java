package unnamed;

/** A place on the map, in degrees. */
public class GeoLocation {
    public double latitude;
    public double longitude;
}
