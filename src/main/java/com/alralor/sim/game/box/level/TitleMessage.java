/*
 * Protobuf micro message with one optional string field, number 1. Setting the value marks it
 * present, and only a present value is written and counted in the size. The size is cached in
 * cachedSize, and getCachedSize computes it when it is still -1. Parsing loops over tags until end
 * of input, storing tag 10 and skipping unknown fields.
 */
package com.alralor.sim.game.box.level;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

public final class TitleMessage extends MessageMicro {

    private boolean hasValue;
    private String value = "";

    /**
     * Stays -1 until getSerializedSize runs; later setValue calls leave it unchanged.
     */
    private int cachedSize = -1;

    public String getValue() {
        return value;
    }

    public boolean hasValue() {
        return hasValue;
    }

    @Override
    public int getCachedSize() {
        if (cachedSize < 0) {
            getSerializedSize();
        }
        return cachedSize;
    }

    @Override
    public int getSerializedSize() {
        int size = 0;
        if (hasValue()) {
            // For "abc" this is 1 tag byte + 1 length byte + 3 bytes = 5.
            size += CodedOutputStreamMicro.computeStringSize(1, getValue());
        }
        cachedSize = size;
        return size;
    }

    @Override
    public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
        return mergeFromStream(input);
    }

    @Override
    public void writeTo(CodedOutputStreamMicro output) throws IOException {
        if (hasValue()) {
            output.writeString(1, getValue());
        }
    }

    public TitleMessage setValue(String value) {
        this.hasValue = true;
        this.value = value;
        return this;
    }

    public TitleMessage mergeFromStream(final CodedInputStreamMicro input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                // A zero tag marks the end of the input.
                case 0:
                    return this;

                default:
                    if (!parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;

                // 10 = (1 << 3) | 2, field 1 with length-delimited encoding.
                case 10: {
                    setValue(input.readString());
                    break;
                }

            }
        }
    }
}
