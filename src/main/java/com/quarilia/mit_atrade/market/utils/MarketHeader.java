/*
 * Holds the 32-byte market packet header and converts it to and from bytes. The nine annotated
 * fields add up to 1+1+1+1+5+1+1+1+20 = 32 bytes, which is the length on the class annotation. The
 * byte-array constructor and toBytes both sort the declared fields with FieldOrderComparator and
 * skip any field without Ann. As a result, the wire layout follows the order values 1 to 9, not
 * the declaration order. String fields are fixed-width GBK text, padded with spaces when written
 * and trimmed when read, and byte fields take one raw byte.
 */
package com.quarilia.mit_atrade.market.utils;

import com.quarilia.mit_atrade.commons.util.Ann;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Arrays;

import org.nobject.common.buffer.ByteBuffer;
import org.nobject.common.lang.ClassUtils;
import org.nobject.common.lang.StringUtils;

@Ann(length = 32, order = 0)
public class MarketHeader implements Serializable {
	/**
	 * High byte of the body length; parseResponse joins it with LDataLen as (H << 8) | L.
	 */
	@Ann(length = 1, order = 1)
	public byte HDataLen;
	@Ann(length = 1, order = 2)
	public byte LDataLen;
	@Ann(length = 1, order = 3)
	public byte MainType;
	@Ann(length = 1, order = 4)
	public byte SubType;
	@Ann(length = 5, order = 5, align = 0)
	public String State = "00000";
	@Ann(length = 1, order = 6, align = 0)
	public String Next = "N";
	@Ann(length = 1, order = 7, align = 0)
	public String SignState;
	@Ann(length = 1, order = 8, align = 0)
	public String Compress = "0";
	@Ann(length = 20, order = 9, align = 0)
	public String Keep;

	/**
	 * Keep stays null here, so toBytes writes it as 20 spaces. Next and Compress keep their
	 * initializers.
	 */
	public MarketHeader() {
		this.State = "00000";
		this.SignState = "1";
	}

	public MarketHeader(byte mainType, byte subType) {
		this.MainType = mainType;
		this.SubType = subType;
		this.State = "00000";
		this.SignState = "1";
	}

	/**
	 * Fields are read in annotated order starting at buf[0]. A String field takes its
	 * annotated length, decoded as GBK and trimmed; a byte field takes one byte.
	 */
	public MarketHeader(byte[] buf, int startPos, int endPos) {
		// getDeclaredFields has no guaranteed order, so only this sort makes the offsets follow
		// the order values.
		Field[] fields = MarketHeader.class.getDeclaredFields();
		Arrays.sort(fields, new FieldOrderComparator());
		try {
			int offset = 0;
			for (int i = 0; i < fields.length; i++) {
				Ann column = fields[i].getAnnotation(Ann.class);
				if (column == null)
					continue;
				Class<?> clazz = fields[i].getType();
				Object obj = null;

				if ("java.lang.String".equals(clazz.getName())) {
					// After the four byte fields the offset is 4, so State reads bytes 4 to 8,
					// Next reads byte 9 and Keep reads bytes 12 to 31. trim removes the spaces
					// that toBytes pads with.
					obj = new String(buf, offset, column.length(), "GBK")
							.trim();
					offset = offset + column.length();
				} else if ("byte".equals(clazz.getName())) {
					obj = Byte.valueOf(buf[(offset++)]);
				} else {
					throw new Exception("无法解析该类型数据.[" + clazz.getName() + "]");
				}

				fields[i].set(this, obj);
			}
		} catch (Exception e) {
			// Unsupported field types, and a buf shorter than 32 bytes (through an index
			// exception), both end up here as a RuntimeException.
			throw new RuntimeException(e);
		}
	}

	public String getCompress() {
		return this.Compress;
	}

	public byte getHDataLen() {
		return this.HDataLen;
	}

	public String getKeep() {
		return this.Keep;
	}

	public byte getLDataLen() {
		return this.LDataLen;
	}

	public byte getMainType() {
		return this.MainType;
	}

	public String getNext() {
		return this.Next;
	}

	public String getSignState() {
		return this.SignState;
	}

	public String getState() {
		return this.State;
	}

	public byte getSubType() {
		return this.SubType;
	}

	public void setCompress(String compress) {
		this.Compress = compress;
	}

	public void setHDataLen(byte HDataLen) {
		this.HDataLen = HDataLen;
	}

	public void setKeep(String keep) {
		this.Keep = keep;
	}

	public void setLDataLen(byte LDataLen) {
		this.LDataLen = LDataLen;
	}

	public void setMainType(byte mainType) {
		this.MainType = mainType;
	}

	public void setNext(String next) {
		this.Next = next;
	}

	public void setSignState(String signState) {
		this.SignState = signState;
	}

	public void setState(String state) {
		this.State = state;
	}

	public void setSubType(byte subType) {
		this.SubType = subType;
	}

	public byte[] toBytes() {
		Field[] fields = getClass().getDeclaredFields();
		Arrays.sort(fields, new FieldOrderComparator());
		ByteBuffer buf = new ByteBuffer();
		try {
			for (int i = 0; i < fields.length; i++) {
				Ann column = fields[i].getAnnotation(Ann.class);
				if (column == null)
					continue;
				Object obj = fields[i].get(this);
				Class<?> clazz = fields[i].getType();
				byte[] bs;
				if ((ClassUtils.isString(clazz)) || (ClassUtils.isDouble(clazz))) {
					String tmp = StringUtils.toString0(obj);
					// A null value, such as the Keep set by the constructors, becomes empty text
					// and is written as padding only.
					if (tmp == null)
						tmp = "";

					// Pad to the field's byte length in GBK; align 0 pads on the right
					String f = "%1$"
							+ (
							column.align() == 0 ? "-" : "")
							+ (column.length() - tmp.getBytes("GBK").length + tmp
							.length()) + "s";
					// The width counts characters, so each extra GBK byte is subtracted. For
					// example, two two-byte characters in a 5-byte field give a width of 5 - 4 + 2
					// = 3, which adds one space and makes 5 bytes. format never truncates, so
					// longer text is written whole.
					bs = String.format(f, new Object[]{tmp}).getBytes("GBK");
				} else if (ClassUtils.isByte(clazz)) {
					bs = new byte[]{((Byte) obj).byteValue()};
				} else {
					throw new RuntimeException("不能解析该类型数据:" + clazz.getName());
				}
				buf.append(bs);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return buf.getBytes();
	}
 
}
