/*
 * Protocol Buffers lite message holding an optional header, content and footer message plus a
 * repeated list of sections, along with kept unknown-field bytes. The stream constructor reads
 * tagged fields into a new instance, merging a singular field that appears twice, and the static
 * PARSER wraps that constructor. Builder collects values through mergeFrom, from another instance
 * or from a stream, and buildPartial copies them into an instance. Presence of the three singular
 * fields is kept in bitField0, and the serialized size and initialization result are cached once
 * computed.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ReportTemplate extends AbstractMessage.d<ReportTemplate> {
  public static final AbstractMessageParser PARSER = new AbstractMessageParser() {
    @Override
    public final Object parsePartialFrom(CodedInputStream input, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
      return new ReportTemplate(input, registry);
    }
  };
  /**
   * Shared empty instance: every field holds its own default and bitField0 stays 0, so nothing
   * counts as present.
   */
  public static final ReportTemplate DEFAULT_INSTANCE;

  static {
    DEFAULT_INSTANCE = new ReportTemplate(0);
    DEFAULT_INSTANCE.header = ReportHeader.DEFAULT_INSTANCE;
    DEFAULT_INSTANCE.content = StringTableTypes.DEFAULT_INSTANCE;
    DEFAULT_INSTANCE.footer = ReportDescriptor.DEFAULT_INSTANCE;
    DEFAULT_INSTANCE.sections = Collections.emptyList();
  }

  public final ByteSequence unknownFields;
  /**
   * Presence bits: 1 for header, 2 for content, 4 for footer. Sections have no bit; an empty list
   * means none.
   */
  public int bitField0;
  public ReportHeader header;
  public StringTableTypes content;
  public ReportDescriptor footer;
  public List<ClassProto> sections;
  /**
   * Tri-state cache filled by j(): -1 not yet checked, 0 failed, 1 passed.
   */
  public byte memoizedIsInitialized = -1;
  /**
   * -1 means d() has not computed the size yet.
   */
  public int memoizedSerializedSize = -1;

  public ReportTemplate(AbstractMessage.c builder) {
    super(builder);
    this.unknownFields = builder.b_4;
  }

  /**
   * Used only to build DEFAULT_INSTANCE; the int argument is not read.
   */
  public ReportTemplate(int i) {
    this.unknownFields = ByteSequence.EMPTY;
  }

  public ReportTemplate(CodedInputStream input, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
    this.header = ReportHeader.DEFAULT_INSTANCE;
    this.content = StringTableTypes.DEFAULT_INSTANCE;
    this.footer = ReportDescriptor.DEFAULT_INSTANCE;
    this.sections = Collections.emptyList();
    int done = 0;
    // bit 8 is set once sections holds a mutable list created while parsing
    int mutableBits = 0;
    ByteSequence.Output unknownFieldsOutput = new ByteSequence.Output();
    // Fields this class does not handle are copied into this buffer so they survive a later write.
    CodedOutputStream unknownFieldsStream = CodedOutputStream.j(unknownFieldsOutput, 1);

    try {
      while(done == 0) {
        // Tags follow the protobuf rule (field number << 3) | wire type, so 10, 18, 26 and 34 are
        // fields 1 to 4 with wire type 2, for example 34 = (4 << 3) | 2.
        int tag = input.n();
        switch(tag) {
          case 0:
            // end of input
            done = 1;
            break;
          case 10:
            ReportHeader.Builder headerBuilder = null;
            // A header seen earlier is merged with the new one, so fields set by the later copy
            // win while the others are kept.
            if((this.bitField0 & 1) == 1) {
              headerBuilder = new ReportHeader.Builder();
              headerBuilder.mergeFrom(this.header);
            }

            this.header = input.g(ReportHeader.PARSER, registry);
            if(headerBuilder != null) {
              headerBuilder.mergeFrom(this.header);
              this.header = headerBuilder.buildPartial();
            }

            this.bitField0 |= 1;
            break;
          case 18:
            StringTableTypes.Builder contentBuilder = null;
            if((this.bitField0 & 2) == 2) {
              contentBuilder = new StringTableTypes.Builder();
              contentBuilder.mergeFrom(this.content);
            }

            this.content = input.g(StringTableTypes.PARSER, registry);
            if(contentBuilder != null) {
              contentBuilder.mergeFrom(this.content);
              this.content = contentBuilder.buildPartial();
            }

            this.bitField0 |= 2;
            break;
          case 26:
            ReportDescriptor.Builder footerBuilder = null;
            if((this.bitField0 & 4) == 4) {
              footerBuilder = new ReportDescriptor.Builder();
              footerBuilder.mergeFrom(this.footer);
            }

            this.footer = input.g(ReportDescriptor.PARSER, registry);
            if(footerBuilder != null) {
              footerBuilder.mergeFrom(this.footer);
              this.footer = footerBuilder.buildPartial();
            }

            this.bitField0 |= 4;
            break;
          case 34:
            // The first section swaps the immutable empty list for an ArrayList that later
            // sections append to.
            if((mutableBits & 8) != 8) {
              this.sections = new ArrayList<>();
              mutableBits |= 8;
            }

            this.sections.add(input.g(ClassProto.PARSER, registry));
            break;
          default:
            // Any other tag goes to p with the unknown-field stream; a false result ends the loop.
            if(!this.p(input, unknownFieldsStream, registry, tag)) {
              done = 1;
            }
            break;
        }
      }
    } catch (InvalidProtocolBufferException e) {
      // Attaching the partly filled message lets Builder.mergeFromStream merge whatever was read
      // before the failure.
      e.b = this;
      throw e;
    } catch (IOException e) {
      InvalidProtocolBufferException wrapped = new InvalidProtocolBufferException(e.getMessage());
      wrapped.b = this;
      throw wrapped;
    } finally {
      // Runs even when parsing fails, so the list is frozen before the instance can be seen.
      if((mutableBits & 8) == 8) {
        this.sections = Collections.unmodifiableList(this.sections);
      }

      try {
        unknownFieldsStream.i();
      } catch (IOException e) {
        // ignored
      } finally {
        // Set in a finally block so the field is assigned even if the flush throws and that error
        // is swallowed.
        this.unknownFields = unknownFieldsOutput.toByteSequence();
      }

      this.n();
    }
  }

  public ReportTemplate() {
    // Throwing null raises a NullPointerException, so this constructor never yields an instance.
    throw null;
  }

  @Override
  public final MessageLite.a c() {
    // Returns a builder already holding this message's values, unlike e(), which returns an empty
    // one.
    Builder builder = new Builder();
    builder.mergeFrom(this);
    return builder;
  }

  @Override
  public final MessageLite.a e() {
    return new Builder();
  }

  @Override
  public final MessageLite f() {
    return DEFAULT_INSTANCE;
  }

  @Override
  public final int d() {
    // The size is fixed once computed, since the instance is not changed after construction.
    int size = this.memoizedSerializedSize;
    if(size != -1) {
      return size;
    } else {
      // Adds one size term for each present singular field and each section, then k() and the
      // unknown-field byte count. With only the header and two sections present, three terms are
      // summed before those two are added.
      size = this.bitField0 & 1;
      int index = 0;
      if(size == 1) {
        size = CodedOutputStream.d(1, this.header) + 0;
      } else {
        size = 0;
      }

      if((this.bitField0 & 2) == 2) {
        size += CodedOutputStream.d(2, this.content);
      }

      if((this.bitField0 & 4) == 4) {
        size += CodedOutputStream.d(3, this.footer);
      }

      while(index < this.sections.size()) {
        size += CodedOutputStream.d(4, this.sections.get(index));
        ++index;
      }

      int extensionsSize = this.k();
      this.memoizedSerializedSize = size = extensionsSize + size + this.unknownFields.size();
      return size;
    }
  }

  @Override
  public final void h(CodedOutputStream output) throws IOException {
    // Fills memoizedSerializedSize before anything is written.
    this.d();
    final AbstractMessage.d<ReportTemplate>.a extensionWriter = this.o();
    // Fields go out in ascending field number, matching the order d() sums them, followed by
    // extensionWriter's output and then the kept unknown bytes.
    if((this.bitField0 & 1) == 1) {
      output.o(1, this.header);
    }

    if((this.bitField0 & 2) == 2) {
      output.o(2, this.content);
    }

    if((this.bitField0 & 4) == 4) {
      output.o(3, this.footer);
    }

    for(int i = 0; i < this.sections.size(); ++i) {
      output.o(4, this.sections.get(i));
    }

    extensionWriter.a(200, output);
    output.r(this.unknownFields);
  }

  @Override
  public final boolean j() {
    byte isInitialized = this.memoizedIsInitialized;
    if(isInitialized == 1) {
      return true;
    } else if(isInitialized == 0) {
      return false;
    } else {
      // Only present content and footer are checked; the header is never checked here. Every
      // section and then i() must also pass, and the first failure is cached as 0.
      if((this.bitField0 & 2) == 2 && !this.content.j()) {
        this.memoizedIsInitialized = 0;
        return false;
      } else if((this.bitField0 & 4) == 4 && !this.footer.j()) {
        this.memoizedIsInitialized = 0;
        return false;
      } else {
        for(int i = 0; i < this.sections.size(); ++i) {
          if(!this.sections.get(i).j()) {
            this.memoizedIsInitialized = 0;
            return false;
          }
        }

        if(!this.i()) {
          this.memoizedIsInitialized = 0;
          return false;
        } else {
          this.memoizedIsInitialized = 1;
          return true;
        }
      }
    }
  }

  public static final class Builder extends AbstractMessage.c {
    /**
     * Bits 1, 2 and 4 mirror the message's presence bits; bit 8 marks sections as an ArrayList
     * owned by this builder that may be appended to directly.
     */
    public int bitField0;
    public ReportHeader header;
    public StringTableTypes content;
    public ReportDescriptor footer;
    public List<ClassProto> sections;

    public Builder() {
      this.header = ReportHeader.DEFAULT_INSTANCE;
      this.content = StringTableTypes.DEFAULT_INSTANCE;
      this.footer = ReportDescriptor.DEFAULT_INSTANCE;
      this.sections = Collections.emptyList();
    }

    @Override
    public final MessageLite.a H0(CodedInputStream input, ExtensionRegistryLite registry) throws IOException {
      this.mergeFromStream(input, registry);
      return this;
    }

    /**
     * Unlike buildPartial, this throws UninitializedMessageException when j() reports a missing
     * required value.
     */
    @Override
    public final MessageLite a() {
      ReportTemplate result = this.buildPartial();
      if(result.j()) {
        return result;
      } else {
        UninitializedMessageException uninitMsg = new UninitializedMessageException();
        throw uninitMsg;
      }
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
      // Copies through a built snapshot, so the clone shares no mutable sections list with this
      // builder.
      Builder builder = new Builder();
      builder.mergeFrom(this.buildPartial());
      return builder;
    }

    @Override
    public final AbstractMessageLite.a k_3(CodedInputStream input, ExtensionRegistryLite registry) throws IOException {
      this.mergeFromStream(input, registry);
      return this;
    }

    @Override
    public final AbstractMessage.b l_3() {
      Builder builder = new Builder();
      builder.mergeFrom(this.buildPartial());
      return builder;
    }

    @Override
    public final AbstractMessage.b m(AbstractMessage message) {
      this.mergeFrom((ReportTemplate) message);
      return this;
    }

    /**
     * Copies presence bits 1, 2 and 4 into the result. For example, bitField0 13 (bits 1, 4 and 8)
     * gives the result bitField0 5, and the builder keeps 5 after the sections step below.
     */
    public final ReportTemplate buildPartial() {
      ReportTemplate result = new ReportTemplate(this);
      int fromBitField = this.bitField0;
      int toBitField = 1;
      if((fromBitField & 1) != 1) {
        toBitField = 0;
      }

      result.header = this.header;
      if((fromBitField & 2) == 2) {
        toBitField |= 2;
      }

      result.content = this.content;
      if((fromBitField & 4) == 4) {
        toBitField |= 4;
      }

      result.footer = this.footer;
      // Freezing the list and clearing bit 8 (the mask -9 equals ~8) makes the next append copy it
      // first, so the built message's list never changes afterwards.
      if((this.bitField0 & 8) == 8) {
        this.sections = Collections.unmodifiableList(this.sections);
        this.bitField0 &= -9;
      }

      result.sections = this.sections;
      result.bitField0 = toBitField;
      return result;
    }

    public final void mergeFrom(ReportTemplate other) {
      // Merging the shared empty instance changes nothing.
      if(other == ReportTemplate.DEFAULT_INSTANCE) {
        return;
      } else {
        if((other.bitField0 & 1) == 1) {
          ReportHeader otherHeader = other.header;
          // When both sides hold a non-default header, the two are merged field by field;
          // otherwise the incoming header replaces this one.
          if((this.bitField0 & 1) == 1 && this.header != ReportHeader.DEFAULT_INSTANCE) {
            ReportHeader.Builder headerBuilder = new ReportHeader.Builder();
            headerBuilder.mergeFrom(this.header);
            headerBuilder.mergeFrom(otherHeader);
            otherHeader = headerBuilder.buildPartial();
          }

          this.header = otherHeader;
          this.bitField0 |= 1;
        }

        if((other.bitField0 & 2) == 2) {
          StringTableTypes otherContent = other.content;
          if((this.bitField0 & 2) == 2 && this.content != StringTableTypes.DEFAULT_INSTANCE) {
            StringTableTypes.Builder contentBuilder = new StringTableTypes.Builder();
            contentBuilder.mergeFrom(this.content);
            contentBuilder.mergeFrom(otherContent);
            otherContent = contentBuilder.buildPartial();
          }

          this.content = otherContent;
          this.bitField0 |= 2;
        }

        if((other.bitField0 & 4) == 4) {
          ReportDescriptor otherFooter = other.footer;
          if((this.bitField0 & 4) == 4 && this.footer != ReportDescriptor.DEFAULT_INSTANCE) {
            ReportDescriptor.Builder footerBuilder = new ReportDescriptor.Builder();
            footerBuilder.mergeFrom(this.footer);
            footerBuilder.mergeFrom(otherFooter);
            otherFooter = footerBuilder.buildPartial();
          }

          this.footer = otherFooter;
          this.bitField0 |= 4;
        }

        if(!other.sections.isEmpty()) {
          // An empty list here simply adopts the other message's list and clears bit 8, so any
          // later append copies it first. Otherwise this builder makes its own copy once and
          // appends, for example 2 existing sections plus 3 incoming gives 5, in that order.
          if(this.sections.isEmpty()) {
            this.sections = other.sections;
            this.bitField0 &= -9;
          } else {
            if((this.bitField0 & 8) != 8) {
              this.sections = new ArrayList<>(this.sections);
              this.bitField0 |= 8;
            }

            this.sections.addAll(other.sections);
          }
        }

        this.n(other);
        // Unknown bytes are joined with this builder's first and the incoming message's after
        // them.
        this.b_4 = this.b_4.concat(other.unknownFields);
      }
    }

    /**
     * Parses a full message from the stream and merges it into this builder.
     */
    public final void mergeFromStream(CodedInputStream input, ExtensionRegistryLite registry) throws IOException {
      ReportTemplate partial = null;

      ReportTemplate parsed;
      try {
        parsed = new ReportTemplate(input, registry);
      } catch (InvalidProtocolBufferException e) {
        // The partly parsed message attached by the constructor is merged in the finally block
        // before the exception propagates, so fields read before the failure are kept.
        partial = (ReportTemplate) e.b;
        throw e;
      } finally {
        if (partial != null) {
          this.mergeFrom(partial);
        }

      }

      // Reached only when parsing succeeded.
      this.mergeFrom(parsed);
    }

  }
}
