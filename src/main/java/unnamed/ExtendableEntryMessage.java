/*
 * Defines a serializable message with four int fields and two nested Jw0 messages, numbered 1 to
 * 6, together with a builder that assembles and merges instances. The presence of each field is
 * tracked as a bit in bitField0, and size computation, writing, the initialization check, copying
 * and merging all test those bits rather than the values. Parsing happens in the stream
 * constructor, which keeps unrecognised data in unknownFields. Builder.parsePartialFrom then
 * merges either the result or the partial message carried by a parse exception into the builder.
 * The serialized size and the initialization result are cached on the message after they are first
 * computed.
 */
package unnamed;

import java.io.IOException;

public final class ExtendableEntryMessage extends iV.d<ExtendableEntryMessage> {
    /**
     * Creates each parsed message by calling the stream constructor below.
     */
    public static final v0 PARSER;
    /**
     * Shared empty instance with every value zero or Jw0.A and no presence bits; mergeFrom skips
     * it entirely.
     */
    public static final ExtendableEntryMessage DEFAULT_INSTANCE;
    /**
     * -1 means not yet checked, 0 means a required field or a nested message is incomplete, and 1
     * means complete; j() fills it in.
     */
    public byte memoizedIsInitialized;
    /**
     * Stays -1 until d() first runs; later calls return the cached value, so field changes made
     * after that are not reflected in it.
     */
    public int memoizedSerializedSize;
    public final Gi unknownFields;
    public int firstInt;
    public int secondInt;
    public Jw0 firstMessage;

    public int thirdInt;

    public Jw0 secondMessage;

    public int fourthInt;

    /**
     * Presence bits: 1 firstInt, 2 secondInt, 4 firstMessage, 8 thirdInt, 16 secondMessage, 32
     * fourthInt. Fields 4 and 5 use bits 16 and 8, which is out of field order.
     */
    public int bitField0;

    @Override
    public final Ki0.a c() {
        // The new builder starts from a full copy of this message's values and presence bits.
        Builder builder = new Builder();
        builder.mergeFrom(this);
        return builder;
    }

    @Override
    public final int d() {
        int i = this.memoizedSerializedSize;
        if (i != -1) {
            return i;
        }
        // Only fields whose bits are set add to the size; for example, with only bits 1 and 2 set,
        // the size is the two int entries plus k() plus the unknown bytes.
        int b2 = (this.bitField0 & 1) == 1 ? Qr.b(1, this.firstInt) + 0 : 0;
        if ((this.bitField0 & 2) == 2) {
            b2 += Qr.b(2, this.secondInt);
        }
        if ((this.bitField0 & 4) == 4) {
            b2 += Qr.d(3, this.firstMessage);
        }
        if ((this.bitField0 & 16) == 16) {
            b2 += Qr.d(4, this.secondMessage);
        }
        if ((this.bitField0 & 8) == 8) {
            b2 += Qr.b(5, this.thirdInt);
        }
        if ((this.bitField0 & 32) == 32) {
            b2 += Qr.b(6, this.fourthInt);
        }
        int size = k() + b2 + this.unknownFields.size();
        this.memoizedSerializedSize = size;
        return size;
    }

    @Override
    public final Ki0.a e() {
        return new Builder();
    }

    @Override
    public final boolean j() {
        byte b2 = this.memoizedIsInitialized;
        if (b2 == 1) {
            return true;
        }
        if (b2 == 0) {
            return false;
        }
        // secondInt is required: without bit 2 the message is never initialized, whatever else is
        // set. Nested messages are checked only when present, and i() is consulted last.
        if ((this.bitField0 & 2) == 2) {
            if ((this.bitField0 & 4) == 4 && !this.firstMessage.j()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else if ((this.bitField0 & 16) == 16 && !this.secondMessage.j()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else if (i()) {
                this.memoizedIsInitialized = 1;
                return true;
            } else {
                this.memoizedIsInitialized = 0;
                return false;
            }
        } else {
            this.memoizedIsInitialized = 0;
            return false;
        }
    }

    @Override
    public final void h(Qr qr) throws IOException {
        // Computes and caches the sizes before any bytes are written.
        d();
        iV.d<ExtendableEntryMessage>.a o = o();
        // Fields are written in field-number order, 1 to 6, which differs from the bit order for
        // fields 4 and 5.
        if ((this.bitField0 & 1) == 1) {
            qr.m(1, this.firstInt);
        }
        if ((this.bitField0 & 2) == 2) {
            qr.m(2, this.secondInt);
        }
        if ((this.bitField0 & 4) == 4) {
            qr.o(3, this.firstMessage);
        }
        if ((this.bitField0 & 16) == 16) {
            qr.o(4, this.secondMessage);
        }
        if ((this.bitField0 & 8) == 8) {
            qr.m(5, this.thirdInt);
        }
        if ((this.bitField0 & 32) == 32) {
            qr.m(6, this.fourthInt);
        }
        // o.a runs after the six known fields and before the retained unknown bytes, which are
        // written last.
        o.a(200, qr);
        qr.r(this.unknownFields);
    }

    @Override
    public final Ki0 f() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Used by buildPartialMessage; it takes the builder's accumulated unknown data, and the caller
     * copies the field values in afterwards.
     */
    public ExtendableEntryMessage(iV.c cVar) {
        super(cVar);
        this.memoizedIsInitialized = (byte) -1;
        this.memoizedSerializedSize = -1;
        this.unknownFields = cVar.b_4;
    }

    /**
     * Creates the bare instance behind DEFAULT_INSTANCE; the int argument is not read, and
     * unknownFields is the empty Gi.b.
     */
    public ExtendableEntryMessage(int i) {
        this.memoizedIsInitialized = (byte) -1;
        this.memoizedSerializedSize = -1;
        this.unknownFields = Gi.b;
    }

    static {
        v0 parser = new v0() {
            @Override
            public final Object a(Nr nr, DM dm) throws X20 {
                return new ExtendableEntryMessage(nr, dm);
            }
        };
        PARSER = parser;
        ExtendableEntryMessage defaultInstance = new ExtendableEntryMessage(0);
        DEFAULT_INSTANCE = defaultInstance;
        defaultInstance.firstInt = 0;
        defaultInstance.secondInt = 0;
        Jw0 defaultMessage = Jw0.A;
        defaultInstance.firstMessage = defaultMessage;
        defaultInstance.thirdInt = 0;
        defaultInstance.secondMessage = defaultMessage;
        defaultInstance.fourthInt = 0;
    }

    /**
     * Reads tags until it meets tag 0 or until p() returns false for a tag not listed here; p()
     * receives codedOutput, whose buffered bytes become unknownFields.
     */
    public ExtendableEntryMessage(Nr nr, DM dm) throws X20 {
        this.memoizedIsInitialized = (byte) -1;
        this.memoizedSerializedSize = -1;
        this.firstInt = 0;
        this.secondInt = 0;
        Jw0 defaultMessage = Jw0.A;
        this.firstMessage = defaultMessage;
        this.thirdInt = 0;
        this.secondMessage = defaultMessage;
        this.fourthInt = 0;
        Gi.b output = new Gi.b();
        Qr codedOutput = Qr.j(output, 1);
        boolean z = false;
        while (!z) {
            try {
                try {
                    int n = nr.n();
                    // Each tag divided by eight gives the field number: 8, 16, 40 and 48 carry the
                    // ints for fields 1, 2, 5 and 6, and 26 and 34 carry the messages for fields 3
                    // and 4.
                    if (n != 0) {
                        if (n == 8) {
                            this.bitField0 |= 1;
                            this.firstInt = nr.k();
                        } else if (n == 16) {
                            this.bitField0 |= 2;
                            this.secondInt = nr.k();
                        } else if (n == 26) {
                            Jw0.c builder = null;
                            // If field 3 has already appeared, the new occurrence is merged into
                            // the earlier one instead of replacing it, whereas the int fields
                            // simply keep the last value read.
                            if ((this.bitField0 & 4) == 4) {
                                Jw0 current = this.firstMessage;
                                current.getClass();
                                builder = Jw0.t(current);
                            }
                            Jw0 parsed = nr.g(Jw0.B, dm);
                            this.firstMessage = parsed;
                            if (builder != null) {
                                builder.p(parsed);
                                this.firstMessage = builder.o();
                            }
                            this.bitField0 |= 4;
                        } else if (n == 34) {
                            Jw0.c builder2 = null;
                            if ((this.bitField0 & 16) == 16) {
                                Jw0 current2 = this.secondMessage;
                                current2.getClass();
                                builder2 = Jw0.t(current2);
                            }
                            Jw0 parsed2 = nr.g(Jw0.B, dm);
                            this.secondMessage = parsed2;
                            if (builder2 != null) {
                                builder2.p(parsed2);
                                this.secondMessage = builder2.o();
                            }
                            this.bitField0 |= 16;
                        } else if (n == 40) {
                            this.bitField0 |= 8;
                            this.thirdInt = nr.k();
                        } else if (n == 48) {
                            this.bitField0 |= 32;
                            this.fourthInt = nr.k();
                        } else if (!p(nr, codedOutput, dm, n)) {
                            z = true;
                        }
                    } else {
                        z = true;
                    }
                } catch (X20 e) {
                    // The partly filled message travels on the exception so that parsePartialFrom
                    // can merge what was read before the error; plain IOExceptions are wrapped
                    // into X20 for the same purpose.
                    e.b = this;
                    throw e;
                } catch (IOException e) {
                    X20 x20 = new X20(e.getMessage());
                    x20.b = this;
                    throw x20;
                }
            } catch (Throwable th) {
                // Even on failure, the buffered unknown bytes are flushed and stored and n() runs
                // before the error propagates.
                try {
                    codedOutput.i();
                } catch (IOException unused) {

                } finally {
                    this.unknownFields = output.f();
                }
                n();
                throw th;
            }
        }
        try {
            codedOutput.i();
        } catch (IOException unused2) {
        } finally {
            this.unknownFields = output.f();
        }
        n();
    }

    /**
     * Mutable accumulator for the same six fields and presence bits; a() validates the result,
     * while buildPartialMessage does not.
     */
    public static final class Builder extends iV.c {
        public Jw0 firstMessage;
        /**
         * Both nested messages start as Jw0.A, matching the defaults of a parsed or default
         * message.
         */
        public Jw0 secondMessage = firstMessage = Jw0.A;
        public int bitField0;
        public int firstInt;
        public int secondInt;
        public int thirdInt;
        public int fourthInt;

        @Override
        public final Ki0.a H0(Nr input, DM extensionRegistry) throws IOException {
            parsePartialFrom(input, extensionRegistry);
            return this;
        }

        @Override
        public final Ki0 a() {
            // Throws ss0 when the built message fails j(), for example when secondInt was never
            // set.
            ExtendableEntryMessage result = buildPartialMessage();
            if (!result.j()) {
                throw new ss0();
            }
            return result;
        }

        @Override
        public final Object clone() throws CloneNotSupportedException {
            // Cloning goes through a built snapshot, so the clone gets its own copy of the
            // presence bits and values, while the nested Jw0 objects are shared by reference.
            Builder builder = new Builder();
            builder.mergeFrom(buildPartialMessage());
            return builder;
        }

        @Override
        public final n0.a k_3(Nr input, DM extensionRegistry) throws IOException {
            parsePartialFrom(input, extensionRegistry);
            return this;
        }

        @Override
        public final iV.b l_3() {
            // Makes the same snapshot copy as clone().
            Builder builder = new Builder();
            builder.mergeFrom(buildPartialMessage());
            return builder;
        }

        @Override
        public final iV.b m(iV v) {
            mergeFrom((ExtendableEntryMessage) v);
            return this;
        }

        /**
         * Copies every value unconditionally but carries over only the six known presence bits, so
         * a field whose bit is unset still holds whatever value the builder had.
         */
        public final ExtendableEntryMessage buildPartialMessage() {
            ExtendableEntryMessage result = new ExtendableEntryMessage(this);
            int from_bitField0 = this.bitField0;
            int to_bitField0 = 0;
            if ((from_bitField0 & 1) == 1) {
                to_bitField0 |= 1;
            }
            result.firstInt = this.firstInt;
            if ((from_bitField0 & 2) == 2) {
                to_bitField0 |= 2;
            }
            result.secondInt = this.secondInt;
            if ((from_bitField0 & 4) == 4) {
                to_bitField0 |= 4;
            }
            result.firstMessage = this.firstMessage;
            if ((from_bitField0 & 8) == 8) {
                to_bitField0 |= 8;
            }
            result.thirdInt = this.thirdInt;
            if ((from_bitField0 & 16) == 16) {
                to_bitField0 |= 16;
            }
            result.secondMessage = this.secondMessage;
            if ((from_bitField0 & 32) == 32) {
                to_bitField0 |= 32;
            }
            result.fourthInt = this.fourthInt;
            result.bitField0 = to_bitField0;
            return result;
        }

        public final void mergeFrom(ExtendableEntryMessage other) {
            // Merging the default instance does nothing, and that includes its unknown fields.
            if (other == ExtendableEntryMessage.DEFAULT_INSTANCE) {
                return;
            }
            if ((other.bitField0 & 1) == 1) {
                this.bitField0 |= 1;
                this.firstInt = other.firstInt;
            }
            if ((other.bitField0 & 2) == 2) {
                this.bitField0 |= 2;
                this.secondInt = other.secondInt;
            }
            if ((other.bitField0 & 4) == 4) {
                Jw0 otherMessage = other.firstMessage;
                Jw0 current = this.firstMessage;
                // A nested message is taken as it is when this builder has none or only Jw0.A;
                // otherwise the two are merged through a Jw0 builder, so two non-default values
                // end up combined rather than replaced.
                if ((this.bitField0 & 4) != 4 || current == Jw0.A) {
                    this.firstMessage = otherMessage;
                } else {
                    Jw0.c builder = Jw0.t(current);
                    builder.p(otherMessage);
                    this.firstMessage = builder.o();
                }
                this.bitField0 |= 4;
            }
            if ((other.bitField0 & 8) == 8) {
                this.bitField0 |= 8;
                this.thirdInt = other.thirdInt;
            }
            if ((other.bitField0 & 16) == 16) {
                Jw0 otherMessage2 = other.secondMessage;
                Jw0 current2 = this.secondMessage;
                if ((this.bitField0 & 16) != 16 || current2 == Jw0.A) {
                    this.secondMessage = otherMessage2;
                } else {
                    Jw0.c builder2 = Jw0.t(current2);
                    builder2.p(otherMessage2);
                    this.secondMessage = builder2.o();
                }
                this.bitField0 |= 16;
            }
            if ((other.bitField0 & 32) == 32) {
                this.bitField0 |= 32;
                this.fourthInt = other.fourthInt;
            }
            n(other);
            b_4 = b_4.b(other.unknownFields);
        }

        /**
         * Only a successful parse, or the partial message attached to an X20, is merged; any other
         * throwable leaves the builder unchanged and is rethrown.
         */
        public final void parsePartialFrom(Nr input, DM extensionRegistry) throws IOException {
            ExtendableEntryMessage parsedMessage = null;
            ExtendableEntryMessage result;
            try {
                try {
                    result = new ExtendableEntryMessage(input, extensionRegistry);
                } catch (X20 e) {
                    parsedMessage = (ExtendableEntryMessage) e.b;
                    throw e;
                }
            } catch (Throwable th) {
                // Keep whatever was parsed before the failure.
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
                throw th;
            }
            mergeFrom(result);
        }
    }
}
