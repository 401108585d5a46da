/*
 * Holds one track's attributes and can be written to and rebuilt from a Parcel through
 * writeToParcel and CREATOR. The public constructor fills in a display name for video tracks,
 * while the Parcel constructor restores the fields exactly as written. equals and hashCode use
 * every field except language. trackType gives the track kind (1 video, 2 audio, 3 timed text),
 * while isAudio and isAuto classify by picture size and bitrate instead.
 */
package com.talnemex.libmediaplayercommon.base.player;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.player.StringIds;
import com.talnemex.libapplication.BaseApplication;
import com.talnemex.libcommonutils.proguard.IKeepClassMembers;

public class PlayerTrackInfo implements Parcelable, IKeepClassMembers {

	public static final Parcelable.Creator<PlayerTrackInfo> CREATOR = new Creator<PlayerTrackInfo>() {

		@Override
		public PlayerTrackInfo createFromParcel(final Parcel source) {
			return new PlayerTrackInfo(source);
		}

		@Override
		public PlayerTrackInfo[] newArray(final int size) {
			return new PlayerTrackInfo[size];
		}
	};

	public PlayerTrackInfo(
			final int trackType, final boolean playback, final int bitrate, final String name, final String language,
			final int width, final int height, final long size, final int id) {
		super();
		this.trackType = trackType;
		this.playback = playback;
		this.bitrate = bitrate;
		this.name = name;
		this.language = language;
		this.width = width;
		this.height = height;
		this.size = size;
		this.id = id;
		// Only video tracks get a generated name, and the zero-size branch needs BaseApplication
		// to be initialised. With width and height both 0 the name becomes the auto string when
		// bitrate is 0 and the audio string otherwise, replacing any given name. Otherwise a null
		// or empty name becomes the height plus "p", so height 720 gives "720p".
		if (isVideoTrack()) {
			if (this.width == 0 && this.height == 0) {
				int nameId = this.bitrate == 0 ? StringIds.auto : StringIds.audio;
				this.name = BaseApplication.requireInstance().getString(nameId);
			} else if (TextUtils.isEmpty(this.name)) {
				this.name = this.height + "p";
			}
		}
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
		// Requires the exact class, so a subclass instance never equals a PlayerTrackInfo.
		if (PlayerTrackInfo.class != klass) {
			return false;
		}

		PlayerTrackInfo other = (PlayerTrackInfo) obj;
		if (name == null) {
			if (other.name != null) {
				return false;
			}
		} else if (!name.equals(other.name)) {
			return false;
		}
		if (playback != other.playback) {
			return false;
		}
		if (bitrate != other.bitrate) {
			return false;
		}
		if (width != other.width) {
			return false;
		}
		if (height != other.height) {
			return false;
		}
		if (size != other.size) {
			return false;
		}
		if (trackType != other.trackType) {
			return false;
		}
		if (id != other.id) {
			return false;
		}
		return true;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public int getBitrate() {
		return bitrate;
	}

	public int getId() {
		return id;
	}

	public String getLanguage() {
		return language;
	}

	public String getName() {
		return name;
	}

	/**
	 * Integer division by 1024*1024 truncates, so 5,242,880 gives 5 and anything below 1,048,576
	 * gives 0.
	 */
	public int getSize() {
		return (int) (size / (1024 * 1024));
	}

	public int getTrackType() {
		return trackType;
	}

	public int getWidth() {
		return width;
	}

	@Override
	public int hashCode() {
		// Mixes the same fields that equals compares, so equal objects hash alike; size is cast to
		// int, which keeps only its low 32 bits.
		int result = 31 * 1 + (name == null ? 0 : name.hashCode());
		result = 31 * result + (playback ? 1231 : 1237);
		result = 31 * result + width;
		result = 31 * result + height;
		result = 31 * result + (int) size;
		result = 31 * result + trackType;
		result = 31 * result + bitrate;
		result = 31 * result + id;
		return result;
	}

	/**
	 * Unlike isAudioTrack, this ignores trackType and looks only at dimensions and bitrate. That
	 * is the same case in which the constructor names a video track with the audio string.
	 */
	public boolean isAudio() {
		return width == 0 && height == 0 && bitrate != 0;
	}

	public boolean isAudioTrack() {
		return trackType == MEDIA_TRACK_TYPE_AUDIO;
	}

	public boolean isAuto() {
		return width == 0 && height == 0 && bitrate == 0;
	}

	public boolean isPlayback() {
		return playback;
	}

	public boolean isTimedTextTrack() {
		return trackType == MEDIA_TRACK_TYPE_TIMEDTEXT;
	}

	public boolean isVideoTrack() {
		return trackType == MEDIA_TRACK_TYPE_VIDEO;
	}

	@Override
	public String toString() {
		return "PlayerTrackInfo [mTrackType=" + trackType + ", mPlayback=" + playback + ", mBitrate=" + bitrate
				+ ", mName=" + name + ", mWidth=" + width + ", mHeight=" + height + ", mSize=" + size + ", mId=" + id
				+ "]";
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		// The field order here must match the private Parcel constructor exactly; playback travels
		// as a single byte, 1 or 0.
		dest.writeInt(trackType);
		dest.writeByte((byte) (playback ? 1 : 0));
		dest.writeInt(bitrate);
		dest.writeString(name);
		dest.writeString(language);
		dest.writeInt(width);
		dest.writeInt(height);
		dest.writeLong(size);
		dest.writeInt(id);
	}

	final int trackType;
	final boolean playback;
	final int bitrate;
	/**
	 * Not final because the constructor may replace the given name after assigning it.
	 */
	String name;
	final String language;
	final int width;
	final int height;
	final long size;
	final int id;

	private static final int MEDIA_TRACK_TYPE_VIDEO = 1;
	private static final int MEDIA_TRACK_TYPE_AUDIO = 2;
	private static final int MEDIA_TRACK_TYPE_TIMEDTEXT = 3;

	private PlayerTrackInfo(final Parcel in) {
		trackType = in.readInt();
		playback = in.readByte() != 0;
		bitrate = in.readInt();
		name = in.readString();
		language = in.readString();
		width = in.readInt();
		height = in.readInt();
		size = in.readLong();
		id = in.readInt();
	}
}
