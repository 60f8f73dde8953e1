/*
 * AutoValue generates the implementation that holds the status, value and error returned by these
 * three accessors.
 */
package unnamed;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class ResultTriple<T> {
    public abstract Integer status();

    public abstract T value();

    public abstract Priority error();
}
