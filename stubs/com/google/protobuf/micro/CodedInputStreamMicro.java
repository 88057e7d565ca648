// Stand-in for protobuf micro's CodedInputStreamMicro (not served): hands the wire format to protobuf-java's CodedInputStream.
package com.google.protobuf.micro;

import com.google.protobuf.CodedInputStream;

import java.io.IOException;

public final class CodedInputStreamMicro {
    private final CodedInputStream in;

    private CodedInputStreamMicro(CodedInputStream in) {
        this.in = in;
    }

    public static CodedInputStreamMicro newInstance(byte[] buf) {
        return new CodedInputStreamMicro(CodedInputStream.newInstance(buf));
    }

    /** The next field's tag, or 0 at the end of input. */
    public int readTag() throws IOException {
        return in.readTag();
    }

    public String readString() throws IOException {
        return in.readString();
    }

    /** Skips the field with this tag; false when the tag ends a group. */
    public boolean skipField(int tag) throws IOException {
        return in.skipField(tag);
    }
}
