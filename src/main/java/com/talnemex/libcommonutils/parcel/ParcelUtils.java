/*
 * Stores Serializable objects in files by writing them into an Android Parcel and saving its
 * marshalled bytes, and reads them back by loading a file's whole contents into a Parcel and
 * unmarshalling it. Read failures are logged and become an empty parcel or the caller's default
 * value. Writing an empty parcel deletes the target file instead of writing it.
 */
package com.talnemex.libcommonutils.parcel;

import android.os.Parcel;

import com.talnemex.libcommonutils.StorageUtils;
import com.talnemex.utils.TvLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;

@Deprecated
public abstract class ParcelUtils {

	public static ClassLoader classLoader;

	public static <T extends Serializable> T readSerializableOrDefault(File file, T def) {
		try {
			if (file.exists()) {
				// A bufSize of 64 KiB gives a 128 KiB starting buffer that then grows in 64 KiB
				// steps.
				final Parcel parcel = ParcelUtils.readParcel(file, 64 * 1024);
				try {
					// An empty parcel means the file was empty or could not be read, so the
					// default is returned.
					if (parcel.dataSize() > 0)
						return (T) parcel.readSerializable();
				} finally {
					parcel.recycle();
				}
			}
		} catch (Throwable e) {
			TvLogger.logErrorByTagThrowable("ParcelUtil", e);
		}
		return def;
	}

	public static Parcel readParcel(File file, int bufSize) {
		final Parcel parcel = Parcel.obtain();
		// A null or missing file yields an obtained but empty parcel, which the caller still owns
		// and must recycle.
		if (file == null || !file.exists())
			return parcel;
		InputStream is = null;
		try {
			is = new FileInputStream(file);
			readStreamIntoParcel(parcel, is, bufSize);
		} catch (final Throwable e) {
			TvLogger.logErrorByTagThrowable("ParcelUtil", e);
		} finally {
			StorageUtils.closeQuietly(is);
		}
		return parcel;
	}

	public static void readStreamIntoParcel(Parcel dst, InputStream is, int bufSize) throws IOException {
		// Starts at twice bufSize and grows by bufSize each time it fills; with 65536, a
		// 200000-byte stream goes from 131072 to 196608 to 262144 bytes.
		byte[] buf = new byte[bufSize * 2];
		int offset = 0;
		while (true) {
			int l = is.read(buf, offset, buf.length - offset);
			if (l < 0)
				break;
			offset += l;
			// Growing as soon as the buffer is full means read is never asked for zero bytes,
			// which would return 0 rather than -1 and loop forever.
			if (offset >= buf.length) {
				byte[] tmp = new byte[buf.length + bufSize];
				System.arraycopy(buf, 0, tmp, 0, offset);
				buf = tmp;
			}
		}
		// Only the filled prefix is unmarshalled; the rewind lets the caller read from the start.
		dst.unmarshall(buf, 0, offset);
		dst.setDataPosition(0);
	}

	public static void writeParcelToFile(Parcel dst, File file) {
		if (dst.dataSize() > 0) {
			OutputStream os = null;
			try {
				os = new FileOutputStream(file);
				os.write(dst.marshall());
			} catch (final Throwable e) {
				TvLogger.logErrorByTagThrowable("ParcelUtil", e);
			} finally {
				StorageUtils.closeQuietly(os);
			}
		} else {
			// An empty parcel removes any previous file rather than writing zero bytes.
			file.delete();
		}
	}

	public static void writeSerializable(File file, Serializable object) {
		final Parcel parcel = Parcel.obtain();
		parcel.writeSerializable(object);
		writeParcelToFile(parcel, file);
		parcel.recycle();
	}

	public static final void setClassLoader(ClassLoader classLoader) {
		ParcelUtils.classLoader = classLoader;
	}
}
