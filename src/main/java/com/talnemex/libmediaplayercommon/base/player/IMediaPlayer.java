/*
 * Declares the contract of a media player that can also be handed to Android's MediaController,
 * because it extends MediaController.MediaPlayerControl; the @Override methods are the ones that
 * control requires. On top of those it adds data-source setters, render targets, playback
 * lifecycle calls, track and byte-count queries, and nested listener interfaces whose callbacks
 * receive the player that raised them. The nested DataSource2, DRMType and StreamType types
 * describe a stream's format and protection.
 */
package com.talnemex.libmediaplayercommon.base.player;

import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.MediaController;

import java.io.FileDescriptor;
import java.io.IOException;

public interface IMediaPlayer extends MediaController.MediaPlayerControl {

	public class DataSource2 {
		public DataSource2(final StreamType streamType, final DRMType drmType) {
		}
	}

	/**
	 * Protection schemes a source can declare, starting with DRM_TYPE_NONE for unprotected
	 * content.
	 */
	public enum DRMType {
		DRM_TYPE_NONE,
		DRM_TYPE_CENC,
		DRM_TYPE_WIDEVINE,
		DRM_TYPE_PLAYREADY,
		DRM_TYPE_VMX,
		DRM_TYPE_MARLIN,
		DRM_TYPE_CLEARKEY,
		DRM_TYPE_ADOBEDRM,
		;
	}

	/**
	 * Delivery formats: four streaming protocols plus two entries named for single video and audio
	 * codecs.
	 */
	public enum StreamType {
		STREAM_TYPE_RTSP, STREAM_TYPE_HLS, STREAM_TYPE_SMOOTH_STREAMING, STREAM_TYPE_MPEG_DASH,
		STREAM_TYPE_VIDEO_H264, STREAM_TYPE_AUDIO_MP4A,
	}

	boolean attachSurfaceView(SurfaceView surfaceView);

	@Override
	boolean canPause();

	@Override
	boolean canSeekBackward();

	@Override
	boolean canSeekForward();

	@Override
	int getAudioSessionId();

	@Override
	int getBufferPercentage();

	/**
	 * Returns long, unlike the int positions and durations, so counts beyond the int range still
	 * fit.
	 */
	long getBytesLoaded();

	@Override
	int getCurrentPosition();

	@Override
	int getDuration();

	public int getPlayerType();

	/**
	 * Each element describes one track; PlayerTrackInfo holds how video, audio and timed-text
	 * tracks are told apart.
	 */
	public PlayerTrackInfo[] getPlayerTrackInfo();

	@Override
	boolean isPlaying();

	@Override
	void pause();

	void prepareAsync();

	void release();

	void reset();

	@Override
	void seekTo(int msec);

	void setAudioStreamType(int streamtype);

	void setDataSource(FileDescriptor fd) throws IOException;

	void setDataSourceUrl(String path);

	/**
	 * Variant of setDataSourceUrl that also takes a user-agent string.
	 */
	void setDataSourceWithUserAgent(String path, String userAgent);

	/**
	 * Unlike the URL setters, this one declares IOException, so callers must handle it.
	 */
	public void setDataSourceInfo(MediaSource mediaSource) throws IOException;

	void setDisplay(SurfaceHolder sh);

	void setLooping(boolean looping);

	void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

	void setOnCompletionListener(OnCompletionListener listener);

	void setOnErrorListener(OnErrorListener listener);

	void setOnInfoListener(OnInfoListener listener);

	void setOnPreparedListener(OnPreparedListener listener);

	void setOnSeekCompleteListener(OnSeekCompleteListener listener);

	void setOnTimedTextListener(OnTimedTextListener listener);

	void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

	void setScreenOnWhilePlaying(boolean screenOn);

	public void setSurface(Surface surface);

	void setVideoScalingMode(int mode);

	void setSubtitleUrl(String url);

	void setVideoSize(int width, int height);

	void setVolume(float leftVolume, float rightVolume);

	@Override
	void start();

	void stop();

	/**
	 * The listener methods carry the suffix 2 and take IMediaPlayer, so their signatures never
	 * clash with the android.media.MediaPlayer listener callbacks on a class that implements both.
	 */
	public static interface OnBufferingUpdateListener {

		void onBufferingUpdate2(IMediaPlayer mp, int percent);
	}

	public static interface OnCompletionListener {

		void onCompletion2(IMediaPlayer mp);
	}

	public static interface OnErrorListener {

		boolean onError2(IMediaPlayer mp, int what, int extra);
	}

	public static interface OnInfoListener {

		boolean onInfo2(IMediaPlayer mp, int what, int extra);
	}

	public static interface OnPreparedListener {

		void onPrepared2(IMediaPlayer mp);
	}

	public static interface OnSeekCompleteListener {

		void onSeekComplete2(IMediaPlayer mp);
	}

	public static interface OnTimedTextListener {

		void onTimedText(IMediaPlayer mp, String text);
	}

	public static interface OnVideoSizeChangedListener {

		void onVideoSizeChanged2(IMediaPlayer mp, int width, int height);
	}
}
