/*
 * Composes and publishes a post made of a title, body text, photos and one video. On creation the
 * screen restores a draft from AppPreferences, and publishing writes the draft back before handing
 * the data to VideoPublisher and closing. Photos are kept in three index-aligned collections: the
 * thumbnail views in photoLayout, imagePaths and photoInfos. The add button sits after the
 * thumbnails, so a child count above one means at least one photo. Results from the camera,
 * galleries, recorder and preview screens all arrive in onActivityResult, which tells them apart
 * by result code rather than request code.
 */
package jd.cdyjy.mommywant.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.application.AppPreferences;
import jd.cdyjy.mommywant.custome_component.ConfirmDialog;
import jd.cdyjy.mommywant.custome_component.ListDialog;
import jd.cdyjy.mommywant.custome_component.SelectableRoundedImageView;
import jd.cdyjy.mommywant.util.DataManager;
import jd.cdyjy.mommywant.util.KeyboardUtil;
import jd.cdyjy.mommywant.util.NetworkHelper;
import jd.cdyjy.mommywant.util.PhotoUtils;
import jd.cdyjy.mommywant.util.VideoPublisher;
import jd.cdyjy.mommywant.util.image.ImageLoader;
import jd.cdyjy.mommywant.ui.layout.BottomPublishLayout;
import jd.cdyjy.mommywant.videorec.FFmpegPreviewActivity2;
import jd.cdyjy.mommywant.videorec.FFmpegRecorderActivity;

public class PublishArticleActivity extends BaseActivity implements OnClickListener{
	/**照片数据源*/
	private String[] photoSourceItems = new String[]{"拍照", "相册"};
	/**视频数据源*/
	private String[] videoSourceItems = new String[]{"视频", "录像"};
	/**添加图片按钮*/
	private ImageView addPhotoButton;
	/**图片列表*/
	private LinearLayout photoLayout;
	/**
	 * Hosts the bottom panel; hidePanel is called whenever a touch or back press arrives while
	 * bottomPanel is shown.
	 */
	BottomPublishLayout bottomLayout;
	/**Bottom栏视频提示信息*/
	private View videoTipsBar;

	/**
	 * focusedEdit is the field the user last touched, starting as titleEdit, and is exposed
	 * through getCurrentEditText.
	 */
	EditText titleEdit, contentEdit, focusedEdit;

	/**
	 * Target group passed to VideoPublisher; 0 when the launching intent carries no "groupId".
	 */
	private int groupId;

	View bottomPanel, videoPanel;
	private View recordView, videoPreviewLayout;
	private ImageView videoPlayButton;
	private TextView videoDurationView;
	private TextView videoDeleteButton;
	private SelectableRoundedImageView videoPreview;

	private ImageLoader imageLoader;
	
	/**
	 * Rebuilt on every media publish as videoFiles followed by imagePaths, e.g. [thumb, video,
	 * a.jpg, b.jpg].
	 */
	private ArrayList<String> mergedPaths = new ArrayList<String>();
	/**
	 * Full paths of the shown photos, in the same order as the thumbnail views and photoInfos, so
	 * index i in one list names the same photo in the others.
	 */
	ArrayList<String> imagePaths = new ArrayList<String>();
	
	private String videoPath;
	private String videoThumbPath;
	/**
	 * Milliseconds; divided by 1000 to show whole seconds in videoDurationView.
	 */
	private long videoDuration;
	/**
	 * Holds the thumbnail path, then the video path, when a video is attached, and is empty
	 * otherwise.
	 */
	ArrayList<String> videoFiles = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_article);
		bindViews();
		initActionBar();
		imageLoader = new ImageLoader(this);
		// Read before restoreDraft so the id is set no matter what the draft holds.
		groupId = getIntent().getIntExtra("groupId", 0);
		restoreDraft();
    }
	
	@Override
	protected void initActionBar() {
		super.initActionBar();
		View header = getHeader();
		header.findViewById(R.id.layout_mumbaby_page_header_left).setOnClickListener(this);
		TextView headerRight=(TextView) header.findViewById(R.id.layout_mumbaby_page_header_right2);
		headerRight.setText("发布");
		headerRight.setVisibility(View.VISIBLE);
		headerRight.setOnClickListener(this);
	}
	private void bindViews(){
    	addPhotoButton = (ImageView) findViewById(R.id.activity_publish_article_photo_add);
		photoLayout = (LinearLayout)findViewById(R.id.activity_publish_article_photo_layout);
		bottomLayout = (BottomPublishLayout) findViewById(R.id.activity_publish_article_bottom_layout);
		videoTipsBar = findViewById(R.id.layout_publish_bottom_bar_video_tips);
		bottomPanel=findViewById(R.id.layout_bottom_panel);
		videoPanel=findViewById(R.id.layout_bottom_video_panel);
		recordView=videoPanel.findViewById(R.id.layout_bottom_video_panel_record);
		videoPreviewLayout = videoPanel.findViewById(R.id.layout_bottom_video_panel_video_preview_layout);
		videoPreview=(SelectableRoundedImageView) videoPreviewLayout.findViewById(R.id.layout_bottom_video_panel_video_preview);
		videoPlayButton=(ImageView) videoPreviewLayout.findViewById(R.id.layout_bottom_video_panel_video_play);
		videoDurationView=(TextView) videoPreviewLayout.findViewById(R.id.layout_bottom_video_panel_video_duration);
		videoDeleteButton=(TextView) videoPreviewLayout.findViewById(R.id.layout_bottom_video_panel_video_delete);

    	addPhotoButton.setOnClickListener(PublishArticleActivity.this);
    	videoPlayButton.setOnClickListener(PublishArticleActivity.this);
    	videoDeleteButton.setOnClickListener(PublishArticleActivity.this);
    	recordView.setOnClickListener(PublishArticleActivity.this);
    	titleEdit = (EditText) findViewById(R.id.activity_publish_article_title);
    	// Remembers which field is active; while the bottom panel is open, the first touch only
    	// closes it and returns true, so the touch does not reach the text field.
    	titleEdit.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				focusedEdit = titleEdit;
				if(bottomPanel.isShown()){
					bottomLayout.hidePanel();
					return true;
				}
				return false;
			}
		});
    	contentEdit = (EditText) findViewById(R.id.activity_publish_article_edittext);
    	contentEdit.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				focusedEdit = contentEdit;
				if(bottomPanel.isShown()){
					bottomLayout.hidePanel();
					return true;
				}
				return false;
			}
		});
    	// Default target for getCurrentEditText before any field is touched.
    	focusedEdit = titleEdit;
	}
	public EditText getCurrentEditText(){
		return focusedEdit;
	}

	/**
	 * 获取草稿
	 */
	private void restoreDraft() {
		// Text passes through DataManager.parseText before display, and the cursor is then moved
		// to the end of the restored text.
		titleEdit.setText(DataManager.getInstance().parseText(AppPreferences.getString(getApplicationContext(), "publishtopictitle", "")));
		titleEdit.setSelection(titleEdit.getText() == null ? 0 : titleEdit.getText().toString().length());

		contentEdit.setText(DataManager.getInstance().parseText(AppPreferences.getString(getApplicationContext(), "publishtopiccontent", "")));
		contentEdit.setSelection(contentEdit.getText() == null ? 0 : contentEdit.getText().toString().length());
		videoPath = AppPreferences.getString(getApplicationContext(),"publishtopicvideopath", "");
		videoThumbPath = AppPreferences.getString(getApplicationContext(),"publishtopicvideothumbpath", "");
		// -1 is the default when no duration was saved; -1/1000 is 0 in integer division, so such
		// a value would display as "00:00".
		videoDuration = AppPreferences.getLong(getApplicationContext(), "publishtopicvideotime", (long) -1);
		// A video is restored only when both the video path and the thumbnail path are present,
		// and videoFiles is refilled in thumbnail-then-video order to match onActivityResult.
		if (!TextUtils.isEmpty(videoPath)&&!TextUtils.isEmpty(videoThumbPath)) {
			videoPreviewLayout.setVisibility(View.VISIBLE);
			recordView.setVisibility(View.GONE);
			videoTipsBar.setVisibility(View.VISIBLE);
			videoFiles.add(videoThumbPath);
			videoFiles.add(videoPath);
			final Drawable drawable = BitmapDrawable
					.createFromPath(videoThumbPath);
			videoPreview.setImageDrawable(drawable);
			videoPreview.setCornerRadii(8, 8, 8, 8);
			// Pads seconds to two digits: 15000 ms gives "00:15", 5000 ms gives "00:05".
			if (videoDuration / 1000 > 9) {
				videoDurationView.setText("00:" + videoDuration / 1000);
			} else {
				videoDurationView.setText("00:0" + videoDuration / 1000);
			}
		}

		// Images are stored as one comma-joined string; "a.jpg,b.jpg," splits to ["a.jpg","b.jpg"]
		// because split drops trailing empty strings.
		String imagesPath= AppPreferences.getString(getApplicationContext(),"publishtopicimagespath", "");
		if(!TextUtils.isEmpty(imagesPath)){
			String[] tempPaths = imagesPath.split(",");
			if(tempPaths != null){
				for (int i = 0; i < tempPaths.length; i++) {
					// Each index i places the thumbnail at position i, ahead of the add button,
					// and addPhotoView appends to imagePaths while photoInfos gets a matching
					// entry.
					addPhotoView(i, "", tempPaths[i]);
					if (tempPaths[i] != null) {
						Bundle temp = new Bundle();
						temp.putString("path", tempPaths[i]);
						photoInfos.add(temp);
					}
				}
			}
		}
	}

	/**
	 * 保存草稿
	 */
	private void saveDraft() {
		// Called only from the publish path, right before sending; fields are stored trimmed.
		if (titleEdit.getText()!=null){
            AppPreferences.putString(getApplicationContext(),"publishtopictitle", titleEdit.getText().toString().trim());
		}
		if (contentEdit.getText()!=null){
            AppPreferences.putString(getApplicationContext(),"publishtopiccontent", contentEdit.getText().toString().trim());
		}

		// Empty video paths are not written, so keys saved earlier keep their stored values; the
		// duration is always written.
		if (!TextUtils.isEmpty(videoThumbPath))
            AppPreferences.putString(getApplicationContext(),"publishtopicvideothumbpath", videoThumbPath);
		if (!TextUtils.isEmpty(videoPath))
			AppPreferences.putString(getApplicationContext(),"publishtopicvideopath", videoPath);
		AppPreferences.putLong(getApplicationContext(),"publishtopicvideotime", videoDuration);

		if(imagePaths != null && imagePaths.size() > 0){
			StringBuilder temp = new StringBuilder();
			// Joins paths with a trailing comma, e.g. ["a.jpg","b.jpg"] becomes "a.jpg,b.jpg,".
			// The key is written only when at least one photo exists.
			for (String path : imagePaths) {
				temp.append(path);
				temp.append(",");
			}
			if(temp != null && temp.toString().length() > 0)
                AppPreferences.putString(getApplicationContext(), "publishtopicimagespath", temp.toString());
		}
	}
	
	final void startVideoRecord(){
		Intent intent = new Intent();  
        intent.setClass(this, FFmpegRecorderActivity.class);
        startActivityForResult(intent, 48);
	}
	private void previewVideo(){
		// Nothing to preview without a video path.
		if(videoPath==null||"".equals(videoPath)){
			return;
		}
		Intent intent = new Intent();  
        intent.putExtra("path", videoPath);  
        intent.putExtra("imagePath", videoThumbPath); 
        intent.setClass(this, FFmpegPreviewActivity2.class);
        startActivity(intent);
	}
	private void confirmDiscard(){
		ConfirmDialog.Builder builder = new ConfirmDialog.Builder(PublishArticleActivity.this);
		builder.setMessage("取消发布？");
		builder.setCancelable(false);
		builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				PublishArticleActivity.this.finish();
			}
		});
		builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				//do nothing
			}
		});
		builder.show();
	}
	private void showPhotoSourceDialog(){
		new ListDialog.Builder(this)
		.setItems(photoSourceItems)
		.setOnItemClickListener(new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Item 0 is the system camera; any other item opens the picture gallery with the
				// current selection.
				if (which == 0) {
					startActivityForResult(
							PhotoUtils.getSystemCameraIntent(),
							PhotoUtils.REQUESTCODE_SYSTEM_CAMERA);
				}
				else{
					Intent intent = new Intent(PublishArticleActivity.this, ActivityPictureGallery.class);
					intent.putStringArrayListExtra("imgPaths", imagePaths);
					startActivityForResult(intent, PhotoUtils.REQUESTCODE_PICK_IMG);
				}
			}
		})
		.setCancelButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		})
		.show();
	}
	private void showVideoSourceDialog(){
		new ListDialog.Builder(this)
		.setItems(videoSourceItems)
		.setOnItemClickListener(new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Item 0 opens the video gallery with the current videoFiles; any other item
				// starts the recorder.
				if (which == 0) {
					Intent intent = new Intent(PublishArticleActivity.this,
							ActivityVideoGallery.class);
					intent.putStringArrayListExtra("videoPaths", videoFiles);
					startActivityForResult(intent,
							PhotoUtils.REQUESTCODE_PICK_VIDEO);
				} else {
					startVideoRecord();
				}
			}
		})
		.setCancelButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		})
		.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_publish_article_photo_add:
			showPhotoSourceDialog();
			break;
		case R.id.layout_bottom_video_panel_record:
			showVideoSourceDialog();
			break;
		case R.id.layout_bottom_video_panel_video_play:
			previewVideo();
			break;
		// Clears every video field and swaps the preview back to the record button, so the publish
		// checks and the back-button prompt treat the post as having no video.
		case R.id.layout_bottom_video_panel_video_delete:
			videoDuration=0;
			videoPath=null;
			videoThumbPath=null;
			videoFiles.clear();
			videoTipsBar.setVisibility(View.GONE);
			videoPreviewLayout.setVisibility(View.GONE);
			recordView.setVisibility(View.VISIBLE);
			break;
		case R.id.layout_mumbaby_page_header_left:
			// Leaving asks for confirmation when there is a title, body text, at least one photo
			// or a video; only a fully empty post closes without asking.
			if(TextUtils.isEmpty(contentEdit.getText().toString())&&TextUtils.isEmpty(titleEdit.getText().toString())){
				if(photoLayout.getChildCount()>1){
					confirmDiscard();
				}else if(videoPath!=null&&!"".equals(videoPath)){
					confirmDiscard();
				}else{
					KeyboardUtil.hideKeyboard(this,v);
					onBackPressed();
				}
			}else{
				confirmDiscard();
			}
			
			break;
		case R.id.layout_mumbaby_page_header_right2:
			// The network check comes first; without a connection nothing is saved or sent.
			if(!NetworkHelper.getInstance().isNetworkAvailable()){
                Toast.makeText(this, "网络连接异常，请检查网络", Toast.LENGTH_LONG).show();
			}else{
				// Publishing needs non-blank content, a photo or a video.
				// Blank content with only the add button shown and no video gets the empty-content prompt.
				if((!(TextUtils.isEmpty(contentEdit.getText())) && !TextUtils.isEmpty(contentEdit.getText().toString().trim())) || photoLayout.getChildCount()>1 || !TextUtils.isEmpty(videoThumbPath)){
					// Draft is written before publishing so the entered content stays stored after
					// the screen finishes.
					saveDraft();	

					VideoPublisher publisher =new VideoPublisher();
					// Text with no photos and no video goes through publishArticle; any photo or
					// video goes through publishWithMedia. For example, body "hi" with no media
					// uses publishArticle.
					if(!TextUtils.isEmpty(contentEdit.getText())&&photoLayout.getChildCount()==1&&TextUtils.isEmpty(videoThumbPath)){
						publisher.publishArticle(titleEdit.getText().toString(), contentEdit.getText().toString(), groupId);
					}else if(photoLayout.getChildCount()>1
							|| !TextUtils.isEmpty(videoThumbPath)){
						mergedPaths.clear();
						mergedPaths.addAll(videoFiles);
						mergedPaths.addAll(imagePaths);
						publisher.publishWithMedia(groupId, titleEdit.getText().toString(), contentEdit.getText().toString(),videoPath,videoThumbPath,mergedPaths);
					}
					
					KeyboardUtil.hideKeyboard(this,v);
					finish();
				}else{
					Toast.makeText(this, getString(R.string.content_is_empty_prompt), Toast.LENGTH_LONG).show();
				}
			}
			break;
		default:
			// Photo thumbnails get ids equal to their index, so ids 0 through 9 mark a thumbnail;
			// the view's tag (its path) is matched against imagePaths to find the start page, and
			// i equals the list size when no path matches.
			if(v.getId() >=0 && v.getId() < 10){
				Intent intent = new Intent();
				intent.setClass(this, PhotoPreviewActivity.class);
				int i = 0;
				for (; i < imagePaths.size(); i++) {
					if(imagePaths.get(i) !=null && imagePaths.get(i).equals(v.getTag().toString()))
						break;
				}
				intent.putExtra("pageIndex", i);
				intent.putExtra("photoList", photoInfos);
				startActivityForResult(intent, 48);
			}
			break;
		}
	}
	/**
	 * Reports whether the device declares the camera system feature.
	 */
	final boolean hasCamera(Context context){
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
	}
	
	/**
	 * Empty paths add nothing. Otherwise the thumbnail copies the add button's layout params so
	 * both are the same size, takes id = index for onClick, and stores the full path as its tag.
	 * Its path is appended to imagePaths, so callers pass an index equal to the current photo
	 * count to keep views and list aligned.
	 */
	private void addPhotoView(int index, String thumbPhotoPath, String photoPath){
		if(!TextUtils.isEmpty(photoPath)){
			ImageView temp = new ImageView(this);
			temp.setId(index+0);
			temp.setOnClickListener(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(addPhotoButton.getLayoutParams());
			params.gravity = Gravity.CENTER_VERTICAL;
			params.setMargins(getResources().getDimensionPixelSize(R.dimen.activity_publish_article_photo_add_marginleft), 0, getResources().getDimensionPixelSize(R.dimen.activity_publish_article_photo_add_marginright), 0);
			temp.setLayoutParams(params);
			temp.setScaleType(ScaleType.CENTER_CROP);
			photoLayout.addView(temp,index);
			temp.setTag(photoPath);
			imageLoader.loadImage(temp, thumbPhotoPath, photoPath, imageListener);
			imagePaths.add(photoPath);
		}
	}


	@Override
	public void onBackPressed() {
		if(bottomPanel.isShown())
			bottomLayout.hidePanel();
		else
			super.onBackPressed();
	}

	/**
	 * Both callbacks are empty, so a load success or failure changes no state in this screen.
	 */
	ImageLoader.LoadCallback imageListener = new ImageLoader.LoadCallback() {

		@Override
		public void onLoadError(ImageView view, String imageUrl) {
			
		}

		@Override
		public void onLoadDone(ImageView view, String imageUrl, Drawable drawable) {
			
		}
	};
	
	/**
	 * One Bundle per photo with at least a "path" key, aligned by index with imagePaths; it is
	 * passed whole to PhotoPreviewActivity.
	 */
	private ArrayList<Bundle> photoInfos = new ArrayList<Bundle>();
	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// Dispatch depends on the result code set by the returning screen; 48 and 49 carry a photo
		// selection, 65 and 112 a video, 0 and 64 nothing, and every other code is handled as a
		// camera return.
		switch (resultCode) {
		case 48:
		case 49:
			if (data != null) {
				// The returned list is the full selection, so the screen is reconciled to it:
				// unseen paths are added first, then photos absent from the list are removed.
				ArrayList<Bundle> selectPhotos = (ArrayList<Bundle>) data.getSerializableExtra("imgInfo");
				try {
					if (selectPhotos != null && selectPhotos.size() > 0) {
						for (int i = 0; i < selectPhotos.size(); i++) {
							Bundle temp = selectPhotos.get(i);
							if (temp != null && !imagePaths.contains(temp.getString("path"))) {
								photoInfos.add(temp);
								// Appending at index imagePaths.size() places the new thumbnail
								// right before the add button.
								addPhotoView(imagePaths.size(), temp.getString("thumbPath"), temp.getString("path"));
							}
						}

						// Walks backwards so removing index i does not shift the indexes still to
						// be checked; the same index is removed from all three aligned
						// collections. For example, with paths [a,b,c] and selection [a,c], only
						// index 1 goes.
						for (int i = imagePaths.size() - 1; i >= 0; i--) {
							int j = 0;
							for (; j < selectPhotos.size(); j++) {
								if (imagePaths.get(i).equals(selectPhotos.get(j).getString("path"))) {
									break;
								}
							}
							if (j == selectPhotos.size()) {
								imagePaths.remove(i);
								photoLayout.removeViewAt(i);
								photoInfos.remove(i);
							}
						}
					} else {
						// An empty selection clears all photos and puts the add button back as the
						// only child.
						photoInfos.clear();
						imagePaths.clear();
						photoLayout.removeAllViews();
						photoLayout.addView(addPhotoButton, 0);
					}
				} catch (Exception e) {

				}
			}

			break;
		case 64:
			//do nothing
			break;
		case 65:
		case 112:
			if(data != null){
				// The new result replaces any previous video; videoFiles is refilled in
				// thumbnail-then-video order.
				videoFiles.clear();
				videoPath = data.getStringExtra("path");
				videoThumbPath = data.getStringExtra("imagePath");
				videoDuration =data.getLongExtra("duration", 0);
				if(videoThumbPath != null && videoThumbPath !=null){
					videoPreviewLayout.setVisibility(View.VISIBLE);
					recordView.setVisibility(View.GONE);
					videoTipsBar.setVisibility(View.VISIBLE);
					if(!TextUtils.isEmpty(videoThumbPath))
						videoFiles.add(videoThumbPath);
					if(!TextUtils.isEmpty(videoPath))
						videoFiles.add(videoPath);
					final Drawable drawable = BitmapDrawable.createFromPath(videoThumbPath);
					videoPreview.setImageDrawable(drawable);
					videoPreview.setCornerRadii(8, 8, 8, 8);
					if(videoDuration/1000>9){
						videoDurationView.setText("00:"+videoDuration/1000);
					}else{
						videoDurationView.setText("00:0"+videoDuration/1000);
					}
				}
			}

			break;
		case 0:
			//do nothing
			break;
			
		default:
			// 其他结果均视为拍照返回
			String path = PhotoUtils.getCapturedPhotoPath();
			if (path == null) {
				path = PhotoUtils.getLatestPhotoPath();
				if (path == null) {
					Toast.makeText(getApplicationContext(), "很抱歉，添加图片失败!", Toast.LENGTH_LONG).show();
					return;
				}
			}
			addPhotoView(imagePaths.size(), "", path);
			// Asks the media scanner to index the new file so other apps can see the photo.
			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			Uri uri = Uri.fromFile(new File(path));
			intent.setData(uri);
			sendBroadcast(intent);
			File file = new File(path);
			// Builds the same Bundle shape the galleries return, with an empty thumbnail and size
			// and position -1, keeping photoInfos aligned with imagePaths.
			Bundle temp = new Bundle();
			temp.putString("path", path);
			temp.putString("thumbPath", "");
			temp.putString("name", file.getName());
			temp.putString("size", "");
			temp.putInt("position", -1);
			photoInfos.add(temp);
			break;
		}
		
	}

}
