/*
 * Plays a recorded video in a screen-wide preview area, either from a local path passed in the
 * intent or, when no path is given, after requesting a presigned URL for a video key while a
 * spinner shows. The MediaPlayer is created in onCreate, and openVideo sets its source and
 * prepares it asynchronously. The surface callbacks attach the display and start a 10 ms timer
 * that polls the player to update the progress view and the play button. The timer thread and
 * onDestroy share the player under the activity's lock, and mMediaPlayerReleased tells the timer
 * to stop once the player is gone.
 */
package jd.cdyjy.mommywant.videorec;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.custome_component.CircleProgressBarView;
import jd.cdyjy.mommywant.http.protocal.TGetPresignedUrlInfo;
import jd.cdyjy.mommywant.ui.BaseActivity;
import jd.cdyjy.mommywant.util.DeviceInfo;
import jd.cdyjy.mommywant.util.DownloadUtil;

public class FFmpegPreviewActivity2 extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener {

	private SurfaceView mSurfaceView;
	SurfaceHolder mSurfaceHolder;
	MediaPlayer mMediaPlayer;
	/**
	 * Set under the activity lock just before release, so the timer task, which runs on its own
	 * thread, cancels itself instead of touching a released player.
	 */
	private boolean mMediaPlayerReleased = false;
	ImageView mVideoPlay;
	ProgressView2 mProgressView;
	private Timer mTimer;
	private TimerTask mTimerTask;
	DisplayMetrics displaymetrics;
	RelativeLayout previewVideoParent;
	int mHeight;
	private TextView mBack;
	private String mPath;
	private String mVedioKey = "";
	TGetPresignedUrlInfo mTGetPresignedUrlInfo = null;
	CircleProgressBarView mCircleProgress = null;
	Handler mHandler = new PreviewMessageHandler(this);
	/**
	 * Stays true until the timer first sees the player playing; until then a stopped player counts
	 * as still loading, so the pause state is not shown before playback has begun.
	 */
	private boolean mFirstInit = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ffmpeg_preview2);
		getSupportActionBar().hide();
		mPath = getIntent().getStringExtra("path");
		mVedioKey = getIntent().getStringExtra("vedioKey");
		mMediaPlayer = new MediaPlayer();
		initView();
	}

	private void initView() {
		mBack = (TextView) findViewById(R.id.preview_video_back);
		mBack.setOnClickListener(this);
		mVideoPlay = (ImageView) findViewById(R.id.previre_play);
		mVideoPlay.setOnClickListener(this);

		displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

		previewVideoParent = (RelativeLayout) findViewById(R.id.preview_video_parent);
		RelativeLayout.LayoutParams parentLayoutParams = (RelativeLayout.LayoutParams) previewVideoParent.getLayoutParams();
		parentLayoutParams.width = displaymetrics.widthPixels;
		// The parent is as wide as the screen and DeviceInfo.dpToPx(this, 6.0F) pixels taller,
		// e.g. 1080 px wide gives a height of 1080 px plus that extra.
		parentLayoutParams.height = displaymetrics.widthPixels + DeviceInfo.dpToPx(this, 6.0F);
		previewVideoParent.setLayoutParams(parentLayoutParams);

		mSurfaceView = (SurfaceView) findViewById(R.id.preview_video);
		mSurfaceView.setOnClickListener(this);
		mSurfaceHolder = mSurfaceView.getHolder();
		mSurfaceHolder.addCallback(this);
		mProgressView = (ProgressView2) findViewById(R.id.video_progress);
		mCircleProgress = (CircleProgressBarView) findViewById(R.id.previre_progress);
		// A null or empty path falls back to the video key, so one of the two extras must be set
		// for anything to play.
		if (mPath != null && !"".equals(mPath)) {
			openVideo(mPath);
		} else {
			// No local file: fetch a presigned URL for the video key
			getVedioUrl();
			mCircleProgress.setVisibility(View.VISIBLE);
		}

	}

	@Override
	protected void onDestroy() {
		// The timer is stopped first so no new polls are scheduled; the locked block below covers
		// a poll that is already running.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
		// Same lock as PreviewProgressTask.run, so the player is never released in the middle of a
		// poll.
		synchronized (this) {
			if (mMediaPlayer != null) {
				if (mMediaPlayer.isPlaying()) {
					mMediaPlayer.stop();
				}
				mMediaPlayerReleased = true;
				mMediaPlayer.release();
				mMediaPlayer = null;
			}
		}

		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.preview_video:
			// mMediaPlayer is only set to null in onDestroy, so clicks before that find a player.
			if (mMediaPlayer.isPlaying()) {
				mMediaPlayer.pause();
				mVideoPlay.setVisibility(View.VISIBLE);
				mProgressView.setCurrentState(ProgressView2.State.PAUSE);
			}
			break;
		case R.id.preview_video_back:
			onBackPressed();
			break;
		case R.id.previre_play:
			if (!mMediaPlayer.isPlaying()) {
				mMediaPlayer.start();
				mVideoPlay.setVisibility(View.GONE);
				mProgressView.setCurrentState(ProgressView2.State.START);

			}
			break;
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mSurfaceHolder = holder;
		// The surface may appear before or after openVideo; startProgressTimer ignores the second
		// call while a timer is live.
		if (mMediaPlayer != null) {
			mMediaPlayer.setDisplay(mSurfaceHolder);
			startProgressTimer();
		}

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (mMediaPlayer != null) {
			// The player is paused and the timer dropped while there is no surface; the next
			// surfaceCreated starts a fresh timer.
			mMediaPlayer.pause();
		}
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}

	}

	/** Starts polling the player, unless a timer already polls it. */
	private void startProgressTimer() {
		// mTimer is reset to null in surfaceDestroyed and onDestroy, so at most one timer polls at
		// a time.
		if (mTimer == null) {
			mTimer = new Timer();
			mTimerTask = new PreviewProgressTask();
			// No initial delay, then every 10 ms.
			mTimer.schedule(mTimerTask, 0L, 10L);
		}
	}

	// Polls the player to keep the progress view and play button in sync
	class PreviewProgressTask extends TimerTask {
		private PreviewProgressTask() {
		}

		@Override
		public void run() {
			synchronized (FFmpegPreviewActivity2.this) {
				if (mMediaPlayerReleased) {
					cancel();
				} else if (mMediaPlayer.isPlaying()) {
					if(mFirstInit){
						mFirstInit = false;
					}
					mProgressView.setCurrentPostion(mMediaPlayer.getCurrentPosition());
					// Visibility is only read here; view changes are posted to the UI thread
					// through runOnUiThread.
					if (mVideoPlay.getVisibility() == View.VISIBLE) {
						runOnUiThread(new ShowPlayingStateTask(FFmpegPreviewActivity2.this));
					}
				}else if(!mFirstInit){
					runOnUiThread(new ShowPauseStateTask(FFmpegPreviewActivity2.this));
				}
			}
		}
	}

	MediaPlayer.OnVideoSizeChangedListener mSizeChangedListener = new VideoSizeChangedListener(this);
	MediaPlayer.OnPreparedListener mPreparedListener = new PreparedListener(this);
	private MediaPlayer.OnErrorListener mErrorListener = new PlaybackErrorListener(this);
	DownloadUtil.ValueCallback<String> mOnDownloadListener = new DownloadListener(this);

	final void openVideo(String videoPath) {
		if (videoPath != null && !"".equals(videoPath)) {

			// Ask the system music player to pause before playback
			Intent i = new Intent("com.android.music.musicservicecommand");
			i.putExtra("command", "pause");
			sendBroadcast(i);
			try {
				mMediaPlayer.setDataSource(videoPath);
				// Preparation runs in the background, and its outcome reaches mPreparedListener or
				// mErrorListener.
				mMediaPlayer.prepareAsync();
				mMediaPlayer.setOnPreparedListener(mPreparedListener);
				mMediaPlayer.setOnErrorListener(mErrorListener);
				mMediaPlayer.setOnVideoSizeChangedListener(mSizeChangedListener);
				mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mMediaPlayer.setScreenOnWhilePlaying(true);
				startProgressTimer();
			} catch (Exception ex) {
				mCircleProgress.setVisibility(View.GONE);
				Toast.makeText(this, "视频加载失败，请稍后重试！", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(this, "视频加载失败，请稍后重试！", Toast.LENGTH_SHORT).show();
		}
	}

	private void getVedioUrl() {
		// With a null or empty key nothing is requested, and the spinner set visible in initView
		// stays on.
		if (mVedioKey != null && !"".equals(mVedioKey)) {
			mTGetPresignedUrlInfo = new TGetPresignedUrlInfo(mVedioKey);
			mTGetPresignedUrlInfo.setOnEventListener(new PresignedUrlEventListener(this));
			mTGetPresignedUrlInfo.execute(true);
		}
	}
}
