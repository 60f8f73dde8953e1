/*
 * Value key that compares code and three strings field by field, with two nulls counting as equal.
 * It hashes the same four fields, so equal keys always hash alike.
 */
package org.weldabex.api;

/**
 * 条目唯一键（code + primary + secondary + tertiary），用于 equals。
 */
public final class ItemKey {

    public int code;
    public String primary;
    public String secondary;
    public String tertiary;

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ItemKey)) {
            return false;
        }
        ItemKey that = (ItemKey)o;
        if (code != that.code) {
            return false;
        }
        if (primary == null ? that.primary != null : !primary.equals(that.primary)) {
            return false;
        }
        if (secondary== null ? that.secondary != null : !secondary.equals(that.secondary)) {
            return false;
        }
        if (tertiary== null ? that.tertiary != null : !tertiary.equals(that.tertiary)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Example: code 1 with all strings null hashes 1 → 31 → 961 → 29791. The fields are public
        // and mutable, so a key changed after going into a hash-based collection is no longer
        // found there.
        int result = code;
        result = 31 * result + (primary == null ? 0 : primary.hashCode());
        result = 31 * result + (secondary == null ? 0 : secondary.hashCode());
        result = 31 * result + (tertiary == null ? 0 : tertiary.hashCode());
        return result;
    }
}
