/*
 * Holds a stored track's id, duration and expiration value in public mutable fields. Equality is
 * by value over all three fields, and the class supports Parcel through writeToParcel and CREATOR.
 */
package com.talnemex.libmediaplayercommon.base.player;

import android.os.Parcel;
import android.os.Parcelable;

import com.talnemex.libcommonutils.proguard.IKeepClassMembers;

public class StorageTrackInfo implements Parcelable, IKeepClassMembers {

	public static final Parcelable.Creator<StorageTrackInfo> CREATOR = new Creator<StorageTrackInfo>() {

		@Override
		public StorageTrackInfo createFromParcel(final Parcel source) {
			return new StorageTrackInfo(source);
		}

		@Override
		public StorageTrackInfo[] newArray(final int size) {
			return new StorageTrackInfo[size];
		}
	};

	public StorageTrackInfo(final String id, final int duration, final double expirationDate) {
		this.mId = id;
		this.mDuration = duration;
		this.mExpirationDate = expirationDate;
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}

		Class klass = obj.getClass();
		if (StorageTrackInfo.class != klass) {
			return false;
		}

		StorageTrackInfo other = (StorageTrackInfo) obj;
		if (mDuration != other.mDuration) {
			return false;
		}
		// Compares the bit patterns, so two NaN values count as equal while 0.0 and -0.0 do not,
		// matching hashCode.
		if (Double.doubleToLongBits(mExpirationDate) != Double.doubleToLongBits(other.mExpirationDate)) {
			return false;
		}

		if (mId == null) {
			if (other.mId != null) {
				return false;
			}
		} else if (!mId.equals(other.mId)) {
			return false;
		}

		return true;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + mDuration;
		long temp;
		temp = Double.doubleToLongBits(mExpirationDate);
		// Folds the 64-bit pattern of the double into an int by XOR of its upper and lower halves.
		result = prime * result + (int) (temp ^ (temp >>> 32));
		result = prime * result + (mId == null ? 0 : mId.hashCode());
		return result;
	}

	@Override
	public String toString() {
		return "StorageTrackInfo [mId=" + mId + ", mDuration=" + mDuration + ", mExpirationDate=" + mExpirationDate
				+ "]";
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		// Written in the same order the private Parcel constructor reads them: id, duration,
		// expiration.
		dest.writeString(mId);
		dest.writeInt(mDuration);
		dest.writeDouble(mExpirationDate);
	}

	/**
	 * Public and mutable, so changing a field after the object is placed in a hash-based
	 * collection changes its hashCode and can make it unfindable there.
	 */
	public String mId;
	public int mDuration;
	public double mExpirationDate;

	private StorageTrackInfo(final Parcel in) {
		mId = in.readString();
		mDuration = in.readInt();
		mExpirationDate = in.readDouble();
	}
}
