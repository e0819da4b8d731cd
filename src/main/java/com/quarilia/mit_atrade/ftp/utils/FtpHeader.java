/*
 * Holds the 32-byte header of the packets this package exchanges and converts it to and from bytes
 * by reflection. The byte-array constructor and toBytes both sort the declared fields with
 * FieldOrderComparator and touch only fields carrying Ann. Each field's Ann order fixes its
 * position and its Ann length fixes its width. Byte fields take one byte and String fields take
 * their declared length in GBK. The widths add to the class-level 32: four single bytes, then 5,
 * 1, 1, 1, 2, 2 and 16.
 */
package com.quarilia.mit_atrade.ftp.utils;

import com.quarilia.mit_atrade.commons.util.Ann;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Arrays;

import org.nobject.common.buffer.ByteBuffer;
import org.nobject.common.lang.ClassUtils;
import org.nobject.common.lang.StringUtils;

/**
 * ftp包头结构
 *
 */
@Ann(length = 32, order = 0)
public class FtpHeader implements Serializable {
    /**
     * HDataLen and LDataLen are the high and low bytes of the body length, which
     * FtpPacketUtils.readResponse combines as unsigned values.
     */
    @Ann(order = 1, length = 1)
    public byte HDataLen;
    @Ann(order = 2, length = 1)
    public byte LDataLen;
    @Ann(order = 3, length = 1)
    public byte MainType;
    @Ann(order = 4, length = 1)
    public byte SubType;
    /**
     * readResponse treats "00000" in this field as success for a 0201 reply and anything else as
     * failure.
     */
    @Ann(order = 5, length = 5, align = 0)
    public String State = "00000";
    @Ann(order = 6, length = 1, align = 0)
    public String Next = "N";
    @Ann(order = 7, length = 1, align = 0)
    public String SignState;
    @Ann(order = 8, length = 1, align = 0)
    public String Compress = "0";
    @Ann(order = 9, length = 2, align = 0)
    public String PacketIdx;
    @Ann(order = 10, length = 2, align = 0)
    public String PacketCount;

    @Ann(order = 11, length = 16, align = 0)
    public String TraderNo;

    public FtpHeader() {
        this.State = "00000";
    }

    /**
     * The two id bytes are what readResponse joins into its packet id string, e.g. 0x68 and 0x01
     * give "6801".
     */
    public FtpHeader(byte mainType, byte subType) {
        this.MainType = mainType;
        this.SubType = subType;
        this.State = "00000";
    }

    /**
     * databuf must hold at least 32 bytes from poff. A shorter buffer fails with an index
     * exception, which is wrapped in a RuntimeException like the other failures here.
     */
    public FtpHeader(byte[] databuf, int poff, int buflen) {
        // This uses FtpHeader.class, so fields declared in a subclass are not read here, while
        // toBytes uses getClass() and writes only the runtime class's own declared fields.
        Field[] fields = FtpHeader.class.getDeclaredFields();
        Arrays.sort(fields, new FieldOrderComparator());
        int pos = poff;
        try {
            for (int i = 0; i < fields.length; i++) {
                Ann column = fields[i].getAnnotation(Ann.class);
                if (column != null) {
                    Object val = null;
                    Class fieldClass = fields[i].getType();
                    if ("java.lang.String".equals(fieldClass.getName())) {
                        // trim drops leading and trailing characters up to space, including zero
                        // bytes. This removes the padding toBytes adds: a 16-byte TraderNo holding
                        // "A1" plus 14 spaces reads back as "A1".
                        val = new String(databuf, pos, column.length(), "GBK").trim();
                        pos += column.length();
                    } else if ("byte".equals(fieldClass.getName())) {
                        val = databuf[pos];
                        pos++;
                    } else {
                        // Any annotated field that is neither String nor byte stops the parse
                        // here.
                        throw new Exception("无法解析该类型数据.[" + fieldClass.getName() + "]");
                    }
                    fields[i].set(this, val);
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public String getCompress() {
        return Compress;
    }

    public byte getHDataLen() {
        return HDataLen;
    }

    public byte getLDataLen() {
        return LDataLen;
    }

    public byte getMainType() {
        return MainType;
    }

    public String getNext() {
        return Next;
    }

    public String getPacketCount() {
        return PacketCount;
    }

    public String getPacketIdx() {
        return PacketIdx;
    }

    public String getSignState() {
        return SignState;
    }

    public String getState() {
        return State;
    }

    public byte getSubType() {
        return SubType;
    }

    public String getTraderNo() {
        return TraderNo;
    }

    public void setCompress(String compress) {
        Compress = compress;
    }

    public void setHDataLen(byte hDataLen) {
        HDataLen = hDataLen;
    }

    public void setLDataLen(byte lDataLen) {
        LDataLen = lDataLen;
    }

    public void setMainType(byte mainType) {
        MainType = mainType;
    }

    public void setNext(String next) {
        Next = next;
    }

    public void setPacketCount(String packetCount) {
        PacketCount = packetCount;
    }

    public void setPacketIdx(String packetIdx) {
        PacketIdx = packetIdx;
    }

    public void setSignState(String signState) {
        SignState = signState;
    }

    public void setState(String state) {
        State = state;
    }

    public void setSubType(byte subType) {
        SubType = subType;
    }

    public void setTraderNo(String traderNo) {
        TraderNo = traderNo;
    }

    /**
     * Writes every annotated field in Ann order into one buffer, giving the 32-byte layout that
     * the byte-array constructor reads back. A field of any other type throws, wrapped in
     * RuntimeException.
     */
    public byte[] toBytes() {
        Field[] fields = getClass().getDeclaredFields();
        Arrays.sort(fields, new FieldOrderComparator());
        ByteBuffer buf = new ByteBuffer();
        try {
            for (int i = 0; i < fields.length; i++) {
                Ann column = fields[i].getAnnotation(Ann.class);
                if (column != null) {
                    Object obj = fields[i].get(this);
                    byte[] abyte = null;
                    Class fieldClass = fields[i].getType();
                    if (ClassUtils.isString(fieldClass) || ClassUtils.isDouble(fieldClass)) {
                        String objStr = StringUtils.toString0(obj);
                        // A null text is written as an empty string, so the field comes out as
                        // pure padding.
                        objStr = objStr == null ? "" : objStr;
                        // The width is measured in bytes, not characters. Take Ann length minus
                        // the GBK byte count plus the char count: ASCII "AB" in 16 gives %1$-16s,
                        // while two Chinese characters (4 GBK bytes) give width 14, i.e. 2 chars
                        // plus 12 spaces, or 16 bytes. align 0 adds "-" to pad on the right, and
                        // any other align pads on the left. Text longer than its width is not cut.
                        String s = "%1$" + ((column.align() == 0) ? "-" : "") + ((column.length() - objStr.getBytes("GBK").length) + objStr.length()) + "s";
                        abyte = String.format(s, objStr).getBytes("GBK");
                    } else if (ClassUtils.isByte(fieldClass)) {
                        // A byte field is unboxed and written as its single byte.
                        abyte = new byte[]{(Byte) obj};
                    } else {
                        throw new RuntimeException("不能解析该类型数据:" + fieldClass.getName());
                    }
                    buf.append(abyte);
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return buf.getBytes();
    }
}
