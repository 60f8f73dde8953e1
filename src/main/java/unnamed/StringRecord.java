/*
 * Plain mutable holder of five string fields, with no behavior or checks.
 */
package unnamed;

public final class StringRecord {
    public String description;
    public String id;
    public String name;
    public String thumbnail;
    public String url;
}
