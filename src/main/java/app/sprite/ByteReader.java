/*
 * Decodes fields from a byte array: little-endian 32-bit integers and fixed-length strings in the
 * platform default charset.
 */
package app.sprite;

public class ByteReader {

	public static int readInt(byte[] buffer, int offset) {
		int[] value = new int[4];
		for (int i = 0; i < 4; i++) {
			value[i] = buffer[offset + i];
			value[i] &= 0xff; // we are unsigned now
		}
		// Little-endian assembly: bytes 01 02 00 00 give 0x0201, which is 513.
		return value[0] | (value[1] << 8) | (value[2] << 16) | (value[3] << 24);
	}

	public static String readString(byte[] buffer, int offset, int maxlength) {
		byte[] bytes = new byte[1024];
		for (int i = 0; i < maxlength; i++) {
			bytes[i] = buffer[offset + i];
		}
		return new String(bytes, 0, maxlength);
	}

}
