/*
 * Writes exactly one value for the pending field through the proto encoder; a second name or
 * boolean call on the same instance throws. Strings are encoded as strings and booleans as ints 1
 * or 0, each with the inline setting.
 */
package unnamed;

import java.io.IOException;

public final class SingleValueEncoder implements ValueWriter {
  public final ProtoEncoder encoder;
  public boolean hasValue = false;
  public boolean inline = false;
  public FieldInfo pendingField;

  public SingleValueEncoder(ProtoEncoder encoder) {
    this.encoder = encoder;
  }

  @Override
  public ValueWriter name(String name) throws IOException {
    if (hasValue) {
      throw new AppRuntimeException("Cannot encode a second value in the ValueEncoderContext");
    }
    // The flag is set before encoding, so even a failed write blocks another value.
    hasValue = true;
    encoder.encodeString(pendingField, name, inline);
    return this;
  }

  @Override
  public ValueWriter value(boolean value) throws IOException {
    if (hasValue) {
      throw new AppRuntimeException("Cannot encode a second value in the ValueEncoderContext");
    }
    hasValue = true;
    encoder.encodeInt(pendingField, value ? 1 : 0, inline);
    return this;
  }
}
