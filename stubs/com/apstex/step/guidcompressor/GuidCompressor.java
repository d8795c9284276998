/*
 * Stands in for the apstex IFC toolbox: makes IFC GloballyUniqueIds, a random 128-bit UUID written as 22
 * characters of the IFC base-64 alphabet (the first character carries the top 2 bits).
 */
package com.apstex.step.guidcompressor;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.util.UUID;

public class GuidCompressor
{
	private static final String ALPHABET = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz_$";

	public static String getNewIfcGloballyUniqueId()
	{
		UUID uuid = UUID.randomUUID();
		BigInteger value = new BigInteger(1, ByteBuffer.allocate(16).putLong(uuid.getMostSignificantBits())
				.putLong(uuid.getLeastSignificantBits()).array());
		char[] guid = new char[22];
		for (int i = 21; i >= 0; i--)
		{
			guid[i] = ALPHABET.charAt(value.intValue() & 63);
			value = value.shiftRight(6);
		}
		return new String(guid);
	}
}
