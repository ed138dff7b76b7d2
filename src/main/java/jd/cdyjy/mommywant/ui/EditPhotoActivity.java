/*
 * Lets the user place one decoration over a photo, optionally attach a voice recording, and return
 * a snapshot of the result. The photo becomes the background of imageContainer. A row of buttons
 * built from the parallel LABELS and icon arrays picks a mark, showWaterMark shows either the
 * draggable text view or the image, and one touch listener on the container drags, pinch-scales
 * and drops it. saveImage snapshots the container into a 250x250 file and returns its path, with
 * audioPath, as result 1025. Text comes from EditPhotoTextActivity through onActivityResult. The
 * handler puts the text back at its recorded bounds after visibility or text changes. The
 * fromWhichBtn extra changes the cancel, OK, recording and save behaviour.
 */
package jd.cdyjy.mommywant.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.audio.AudioPlayer;
import jd.cdyjy.mommywant.custome_component.AudioRecordButton;
import jd.cdyjy.mommywant.utils.ActivityUtils;
import jd.cdyjy.mommywant.utils.BitmapUtils;

public class EditPhotoActivity extends BaseActivity{

	public static final String TAG = EditPhotoActivity.class.getSimpleName();

	/**
	 * Index i of LABELS, SELECTED_ICONS and NORMAL_ICONS describes the same button, so the three
	 * arrays must keep equal length and order; index 0 removes the mark and index 1 is text.
	 */
	private static final String LABELS[] = { "无", "写字",
											 "边框1", "边框2", 
										  	 "皇冠", "爱心", "标签", "kiss"};
	
	private static final int SELECTED_ICONS[] = { R.drawable.water_mark_origin_h, R.drawable.water_mark_text_h,
										   R.drawable.water_mark_bounds_h, R.drawable.water_mark_bounds_h, 
								           R.drawable.water_mark_crown_h, R.drawable.water_mark_heart_h, 
								           R.drawable.water_mark_mom_h, R.drawable.water_mark_kiss_h };
	
	private static final int NORMAL_ICONS[] = { R.drawable.water_mark_origin_n, R.drawable.water_mark_text_n,
										   R.drawable.water_mark_bounds_n, R.drawable.water_mark_bounds_n, 
								           R.drawable.water_mark_crown_n, R.drawable.water_mark_heart_n, 
								           R.drawable.water_mark_mom_n, R.drawable.water_mark_kiss_n };
	
	/**
	 * Image marks only: button i uses RENDER_ICONS[i - 2], so buttons 2 to 7 map to entries 0 to
	 * 5.
	 */
	private static final int RENDER_ICONS[] = { R.drawable.water_mark_render_bound, 
												R.drawable.water_mark_render_bound2,
												R.drawable.water_mark_render_crown, 
												R.drawable.water_mark_render_mmark_love, 
												R.drawable.water_mark_render_mom, 
												R.drawable.water_mark_render_kiss };

	/**
	 * -1 until a button is tapped; drags and zooms are ignored while it is -1, and mode 3 saves on
	 * touch-up only once it is set.
	 */
	int selectedIndex = -1;
	
	private String photoPath;

    
    //record audio

	RelativeLayout audioRecordLayout;
	
	//显示"按住说话"那部分
	RelativeLayout recordLayout;
	AudioRecordButton audioButton;
	
	/**
	 * If this string is no empty, delete this file when cancel, or return this path.
	 */
	String audioPath;
	
    View okButton;
	private View cancelButton;
	
	ImageView recordIcon;
	TextView recordLabel;//"按住说话"
	TextView recordTimeView; // "30秒"
	
    //播放上次录制的那部分
	RelativeLayout playLayout; //play record audio, stop it
	private ImageView playIcon; //播放图标
	TextView playTimeView; //播放时长
	AudioPlayer audioPlayer;

	/**
	 * Last touch point in container coordinates, advanced after every drag step so each MOVE
	 * applies only the delta since the previous event.
	 */
	int lastX;
	int lastY;
	private int sourceButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_photo);
		photoPath = getIntent().getStringExtra("photo_path");
		// -1 when the caller passes nothing. 2 makes cancel delete the recording. 3 hides OK and
		// the record button, skips the off-photo check and saves on every touch-up once a mark is
		// chosen.
		sourceButton = getIntent().getIntExtra("fromWhichBtn", -1);
		getResources().getDisplayMetrics();

		hideTitleBar();
		initViews();
		initWaterMarks();
		bindTouchListener();
	}
	private void hideTitleBar(){
		getSupportActionBar().hide();
	}
	/**
	 * Tile size for snapping a dragged image back onto the container: drag rectangles are reset to
	 * 300x300 and wrapped modulo these values on touch-up.
	 */
	int maxWidth = 300;
	int maxHeight = 300;
	/**
	 * Created on the main thread; a queued message runs after the current call returns, so
	 * moveText is laid out again at textBounds after a visibility or text change, restoring the
	 * position it was dragged to.
	 */
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			// 把文字放回记录下的位置
			if (!textBounds.isEmpty()) {
				moveText.layout(textBounds.left, textBounds.top, textBounds.right, textBounds.bottom);
			}
		};
	};
	private LinearLayout buttonContainer;
	
	View imageContainer;

	private void initViews() {
		buttonContainer = (LinearLayout) findViewById(R.id.members);
		imageContainer = findViewById(R.id.image_container);
		// Decoded to at most screen size and set as the background, so the drawing cache in
		// saveImage captures photo and mark together; with no path the container keeps its layout
		// background.
		if (!TextUtils.isEmpty(photoPath)) {
			Bitmap bitmap = BitmapUtils.decodeBitmap(photoPath,
					getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
			BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
			imageContainer.setBackgroundDrawable(bitmapDrawable);
		}
		moveImage = (ImageView) findViewById(R.id.image_move);
		moveText = (TextView) findViewById(R.id.text_move);
		cancelButton = findViewById(R.id.button_cancel);
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only in mode 2 does cancelling delete the recorded file before leaving.
				if (sourceButton == 2) {
					deleteAudio();
				}
				onBackPressed();
				ActivityUtils.hideKeyboard(EditPhotoActivity.this, v);
			}
		});
		okButton = findViewById(R.id.button_ok);
		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				saveImage();
			}

		});
		if (sourceButton == 3) {
			okButton.setVisibility(View.GONE);
		}
		initRecordViews();
	}

	/**
	 * Builds one button per NORMAL_ICONS entry; the index is stored as the tag and parsed back on
	 * click.
	 */
	private void initWaterMarks() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(50, 0, 50, 0);
		for (int i = 0; i < NORMAL_ICONS.length; i++) {
			View view = View.inflate(EditPhotoActivity.this, R.layout.button_water_mark, null);
			view.setLayoutParams(params);
			ImageView iconView = (ImageView) view.findViewById(R.id.icon);
			TextView textView = (TextView) view.findViewById(R.id.text);
			iconView.setImageResource(NORMAL_ICONS[i]);
			textView.setText(LABELS[i]);
			view.setTag(i);
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int index = Integer.parseInt(v.getTag().toString());
					// Tapping the selected button again changes nothing, except that the text
					// button reopens the editor.
					if (selectedIndex == index) {//如果是写字按钮，直接弹出文字输入框
						if (selectedIndex == 1) showTextEditor();
						return;
					}
					selectedIndex = index;
					highlightButton(selectedIndex);
					showWaterMark(selectedIndex);

				}
			});
			buttonContainer.addView(view);
		}
	}

	/**
	 * Walks the container's children by position, so it relies on the container holding only the
	 * buttons added in initWaterMarks, in that order.
	 */
	private void highlightButton(int index) {
		int buttonCount = buttonContainer.getChildCount();
		for (int i = 0; i < buttonCount; i++) {
			View buttonView = buttonContainer.getChildAt(i);
			ImageView iconView = (ImageView) buttonView
					.findViewById(R.id.icon);
			if (index == i) {
				iconView.setImageResource(SELECTED_ICONS[i]);
			} else {
				iconView.setImageResource(NORMAL_ICONS[i]);
			}
		}
	}
	final void showTextEditor(){
		startTextEdit(this, moveText.getText().toString());
	}
	// 获得moveText的范围
    Rect textBounds = new Rect();
    /**
     * 更新 {@link EditPhotoActivity#textBounds} 为 {@code 当前}的范围
     * 
     */
	private void updateTextBounds() {
		textBounds.left = moveText.getLeft();
		textBounds.right = moveText.getRight();
		textBounds.top = moveText.getTop();
		textBounds.bottom = moveText.getBottom();
	}
	boolean isTextChanged = false;
	int highlightIndex = 0;
	/**
	 * Index 0 clears the image and hides the text. Index 1 shows the text and restores its last
	 * bounds if any were recorded. Any other index records the text bounds, swaps in
	 * RENDER_ICONS[index - 2] and queues the restore.
	 */
	private void showWaterMark(int selectedIndex) {
		if (selectedIndex == 0) {
			moveImage.setImageBitmap(null);
			moveText.setVisibility(View.GONE);
		} else {
			if (1 == selectedIndex) {
				moveText.setVisibility(View.VISIBLE);
				updateTextBounds();
				// Bounds are empty before the text view was ever laid out, and then there is
				// nothing to restore.
				if (!textBounds.isEmpty()) {
					handler.sendEmptyMessage(0);
				}
			} else {
				updateTextBounds();
				moveImage.setImageResource(RENDER_ICONS[selectedIndex - 2]);
				handler.sendEmptyMessage(0);
			}
		}
	}

	/**
	 * 点击的是不是这个View
	 */
	private boolean isPointInView(View v, float x, float y){
		
		// Edges count as inside: a point exactly on vRight or vBottom returns true.
		int vLeft 	= v.getLeft() ;
		int vTop 	= v.getTop();
		int vRight 	= v.getLeft() + v.getWidth();
		int vBottom = v.getTop() + v.getHeight();
		
		boolean r = true;
		
		r = x < vLeft ? false : r;
		r = x > vRight? false : r;
		r = y < vTop  ? false : r;
		r = y > vBottom?false : r;

		return r;
	}

	/**
	 * x,y 是不是在View四周240像素以内
	 * 
	 * @return 在附近就返回ture，不在返回false
	 */
	final boolean isPointNearView(View v, float x, float y){
		// 240 px of slack on every side, so a drag that starts just outside the image still counts
		// as near it.
		int allowedDelta = 80 * 3;
		
		int vLeft 	= v.getLeft() - allowedDelta;
		int vTop 	= v.getTop() - allowedDelta;
		int vRight 	= v.getLeft() + v.getWidth() + allowedDelta;
		int vBottom = v.getTop() + v.getHeight() + allowedDelta;
		
		boolean r = true;
		r = x < vLeft ? false : r;
		r = x > vRight? false : r;
		r = y < vTop  ? false : r;
		r = y > vBottom?false : r;
		return r;
	}
	
	float zoom = 1;
	public void bindTouchListener(){
		
		// MODE switches between one-finger drag and two-finger zoom. rectF holds a pending
		// placement for the image while a drag that began outside it is tracked, and it is applied
		// to moveImage on ACTION_UP.
		View.OnTouchListener imageContainerTouchListener = new View.OnTouchListener() {
			
			// 双手指缩放
			private static final int CAN_ZOOM = 0x01;
			private static final int CAN_DRAG = 0x02;
			
			RectF rectF = new RectF();
			
			// MODE starts as CAN_DRAG and returns to it on ACTION_UP.
			int MODE = CAN_DRAG;
			// Finger distance at the previous zoom step, so each MOVE scales by the ratio of the
			// new distance to the old.
			int distance;
			
			@Override
			public boolean onTouch(View v, final MotionEvent event) {

				switch (event.getActionMasked()) {
					case MotionEvent.ACTION_DOWN:

						// 记录下XY坐标
						lastX = (int) event.getX();
						lastY = (int) event.getY();

						rectF.setEmpty();

						break;

					// A second finger switches to zoom until ACTION_UP.
					case MotionEvent.ACTION_POINTER_DOWN:
						MODE = CAN_ZOOM;
						distance = (int) getFingerDistance(event);
						break;

					case MotionEvent.ACTION_MOVE:
						final float lastKnowZoom = zoom;
						if ( CAN_DRAG == MODE && selectedIndex != -1 ) {
							// 拖动
							int space_x = (int) (event.getX() - lastX);
							int space_y = (int) (event.getY() - lastY);

							// When the drag starts outside the image, its movement is tracked in
							// rectF instead of moving the view directly.
							if (!isPointInView(moveImage, lastX, lastY)) {
								
								// Beyond the 240 px margin the pending rectangle is dropped, and
								// the view moves directly below.
								if (!isPointNearView(moveImage, lastX + space_x,lastY + space_y)) {
									rectF.setEmpty();
								} else if (rectF.isEmpty()) {

									rectF.set(moveImage.getLeft(),moveImage.getTop(),
											  moveImage.getRight(),moveImage.getBottom());

									// Tries the point shifted by -300, 0 and +300 on each axis; a
									// shifted point inside the container resets rectF to a 300x300
									// tile at the origin and moves lastX/lastY to that point.
									for (int i = -1; i < 2; i++) {
										for (int j = -1; j < 2; j++) {
											float x = lastX + space_x + i* maxWidth;
											float y = lastY + space_y + j* maxHeight;
											
											if (isPointInView(v, x, y)) {
												rectF.set(0, 0, maxWidth, maxHeight);
												lastX = (int) x;
												lastY = (int) y;
												break;
											}
										}
									}
								}
							}

							// While rectF is set it follows the finger; otherwise the text view
							// (index 1) or the image view moves.
							if (!rectF.isEmpty()) {
								rectF.set(rectF.left + space_x, rectF.top + space_y,
									  rectF.right + space_x,rectF.bottom + space_y);
							} else {
								if( selectedIndex == 1 ){
									moveText.offsetLeftAndRight(space_x);
									moveText.offsetTopAndBottom(space_y);
								}else{
									moveImage.offsetLeftAndRight(space_x);
									moveImage.offsetTopAndBottom(space_y);
								}
								
							}

							// 记录新的位置
							lastX += space_x;
							lastY += space_y;
							// Leaves the switch, so a drag step never also runs the zoom branch.
							break;
						}
						//缩放
						if ( MODE == CAN_ZOOM && selectedIndex != -1 && selectedIndex != 1) {
							// 图片放大过程中中心点变化,改变图片的偏移值
							int migX = (int) ( ( (moveImage.getRight() + moveImage.getLeft()) / 2 - event.getX(0)));
							int migY = (int) ( ( (moveImage.getTop() + moveImage.getBottom()) / 2 - event.getY(0)));
							moveImage.offsetLeftAndRight(migX);
							moveImage.offsetTopAndBottom(migY);

							// 获取当前欲缩放倍数,不能超过0.2
							zoom *= (getFingerDistance(event) / distance);
							zoom = zoom > 0.2 ? zoom : lastKnowZoom;

							// 执行缩放
							moveImage.getLayoutParams().width *= zoom;
							moveImage.getLayoutParams().height *= zoom;

							// 记录这次缩放已经进行完毕
							distance = (int) getFingerDistance(event);
							zoom = 1;

							// 将缩放中心,再次移点
							migX = (int) (event.getX(0) - ( (moveImage.getRight() + moveImage.getLeft()) / 2));
							migY = (int) (event.getY(0) - ( (moveImage.getTop() + moveImage.getBottom()) / 2));
							moveImage.offsetLeftAndRight(migX);
							moveImage.offsetTopAndBottom(migY);

							lastX = (int) event.getX(0);
							lastY = (int) event.getY(0);
							// The layout params changed, so the container must lay out again for
							// the new size to show.
							v.requestLayout();
						}
						
						break;
						
					case MotionEvent.ACTION_UP:
						int touchSlop = ViewConfiguration.get(EditPhotoActivity.this).getScaledTouchSlop();
						if ( selectedIndex != -1 && !rectF.isEmpty() ) {
							// Wraps the pending rectangle into one tile: left 650 becomes 650 %
							// 300 = 50, and left -350 becomes -50.
							rectF.offset(rectF.left % maxWidth - rectF.left,
									rectF.top % maxHeight - rectF.top);

							// Except in mode 3, a rectangle more than 240 px outside the 300x300
							// tile shows a toast, and break skips applying it, resetting MODE and
							// saving for this gesture.
							if (sourceButton != 3) {
								if (rectF.left < -240
										|| rectF.right > maxWidth + 240
										|| rectF.top < -240
										|| rectF.bottom > maxHeight + 240) {
									Toast.makeText(EditPhotoActivity.this,
											"完全移出照片，建议撤销此操作", Toast.LENGTH_SHORT)
											.show();
									break;
								}
							}

							// The pending rectangle becomes the image bounds, then is cleared so
							// the next gesture starts fresh.
							moveImage.setLeft((int) rectF.left);
							moveImage.setRight((int) rectF.right);
							moveImage.setTop((int) rectF.top);
							moveImage.setBottom((int) rectF.bottom);

							rectF.setEmpty();
							
						} else if (selectedIndex != -1 && MODE == CAN_ZOOM && selectedIndex == 1) {
							moveText.setTextSize(TypedValue.COMPLEX_UNIT_PX, zoom*moveText.getTextSize());
						}else if(Math.abs(v.getWidth()/2 - event.getX()) <= touchSlop
								&& Math.abs(v.getHeight()/2 - event.getY()) <= touchSlop){
							
							// 点在了最中心
							if(selectedIndex == 1) {
								showTextEditor();
							}
							
						}

						MODE = CAN_DRAG;
						
						// Mode 3 has no OK button, so each touch-up with a mark selected saves and
						// finishes.
						if (sourceButton == 3) {
							if (selectedIndex != -1) {
								saveImage();
							}
						}
						break;
						

					default:
						// Do Nothing
						break;
				}

				// Consuming every event keeps the MOVE and UP events of the gesture coming to this
				// listener.
				return true;
			}
		};

		imageContainer.setOnTouchListener(imageContainerTouchListener);


	}

	/**
	 * 两指距离
	 */
	private float getFingerDistance(MotionEvent event) {
		// Needs at least two pointers; measures between pointers 0 and 1.
		float dx = event.getX(0) - event.getX(1);
		float dy = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(dx * dx + dy * dy);
	}


	/**
	 * Returns true only when the file was fully written. Any earlier file at the path is deleted
	 * first, and a failed write removes the partial file. The quality argument is ignored for
	 * lossless PNG.
	 */
	private boolean saveBitmap(File file, Bitmap bitmap) {
		boolean result = false;
		if (file != null && bitmap != null) {
			if (file.exists()) {
				file.delete();
			}
			BufferedOutputStream os = null;
			try {
				os = new BufferedOutputStream(new FileOutputStream(file));
				bitmap.compress(Bitmap.CompressFormat.PNG, 0, os);
				os.flush();
				os.close();
				result = true;
			} catch (IOException ioe) {
                Toast.makeText(this, ioe.toString(), Toast.LENGTH_SHORT).show();
				if (os != null) {
					try {
						os.close();
					} catch (IOException e) {
						// 忽略关闭失败
					}
				}
				if (file.exists()) {
					file.delete();
				}
			}
		}
		return result;
	}

	final void saveImage() {
		// Destroying and then re-enabling the cache forces a fresh snapshot that includes the
		// current mark position.
		imageContainer.destroyDrawingCache();
		imageContainer.setDrawingCacheEnabled(true);
        // Scaled to a fixed 250x250 regardless of the container's aspect ratio.
        Bitmap backUp = Bitmap.createScaledBitmap(imageContainer.getDrawingCache(), 250, 250, true);
		if (backUp != null) {
			// The same path in the external storage root on every save, so each save replaces the
			// last.
			String newPhotoPath = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/mmwy_1x0.jpg";
			File file = new File(newPhotoPath);
			boolean result = saveBitmap(file, backUp);
			if (result) {
				Intent intent = new Intent();
				intent.putExtra("newPhotoPath", newPhotoPath);
				intent.putExtra("audioPath", audioPath);
				// The caller reads result 1025 and these extras; the screen finishes only after a
				// successful write.
				setResult(1025, intent);
				finish();
			} else {
				Toast.makeText(this, "图片保存出错", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Request code 0; the mode passed as fromWhichBtn is read back in onCreate.
	 */
	public static void start(Activity activity, String photoPath, int fromWhichBtn) {
		Intent intent = new Intent(activity, EditPhotoActivity.class);
		intent.putExtra("photo_path", photoPath);
		intent.putExtra("fromWhichBtn", fromWhichBtn);
		activity.startActivityForResult(intent, 0);
	}

    TextView moveText;
    View moveLayout;
    ImageView moveImage;
    
    /**
     * 开启文字编辑
     * @param activity
     * @param defaultText
     */
    public static void startTextEdit(Activity activity, String defaultText){
		// The editor shows defaultText as a hint and returns the typed text with result code 2014.
		Intent intent = new Intent(activity, EditPhotoTextActivity.class);
		
		intent.putExtra("default", defaultText);
		activity.startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result 2014 carries text; the bounds are recorded before setText so the handler can
		// put the view back where it was dragged.
		if ( data != null){
			if(2014 == resultCode){
				String text = data.getStringExtra("text");
				updateTextBounds();
				moveText.setText(text);
				if (!textBounds.isEmpty()) {
					handler.sendEmptyMessage(0);
				}
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	private void initRecordViews(){
		
		// Initial state: the outer record panel is hidden, its record part is visible, and its
		// playback part is hidden until a recording finishes.
		audioRecordLayout = (RelativeLayout) findViewById(R.id.jd_dongdong_sdk_audio_record_rl);
		audioRecordLayout.setVisibility(View.GONE);

		// 录音部分
		recordLayout = (RelativeLayout)findViewById(R.id.record_rl);
		recordLayout.setVisibility(View.VISIBLE);
		recordLabel = (TextView) findViewById(R.id.jd_dongdong_sdk_audio_record_tv);
		recordIcon = (ImageView) findViewById(R.id.jd_dongdong_sdk_audio_record_middle_iv);
		recordTimeView = (TextView) findViewById(R.id.jd_dongdong_sdk_audio_record_time_tv);
		
		// 播放部分
		playLayout = (RelativeLayout)findViewById(R.id.play_rl);
		playLayout.setVisibility(View.GONE);
		playIcon = (ImageView) findViewById(R.id.play_iv);
		playTimeView = (TextView)findViewById(R.id.play_time_tv);
		
		playIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
				// The icon toggles: a playing player stops; otherwise the listener is set and the
				// recording at audioPath plays from the start.
				if(audioPlayer == null )
					audioPlayer = new AudioPlayer();
				else if(audioPlayer.getState() == AudioPlayer.State.PLAYING){
					audioPlayer.stopPlay();
					stopPlayAnimation(playIcon);
					return;
				}
				
				audioPlayer.setAudioPlayListener(new AudioPlayer.OnAudioPlayListener() {
					@Override
					public void onStartRecord() {
						startPlayAnimation(playIcon);
					}
					
					@Override
					public void onFinish() {
						stopPlayAnimation(playIcon);
					}
					
					@Override
					public void onError() {
						Toast.makeText(EditPhotoActivity.this, "播放错误",Toast.LENGTH_SHORT).show();
						stopPlayAnimation(playIcon);
					}
				});
				audioPlayer.startPlay(audioPath);
				startPlayAnimation(playIcon);
			}
		});
		
		// "按住说话"按钮
		audioButton = (AudioRecordButton) findViewById(R.id.audio_btn);
		
		if ( sourceButton == 3){
			audioButton.setVisibility(View.GONE);
		}
		
		audioButton.setOnAudioRecordButtonListener(new AudioRecordButton.OnAudioRecordButtonListener() {
			@Override
			public void onStartRecord() {
				recordLayout.setVisibility(View.VISIBLE);
				playLayout.setVisibility(View.GONE);
			}
			
			@Override
			public void onCountDown(int second) {
				// The prompt label is hidden while more than one second is shown and appears again
				// at one or less; the count always shows.
				if ( second > 1)
					recordLabel.setVisibility(View.GONE);
				else
					recordLabel.setVisibility(View.VISIBLE);
				
				recordTimeView.setVisibility(View.VISIBLE);
				recordTimeView.setText(second+"秒");
			}
			
			@Override
			public void onFinish(File recordFile) {
				recordLayout.setVisibility(View.GONE);
				playLayout.setVisibility(View.VISIBLE);
				// Copies the last shown count as the playback length.
				playTimeView.setText(recordTimeView.getText()); // record time
				
				// From here on, cancel in mode 2 deletes this file and saveImage returns its path.
				audioPath = recordFile.getAbsolutePath();
			}
		});
	}

	private void startPlayAnimation(ImageView icon) {
		icon.setImageResource(R.anim.jd_dongdong_sdk_record_audio_play_anim);
		AnimationDrawable frameAnim = (AnimationDrawable) icon.getDrawable();
		frameAnim.start();
	}
	
	/**
	 * Only an animation drawable is stopped and replaced by the microphone icon; any other
	 * drawable is left as it is.
	 */
	private void stopPlayAnimation(ImageView icon) {
		Drawable drawable = icon.getDrawable();
		if (drawable instanceof AnimationDrawable) {
			AnimationDrawable anim = (AnimationDrawable) drawable;
			anim.stop();
			icon.clearAnimation();
			icon.setImageResource(R.drawable.jd_dongdong_sdk_chat_record_mic_1);
		}
		else {
			if (drawable instanceof BitmapDrawable) {
			}
		}
	}
	
	final void deleteAudio(){
		if ( !TextUtils.isEmpty(audioPath) ){
			File file = new File(audioPath);
			if(file.exists()) file.delete(); // May have deleted
		}
	}


	@Override
	protected void onDestroy() {

		// Then stops playback and any ongoing recording so neither keeps running after the screen
		// is gone.
		super.onDestroy();
		
		// 释放播放器
		if (audioPlayer != null) {
			audioPlayer.stopPlay();
		}
		
		if(audioButton != null)
			audioButton.finishRecord();
	}
}
