package com.quarilia.mit_atrade.commons.util.encrypt;

import java.io.IOException;
import java.io.OutputStream;

public final class Base64OutputStream extends OutputStream {

	/**
	 * used to collect bytes into a block
	 */
	private int buffer,
	/**
	 * keeps track of the number of bytes in the buffer
	 */
	count,
	/**
	 * the number of chars written on the current line
	 */
	charsOnLine,
	/**
	 * the amount of chars after which a line termination is written
	 */
	lineLength;

	/**
	 * the underlying OutputStream we're writing to
	 */
	private OutputStream out = null;

	/**
	 * 
	 * @param o
	 *            The OutputStream we wish to wrap
	 */
	public Base64OutputStream(OutputStream o) {
		out = o;
		lineLength = 0;
	}

	/**
	 * encodes the buffered bytes as four Base64 characters
	 * 
	 * @throws IOException
	 *             If one is thrown when writing the encoded bytes
	 */
	protected final void encodeBlock() throws IOException {
		if (count > 0) {

			if ((lineLength > 0) && (charsOnLine == lineLength)) {
				out.write("\r\n".getBytes());
				charsOnLine = 0;
			}

			char c1, c2, c3, c4;
			c1 = Base64Constants.alphabet.charAt((buffer << 8) >>> 26);
			c2 = Base64Constants.alphabet.charAt((buffer << 14) >>> 26);
			c3 = count < 2 ? Base64Constants.padding : Base64Constants.alphabet.charAt((buffer << 20) >>> 26);
			c4 = count < 3 ? Base64Constants.padding : Base64Constants.alphabet.charAt((buffer << 26) >>> 26);

			out.write(c1);
			out.write(c2);
			out.write(c3);
			out.write(c4);
			charsOnLine += 4;

			buffer = 0;
			count = 0;
		}
	}

	/**
	 * Flush what ever's remaining, then close the underlying OutputStream
	 * 
	 * @throws IOException
	 *             if one's encountered when closing the underlying OutputStream
	 */
	@Override
	public final void close() throws IOException {
		encodeBlock();
		out.close();

	}

	/**
	 * writes an integer and when three bytes are buffered, they are
	 * encoded and spat out to the underlying <code>OutputStream</code>.
	 * 
	 * @param i
	 *            an integer to process
	 * @throws IOException
	 *             if one is thrown when writing the bytes to the underlying
	 *             <code>OutputStream</code>
	 */
	@Override
	public final void write(int i) throws IOException {
		buffer = (buffer | (0xFF & i) << (16 - (count * 8)));

		count++;
		if (count == 3) {
			encodeBlock();
		}
	}

}
