/*
 * Protobuf micro message with one optional string field, number 1. setValue stores the string and
 * marks it present, and writeTo and getSerializedSize include the field only when it is present.
 * getSerializedSize also stores its result in cachedSize, which getCachedSize fills lazily.
 * mergeFromStream reads tags until the input ends, storing field 1 and skipping other fields
 * through parseUnknownField.
 */
package com.alralor.sim.game.box.level;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

public final class LabelMessage extends MessageMicro {

    private boolean hasValue;
    private String value = "";

    /**
     * -1 means not yet computed; setValue does not reset it, so only getSerializedSize refreshes
     * it.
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
            // Counts the tag byte, the length varint and the UTF-8 bytes, so "ab" gives 1 + 1 + 2
            // = 4.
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

    public LabelMessage setValue(String value) {
        this.hasValue = true;
        this.value = value;
        return this;
    }

    public LabelMessage mergeFromStream(final CodedInputStreamMicro input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                // readTag returns 0 at the end of the input.
                case 0:
                    return this;

                default:
                    if (!parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;

                // Tag 10 is (1 << 3) | 2: field 1 with the length-delimited wire type.
                case 10: {
                    setValue(input.readString());
                    break;
                }

            }
        }
    }
}
