/*
 * Collects a comment's text and, when the caller allows it, one image, then returns them with
 * RESULT_OK under the extras "cotent" and "imagepath". A bottom panel with a paged smiley grid
 * takes turns with the soft keyboard: each switch changes the panel's visibility, the soft-input
 * mode and the smiley button icon together. The image comes from the camera or from
 * ActivityPictureGallery, both started with request code 49, and arrives in onActivityResult. That
 * method records the path and loads a thumbnail through BitmapCache, whose callback checks the
 * view tag. Smiley inserts and deletes edit a copy of the text on BackgroundTaskRunner, and the
 * handler posts the result back to the EditText.
 */
package jd.cdyjy.mommywant.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.custome_component.CustomeAlertChooseDialog;
import jd.cdyjy.mommywant.custome_component.CustomeAlertMessageDialog;
import jd.cdyjy.mommywant.ui.adapter.SmilyPageAdapter;
import jd.cdyjy.mommywant.util.BackgroundTaskRunner;
import jd.cdyjy.mommywant.util.SmileyParser;
import jd.cdyjy.mommywant.util.album.BitmapCache;
import jd.cdyjy.mommywant.util.PhotoUtils;
import jd.cdyjy.mommywant.util.KeyboardUtil;

public class TopicCommentActivity extends Activity implements View.OnClickListener{
	private TextView outOfWindowView;
	private ImageView closeButton;
	private ImageView smilyButton;
	private ImageView imageButton;
	private ImageView deleteImageButton;
	private Button sendButton;
	private EditText inputEdit;
	private	ViewPager smilyViewPager;
	private LinearLayout smilyIndicatorLayout;
	private View bottomPanel;
	private SmileyParser emojiManager;
	private SmilyPageAdapter smilyAdapter;
	private ArrayList<ImageView> indicatorViews;
	private BitmapCache bitmapCache;
	/**
	 * Filled after each image pick with the keys path, thumbPath, name, size and position,
	 * matching the bundles the gallery returns under "imgInfo".
	 */
	private Bundle selectedImageInfo;
	/**
	 * Built during field initialisation, so it binds to the Looper of the thread creating the
	 * activity; the smiley runnables post through it to touch the EditText from that thread.
	 */
	private Handler handler = new Handler();
	private String[] photoOptions={"拍照", "相册"};
	/**
	 * Passed to the gallery as the "position" extra, and emptied when the image is removed or a
	 * gallery result replaces it.
	 */
	private ArrayList<String> imagePaths = new ArrayList<String>();
	/**
	 * An empty string means no image is attached; this value is what the send button returns as
	 * "imagepath".
	 */
	private String imagePath = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topic_comment);
		bitmapCache = new BitmapCache(this);
		initViews();
		initSmilyPanel();
		// Runs after initSmilyPanel, so the screen opens with the panel hidden and the smiley icon
		// shown.
		hideBottomPanel();
	}

	private void initViews() {
		outOfWindowView = (TextView)findViewById(R.id.out_of_window);
		outOfWindowView.setOnClickListener(this);
		closeButton = (ImageView)findViewById(R.id.comment_bottom_bar_close);
		smilyButton = (ImageView)findViewById(R.id.comment_bottom_bar_smily);
		imageButton = (ImageView)findViewById(R.id.comment_bottom_bar_image);
		deleteImageButton = (ImageView)findViewById(R.id.comment_bottom_bar_delete_image);
		closeButton.setOnClickListener(this);
		smilyButton.setOnClickListener(this);
		imageButton.setOnClickListener(this);
		deleteImageButton.setOnClickListener(this);
		bottomPanel = findViewById(R.id.layout_bottom_panel);
		sendButton = (Button)findViewById(R.id.comment_bottom_bar_send);
		inputEdit = (EditText)findViewById(R.id.comment_bottom_bar_input);
		smilyViewPager = (ViewPager)findViewById(R.id.layout_bottom_panel_viewpager);
		smilyIndicatorLayout = (LinearLayout)findViewById(R.id.layout_bottom_panel_smily_indicator);

		sendButton.setEnabled(false);
		sendButton.setOnClickListener(this);

		// While the panel is up, a touch swaps it for the keyboard and the event is consumed
		// without reaching the EditText, so the cursor stays put; otherwise the event is forwarded
		// by hand because the listener always returns true.
		inputEdit.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View view, MotionEvent event) {
				if (bottomPanel.getVisibility() == View.VISIBLE) {
					hideBottomPanel();
					showKeyboard();
				} else {
					inputEdit.onTouchEvent(event);
				}
				return true;
			}
		});

		// A "name" extra turns the hint into a reply prompt formatted with that name; without it
		// the hint is the generic comment label followed by a colon.
		if (TextUtils.isEmpty(getIntent().getStringExtra("name"))) {
			inputEdit.setHint(getString(R.string.topic_item_comment) + ":");
		} else {
			inputEdit.setHint(getString(R.string.topic_comment_reply_prompt,getIntent().getStringExtra("name")));
		}
		// The image button is visible only when the caller passes "includeimg" as true; a missing
		// extra counts as false.
		if(getIntent().getBooleanExtra("includeimg", false)){
			imageButton.setVisibility(View.VISIBLE);
		}else{
			imageButton.setVisibility(View.GONE);
		}
		inputEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			// Keeps the send button in step with the text; it starts disabled, so empty input can
			// never be sent by tapping it.
			@Override
			public void afterTextChanged(Editable s) {
				if(s!=null && s.length()>0){
					sendButton.setEnabled(true);
				}else{
					sendButton.setEnabled(false);
				}
			}
		});
	}

	public void onClick(View v) {
		switch (v.getId()) {
		// Both paths finish without calling setResult, so the caller receives RESULT_CANCELED and
		// no content.
		case R.id.out_of_window:
		case R.id.comment_bottom_bar_close:
			// With ADJUST_NOTHING the layout does not jump while the keyboard
			// closes during finish().
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
			KeyboardUtil.hideSoftInput(this, v);
			finish();
			break;

		case R.id.comment_bottom_bar_smily:

			// GONE means the keyboard mode is active, so the tap opens the panel and hides the
			// keyboard; otherwise it does the reverse.
			if (bottomPanel.getVisibility() == View.GONE) {
				showBottomPanel();
				showTextInput(v);
			} else {
				showKeyboard();
				hideBottomPanel();
			}
			break;
		case R.id.comment_bottom_bar_image:
			// After an image is attached, the delete badge is visible and this button acts as a
			// remover, with the same reset as the badge below.
			if(deleteImageButton.getVisibility() != View.VISIBLE){
				showImageChooser();
			}else{
				imageButton.setImageResource(R.mipmap.topic_comment_default_image);
				deleteImageButton.setVisibility(View.GONE);
				imagePath = "";
				imagePaths.clear();
			}
			break;
		case R.id.comment_bottom_bar_delete_image:
			imageButton.setImageResource(R.mipmap.topic_comment_default_image);
			deleteImageButton.setVisibility(View.GONE);
			imagePath = "";
			imagePaths.clear();
			break;
		case R.id.comment_bottom_bar_send:
			// Text is checked again here because setResult is reached only through this branch;
			// the image path may still be empty.
			if(inputEdit.getText() != null && inputEdit.getText().toString().length() > 0){
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
				KeyboardUtil.hideSoftInput(this, v);
				Intent intent = new Intent();
				intent.putExtra("imagepath", imagePath);
				intent.putExtra("cotent", inputEdit.getText().toString());
				setResult(RESULT_OK, intent);
				finish();
			}else{
				Toast.makeText(getApplicationContext(), "说点什么吧，亲", Toast.LENGTH_SHORT).show();
			}
		default:
			break;
		}
	}

	private void showImageChooser(){
		new CustomeAlertChooseDialog.Builder(TopicCommentActivity.this)
		.setItems(photoOptions)
		.setItemClickListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The index of the tapped item in photoOptions selects the action; 0 is the
				// camera.
				switch(which){
				case 0:
					//拍照
					if (hasCamera(TopicCommentActivity.this)) {
						// The capture file is prepared first and its URI is passed under "output",
						// the key the capture intent reads as its output location, so the camera
						// writes the full image there.
						PhotoUtils.prepareCaptureFile();
						final Uri uri = Uri.fromFile(new File(PhotoUtils.newCaptureFilePath(TopicCommentActivity.this)));
						final Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
						intent.putExtra("output", uri);
						startActivityForResult(intent, 49);
					} else {
						new CustomeAlertMessageDialog.Builder(TopicCommentActivity.this)
						.setMessage("没有找到照相设备, 无法拍照")
						.setRightButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(final DialogInterface dialogInterface, final int buttonIndex) {
								dialogInterface.dismiss();
							}
						}).createAndShow();
					}
					break;
				case 2:
					//相册
					Intent intent = new Intent();
					intent.setClass(TopicCommentActivity.this, ActivityPictureGallery.class);
					intent.putExtra("position", imagePaths);
					intent.putExtra("count", 1);
					startActivityForResult(intent,  49);
					break;
				}
				dialog.dismiss();
			}
		})
		.setLeftButton("取消",  new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog,
					int which) {
				dialog.dismiss();
			}
		})
		.createAndShow();
	}

	/**
	 * The feature string is the standard rear-camera feature name of PackageManager.
	 */
	private boolean hasCamera(final Context context) {
		return context.getPackageManager().hasSystemFeature("android.hardware.camera");
	}

	/**
	 * While the panel is shown, the button shows the text icon, meaning the next tap returns to
	 * the keyboard.
	 */
	private void showBottomPanel(){
		if(bottomPanel!=null){
			bottomPanel.setVisibility(View.VISIBLE);
			smilyButton.setImageResource(R.drawable.jd_dongdong_sdk_bottom_bar_text_btn_seletor);
		}
	}

	private void hideBottomPanel(){
		if(bottomPanel!=null){
			bottomPanel.setVisibility(View.GONE);
			smilyButton.setImageResource(R.drawable.jd_dongdong_sdk_bottom_bar_smily_btn_seletor);
		}
	}

	private void showKeyboard(){
		// Raises the soft keyboard and restores the smiley icon.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		KeyboardUtil.showSoftInput(this, null);
		smilyButton.setImageResource(R.drawable.jd_dongdong_sdk_bottom_bar_smily_btn_seletor);
	}

	/**
	 * Despite its name, this hides the keyboard under ADJUST_NOTHING, so the smiley panel fills
	 * the keyboard's place without the window resizing.
	 */
	private void showTextInput(View v){
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
		KeyboardUtil.hideSoftInput(this, v);
		smilyButton.setImageResource(R.drawable.jd_dongdong_sdk_bottom_bar_text_btn_seletor);
	}

	/**
	 * indicatorViews is shared with the adapter and later read by pageChangeListener to mark the
	 * current page.
	 */
	private void initSmilyPanel(){
		emojiManager = SmileyParser.getInstance();
		indicatorViews = new ArrayList<ImageView>();
		smilyAdapter = new SmilyPageAdapter(this, emojiManager.getDefaultSmileys(), smilyIndicatorLayout, indicatorViews);
		smilyViewPager.setAdapter(smilyAdapter);
		smilyViewPager.setOnPageChangeListener(pageChangeListener);
		smilyAdapter.setOnSmilyItemClickListener(smilyClickListener);
	}

	private ViewPager.OnPageChangeListener pageChangeListener= new ViewPager.OnPageChangeListener() {
		public void onPageScrollStateChanged(int state) {
		}

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		// Only the selected page's dot is marked pressed; for example, with three dots and page 1
		// selected, dots 0 and 2 get the normal image.
		public void onPageSelected(int position) {
			for (int i = 0; i < indicatorViews.size(); i++) {
				if (position != i) {
					indicatorViews.get(i).setImageResource(R.mipmap.jd_dongdong_sdk_page_tag_normol);
				} else {
					indicatorViews.get(i).setImageResource(R.mipmap.jd_dongdong_sdk_page_tag_pressed);
				}
			}
		}
	};

	private SmilyPageAdapter.SmilyItemClickListener smilyClickListener = new SmilyPageAdapter.SmilyItemClickListener() {
		@SuppressWarnings("rawtypes")
		public void onSmilyItemClick(AdapterView<?> list, View array, int pos, long id, List<Map<String, ?>> data) {
			// The last item in the grid data is the delete key, not a smiley.
			if (pos == data.size() - 1) {
				//点击的是删除按钮
				final Editable editable = Editable.Factory.getInstance().newEditable(inputEdit.getEditableText());
				final int selectionStart =  inputEdit.getSelectionStart();
				BackgroundTaskRunner.execute(new Runnable() {
					@Override
					public void run() {
						// A whole smiley ending at the cursor is removed at once; otherwise one
						// character is. For example, cursor 10 with a 4-char smiley deletes 6–10
						// and puts the cursor at 6. At cursor 0 nothing is deleted.
						final CharSequence lastSmiley = emojiManager.getTrailingSmiley(editable.subSequence(0, selectionStart));
						if(selectionStart > 0){
							if(lastSmiley!=null){
								editable.delete(selectionStart - lastSmiley.length(), selectionStart);
							}else{
								editable.delete(selectionStart-1, selectionStart);
							}
						}
						handler.post(new Runnable() {
							public void run() {
								inputEdit.setText(editable);
								if(selectionStart > 0){
									if(lastSmiley != null){
										inputEdit.setSelection(selectionStart - lastSmiley.length(), selectionStart - lastSmiley.length());
									}else{
										inputEdit.setSelection(selectionStart -1, selectionStart - 1);
									}
								}
							}
						});
					}
				});
			} else {
				// Each grid item's map holds the smiley's source text under "text".
				final String smileyText = (String)((HashMap)data.get(pos)).get("text");
				final Editable editable = Editable.Factory.getInstance().newEditable(inputEdit.getEditableText());
				final int selectionStart = inputEdit.getSelectionStart();
				final int selectionEnd = inputEdit.getSelectionEnd();
				BackgroundTaskRunner.execute(new Runnable() {
					public void run() {
						final CharSequence chars = SmileyParser.getInstance().addSmileySpans(smileyText);
						// A cursor at the very end is replaced in place, which gives the same
						// text as appending. E.g. cursor 4 with a 3-char smiley leaves the cursor at 7.
						if((selectionStart>=0)&&(selectionEnd <= editable.length())){
							// A selected range is replaced by the smiley; for example, selection
							// 2–5 with a 3-char smiley becomes 2–5 replaced and the cursor ends at
							// 5.
							editable.replace(selectionStart, selectionEnd, chars);
						}else{
							editable.append(chars);
						}
						handler.post(new Runnable() {
							public void run() {
								inputEdit.setText(editable);
								// The cursor is placed from the selection start plus the inserted
								// length, matching both the replace and append cases.
								inputEdit.setSelection(selectionStart + chars.length(), selectionStart + chars.length());
							}
						});
					}
				});
			}
		}
	};

	/**
	 * Branches on resultCode, not requestCode: 48 or 49 are handled as a gallery result, 0 and 64
	 * are ignored, and any other code, including RESULT_OK, is handled as a camera capture.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != 48 && resultCode != 49) {
			if (resultCode != 64 && resultCode != 0) {
				// Uses the capture file path if there is one, else the last image path; if both
				// are null, shows a failure toast and leaves the state unchanged.
				String str = PhotoUtils.getCaptureFilePath();
				if (str == null) {
					str = PhotoUtils.getLastImagePath();
					if (str == null) {
						Toast.makeText(getApplicationContext(), "很抱歉，添加图片失败!", Toast.LENGTH_LONG).show();
						return;
					}
				}
				// An empty path leaves the previous imagePath in place, but the button still loads
				// and tags the new value.
				if(!TextUtils.isEmpty(str)) {
					imagePath = str;
				}
				String emptyUrl = "";
				// The tag records which path the button should show, so the load callback can
				// reject a bitmap for an older path.
				imageButton.setTag(str);
				bitmapCache.loadImage(imageButton, emptyUrl, str, bitmapCallback);

				//notify the media scanner the location has a new media data
				Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				intent.setData(Uri.fromFile(new File(str)));
				sendBroadcast(intent);

				imagePaths.add(str);

				// The camera image gets the same keys the gallery uses, with position -1 and blank
				// thumbPath and size.
				File file = new File(str);
				selectedImageInfo = new Bundle();
				selectedImageInfo.putString("path", str);
				selectedImageInfo.putString("thumbPath", "");
				selectedImageInfo.putString("name", file.getName());
				selectedImageInfo.putString("size", "");
				selectedImageInfo.putInt("position", -1);
				deleteImageButton.setVisibility(View.VISIBLE);
			}
		}else {
			if(data!=null){
				// Only the first bundle is used, which matches the count of 1 sent to the gallery;
				// imagePaths is reset to hold just that path.
				ArrayList<Bundle> bundleList = (ArrayList<Bundle>) data.getSerializableExtra("imgInfo");
				if(bundleList != null && bundleList.size()>0){
					selectedImageInfo = bundleList.get(0);
					imagePaths.clear();
					String thumbUrl = selectedImageInfo.getString("thumbPath");
					String imageUrl = selectedImageInfo.getString("path");
					imagePath = imageUrl;
					imageButton.setTag(imageUrl);
					bitmapCache.loadImage(imageButton, thumbUrl, imageUrl, bitmapCallback);
					imagePaths.add(imageUrl);
					deleteImageButton.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Applies the bitmap only when the first tag equals the button's current tag, so a load that
	 * finishes after the image was changed or removed is dropped.
	 */
	BitmapCache.LoadCallback bitmapCallback = new BitmapCache.LoadCallback(){
		@Override
		public void onBitmapLoaded(ImageView imageView, Bitmap bitmap,
                                   Object... tags) {
			if(imageView!=null && bitmap!=null){
				String imageUrl = (String)tags[0];
				if(imageUrl!=null && imageUrl.equals((String)imageView.getTag())){
					imageView.setImageBitmap(bitmap);
				}
			}
		}
	};
}
