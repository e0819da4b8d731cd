/*
 * Stand-in for org.nobject.common.buffer.ByteBuffer (the nobject common library, not served by a
 * registry): a growing byte buffer that the packet headers append their fields to.
 */
package org.nobject.common.buffer;

import java.io.ByteArrayOutputStream;

public class ByteBuffer {

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    /** Appends all of data. */
    public void append(byte[] data) {
        out.write(data, 0, data.length);
    }

    /** The bytes appended so far, in order. */
    public byte[] getBytes() {
        return out.toByteArray();
    }
}
