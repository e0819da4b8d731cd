/*
 * Holds the fixed 32-byte message header and converts it to and from bytes. The byte-array
 * constructor and toBytes both walk the declared fields that carry Ann, in reflection order, and
 * use each field's Ann length as its width. Byte fields take one raw byte, and string fields take
 * length bytes of GBK text. When encoding, Ann align 0 marks a string as left-justified. Initial
 * values fill State, Next and Compress, so those slots have content even if they are never set.
 */
package com.quarilia.mit_atrade.trade.utils;

import com.quarilia.mit_atrade.commons.util.Ann;

import java.io.Serializable;
import java.lang.reflect.Field;

import org.nobject.common.buffer.ByteBuffer;
import org.nobject.common.lang.ClassUtils;
import org.nobject.common.lang.StringUtils;

/**
 * 报文头
 */
@Ann(order = 0, length = 32)
public class Header implements Serializable {

    @Ann(order = 1, length = 1)//头数据长度固定32位
    public byte HDataLen;//头数据长度

    @Ann(order = 2, length = 1)
    public byte LDataLen;//业务数据长度

    @Ann(order = 3, length = 1)
    public byte MainType;//主类别

    @Ann(order = 4, length = 1)
    public byte SubType;//子类别

    @Ann(order = 5, align = 0, length = 5)
    public String State = "00000";//状态码(业务类型)

    @Ann(order = 6, align = 0, length = 1)
    public String Next = "N";//是否有后续报文(Y/N)默认N

    /**
     * Starts null; toBytes writes a null as one space, and parsing trims that back to an empty
     * string.
     */
    @Ann(order = 7, align = 0, length = 1)
    public String SignState;//签名(0:未签名  1:已签名  ASC 30/31)

    @Ann(order = 8, align = 0, length = 1)
    public String Compress = "0";//压缩(0:不压缩  1:压缩  ASC 30/31)

    @Ann(order = 9, align = 0, length = 4)
    public String Keep;//预留

    @Ann(order = 10, align = 0, length = 16)
    public String TraderNo;//交易会员号码

    public Header() {
        this.State = "00000";
    }

    public Header(byte mainType, byte subType) {
        this.MainType = mainType;
        this.SubType = subType;
        this.State = "00000";
    }

    /**
     * Parses a header from data starting at offset, in the order getDeclaredFields returns the
     * annotated fields. Widths add up to 4 single bytes plus 5+1+1+1+4+16 = 32, which matches the
     * class length.
     */
    public Header(byte[] data, int offset, int length) {
        final Field[] fields = Header.class.getDeclaredFields();
        try {
            // Read position in data; it starts at offset and moves on by each field's width, so
            // each field begins where the previous one ended.
            int index = offset;//子段下标
            for (int i = 0; i < fields.length; i++) {
                Ann column = fields[i].getAnnotation(Ann.class);
                if (column == null) {
                    continue;
                }

                final Class<?> fieldType = fields[i].getType();

                Object obj;
                if ("java.lang.String".equals(fieldType.getName())) {//字符串
                    // Decoded as GBK and trimmed, which strips the space padding that toBytes
                    // adds. If data is too short, the exception it raises is rethrown as a
                    // RuntimeException.
                    obj = new String(data, index, column.length(), "GBK").trim();
                    index += column.length();
                } else if ("byte".equals(fieldType.getName())) {//字节
                    // Byte fields are copied as one raw byte, with no decoding.
                    obj = data[index];
                    index++;
                } else {
                    // Only String and byte fields can be read; any other annotated type stops
                    // parsing.
                    throw new Exception("无法解析该类型数据." + "[" + fieldType.getName() + "]");
                }

                fields[i].set(this, obj);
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

    public String getKeep() {
        return Keep;
    }

    public byte getLDataLen() {
        return LDataLen;
    }

    public byte getMainType() {
        return MainType;
    }

    /**
     * @return the next
     */
    public String getNext() {
        return Next;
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

    /**
     * @param compress the compress to set
     */
    public void setCompress(String compress) {
        Compress = compress;
    }

    /**
     * @param hDataLen the hDataLen to set
     */
    public void setHDataLen(byte hDataLen) {
        HDataLen = hDataLen;
    }

    /**
     * @param keep the keep to set
     */
    public void setKeep(String keep) {
        Keep = keep;
    }

    /**
     * @param lDataLen the lDataLen to set
     */
    public void setLDataLen(byte lDataLen) {
        LDataLen = lDataLen;
    }

    /**
     * @param mainType the mainType to set
     */
    public void setMainType(byte mainType) {
        MainType = mainType;
    }

    /**
     * @param next the next to set
     */
    public void setNext(String next) {
        Next = next;
    }

    public void setSignState(String signState) {
        SignState = signState;
    }

    /**
     * @param state the state to set
     */
    public void setState(String state) {
        State = state;
    }

    /**
     * @param subType the subType to set
     */
    public void setSubType(byte subType) {
        SubType = subType;
    }

    public void setTraderNo(String traderNo) {
        TraderNo = traderNo;
    }

    public byte[] toBytes() {
        // Uses the runtime class's declared fields, in the same reflection order that the parsing
        // constructor uses for Header.
        final Field[] fields = this.getClass().getDeclaredFields();

        ByteBuffer buffer = new ByteBuffer();
        try {
            for (int i = 0; i < fields.length; i++) {
                Ann column = fields[i].getAnnotation(Ann.class);
                if (column == null) {
                    continue;
                }

                Object obj = fields[i].get(this);
                final Class<?> fieldType = fields[i].getType();

                byte[] data;
                // Doubles are written as text too, through the same padding path as strings.
                if (ClassUtils.isString(fieldType) || ClassUtils.isDouble(fieldType)) {//字符串、浮点数
                    String str = StringUtils.toString0(obj);
                    if (str == null) {
                        // A null becomes an empty string, which the padding then turns into length
                        // spaces.
                        str = "";
                    }
                    // String.format counts characters, not bytes, so the width is corrected by the
                    // gap between GBK bytes and characters. For a 16-byte TraderNo holding one
                    // Chinese character (2 GBK bytes, 1 char), the width is 16 - 2 + 1 = 15, and 1
                    // char plus 14 spaces encodes to 16 bytes. Align 0 adds "-" to pad on the
                    // right; other values pad on the left. Longer values are not cut.
                    String format = "%1$" + (column.align() == 0 ? "-" : "") + (column.length() - str.getBytes("GBK").length + str.length()) + "s";
                    data = String.format(format, str).getBytes("GBK");
                } else if (ClassUtils.isByte(fieldType)) {
                    // Unboxed to the single byte that is written as-is.
                    data = new byte[]{(Byte) obj};
                } else {
                    throw new RuntimeException("不能解析该类型数据:" + fieldType.getName());
                }
                buffer.append(data);
            }
        } catch (Exception e) {
            // Reflection and encoding failures are rethrown unchecked, so callers get a
            // RuntimeException that wraps the cause.
            throw new RuntimeException(e);
        }

        return buffer.getBytes();
    }
}
