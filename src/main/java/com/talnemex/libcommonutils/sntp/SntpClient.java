package com.talnemex.libcommonutils.sntp;

import android.os.SystemClock;
import android.util.Log;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * An SNTP client that (unicast) queries the network time and stores the result.
 */
public class SntpClient {

	private long ntpTime;
	private long ntpTimeReference;

	/**
	 * Java bytes are signed. Each byte is first lifted to 0..255 so the 32-bit value assembles
	 * without sign extension. For example, byte -1 becomes 255.
	 */
	private long readUnsignedInt32(byte[] ds, int offset) {
		int b0 = ds[offset];
		int b1 = ds[offset + 1];
		int b2 = ds[offset + 2];
		int b3 = ds[offset + 3];
		if ((b0 & 0x80) == 0x80)
			b0 = (b0 & 0x7F) + 128;
		if ((b1 & 0x80) == 0x80)
			b1 = (b1 & 0x7F) + 128;
		if ((b2 & 0x80) == 0x80)
			b2 = (b2 & 0x7F) + 128;
		if ((b3 & 0x80) == 0x80)
			b3 = (b3 & 0x7F) + 128;
		return (
				  (((long) b0) << 24) +
						  (((long) b1) << 16) +
						  (((long) b2) << 8) +
						  ((long) b3)
		);
	}

	/**
	 * Seconds since 1900 minus 2208988800 gives Unix seconds. The 32-bit fraction is scaled to
	 * milliseconds, so 0x80000000 becomes 500 ms.
	 */
	private long readTimestamp(byte[] ds, int offset) {
		return (
				  (readUnsignedInt32(ds, offset) - 2208988800L) * 1000 +
						  (readUnsignedInt32(ds, offset + 4) * 1000 / 0x100000000L)
		);
	}

	private void writeTimestamp(byte[] ds, int offset, long value_ms) {
		long seconds = value_ms / 1000L;
		long milliseconds = value_ms - seconds * 1000L;

		// UTC time, seconds from 1970 January 1, milliseconds as the 1/1000 fraction of a second
		// NTP time, seconds from 1900 January 1, fraction as the 32 bit fraction of a second
		seconds = seconds + 2208988800L;
		// seconds are stored big endian
		ds[offset++] = (byte) (seconds >> 24);
		ds[offset++] = (byte) (seconds >> 16);
		ds[offset++] = (byte) (seconds >> 8);
		ds[offset++] = (byte) (seconds >> 0);
		// Milliseconds become a fraction of 2^32. For example, 250 ms gives 0x40000000.
		long fraction = (milliseconds * 0x100000000L) / 1000L;
		// fraction is stored big endian
		ds[offset++] = (byte) (fraction >> 24);
		ds[offset++] = (byte) (fraction >> 16);
		ds[offset++] = (byte) (fraction >> 8);
		// 1/0x100000000 (1/2**32) fraction is stored in the binary form
		// we can complete the precision to the native 'long' precision
		// by random filling
		ds[offset++] = (byte) (Math.random() * 0xFF);
	}

	public long getNtpTime() { return ntpTime; }

	public long getNtpTimeReference() { return ntpTimeReference; }

	/**
	 * Returns false on any failure, including a receive timeout. ntpTime and ntpTimeReference then
	 * keep their previous values.
	 */
	public boolean requestTime(String host, int timeout) {
		DatagramSocket socket = null;
		try {
			socket = new DatagramSocket();
			socket.setSoTimeout(timeout);
			InetAddress address = InetAddress.getByName(host);
			byte[] buffer = new byte[48];
			DatagramPacket request = new DatagramPacket(buffer, buffer.length, address, 123);

			// set mode = 3 (client) and version = 3
			// mode is in low 3 bits of first byte
			// version is in bits 3-5 of first byte
			buffer[0] = 0x1B;

			// get current time and write it to the request packet
			long requestTime = System.currentTimeMillis();
			// A monotonic reading taken together with the wall-clock time. The round trip is
			// measured with it, so a wall-clock change mid-request cannot skew the result.
			long requestTicks = SystemClock.elapsedRealtime();

			// The server echoes this transmit timestamp back in the originate field at offset 24.
			writeTimestamp(buffer, 40, requestTime);

			socket.send(request);
			// The response overwrites the request buffer in place.
			DatagramPacket response = new DatagramPacket(buffer, buffer.length);
			socket.receive(response);
			long responseTicks = SystemClock.elapsedRealtime();
			long responseTime = requestTime + (responseTicks - requestTicks);

			// extract the results
			long originateTime = readTimestamp(buffer, 24); // T0
			long receiveTime = readTimestamp(buffer, 32); // T1
			long transmitTime = readTimestamp(buffer, 40); // T2

			// receiveTime = originateTime + transit + skew
			// responseTime = transmitTime + transit - skew
			// clockOffset = ((receiveTime - originateTime) + (transmitTime - responseTime))/2
			ntpTime = responseTime + ((receiveTime - originateTime) + (transmitTime - responseTime)) / 2;
			// ntpTime holds for this elapsedRealtime value. Current network time is ntpTime +
			// (elapsedRealtime() - ntpTimeReference).
			ntpTimeReference = responseTicks;

			return true;
		} catch (Exception e) {
			Log.d("SntpClient", "request time failed: " + e);
			return false;
		} finally {
			if (socket != null) socket.close();
		}
	}
}
