/*
 * Lets the user pick videos from on-device folders and hands the choice on. onCreate reads the
 * caller's extras, then builds the folder popup, which also fills folders from the loader, before
 * initViews shows the first folder in the grid and preselects paths passed in "position". Choosing
 * a popup row swaps the grid's data to that folder. The confirm button either opens
 * PublishVideoActivity with the first selected video or returns it to the caller with result code
 * 112, while back returns 64 with no data. Thumbnail loading pauses while the grid flings and
 * resumes when it stops.
 */
package jd.cdyjy.mommywant.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.application.ApplicationImpl;
import jd.cdyjy.mommywant.custome_component.MenuPopupWindow;
import jd.cdyjy.mommywant.http.protocal.HttpConstant;
import jd.cdyjy.mommywant.ui.adapter.FolderListAdapter;
import jd.cdyjy.mommywant.ui.adapter.GalleryGridAdapter;
import jd.cdyjy.mommywant.util.DeviceInfo;
import jd.cdyjy.mommywant.util.video.VideoFolder;
import jd.cdyjy.mommywant.util.video.VideoItem;
import jd.cdyjy.mommywant.util.video.VideoLoader;

public class ActivityVideoGallery extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, GalleryGridAdapter.SelectionListener {

    /**
     * Holds the VideoFolder objects as plain Objects so they can go to FolderListAdapter.setData;
     * index i here matches row i of the popup list, which onItemClick relies on.
     */
    private ArrayList<Object> folders;
    private VideoLoader videoLoader;

    private LinearLayout popupView;
    private ListView popupListView;

    MenuPopupWindow popupWindow;

    private RelativeLayout switchLayout;
    private LinearLayout switchButtonLayout;
    private TextView switchButton;
    private TextView confirmButton;
    private TextView inforText;

    /**
     * fromWhere chooses the confirm path and is -1 when the caller gave none; subjectId and
     * subjectName are only forwarded to PublishVideoActivity.
     */
    private int fromWhere;
    private int subjectId;
    private String subjectName;

    private GridView gridView;
    private GalleryGridAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_gallery);
        videoLoader = VideoLoader.getInstance();
        videoLoader.setListener(this);

        fromWhere = getIntent().getIntExtra("fromWhere", -1);
        subjectId = getIntent().getIntExtra("subjectId", 0);
        subjectName = getIntent().getStringExtra("subjectName");

        // initPopupWindow must run before initViews, because it fills folders and initViews reads
        // folders at index 0.
        initActionBar();
        initPopupWindow();
        initViews();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        View view = getHeader();
        ImageView back_img = (ImageView) view.findViewById(R.id.layout_mumbaby_page_header_left);
        back_img.setImageResource(R.drawable.back);
        back_img.setOnClickListener(this);
        ((TextView) view.findViewById(R.id.layout_mumbaby_page_header_left_tv)).setVisibility(View.VISIBLE);
    }

    private void initPopupWindow() {
        LayoutInflater inflater = LayoutInflater.from(this);
        popupView = (LinearLayout) inflater.inflate(R.layout.pop_window_menu, null, false);
        popupListView = (ListView) popupView.findViewById(R.id.pop_window_menu_listview);
        popupListView.setOnItemClickListener(this);

        folders = new ArrayList<Object>();

        // The returned folders are copied into folders at once; both the popup list and the first
        // grid are built from that copy.
        ArrayList<VideoFolder> new_folders = videoLoader.loadFolders(true);
        for (Object obj : new_folders) {
            folders.add(obj);
        }

        FolderListAdapter adapter = new FolderListAdapter(this);
        popupListView.setAdapter(adapter);
        adapter.setData(folders);
        // Any touch on the popup's root view dismisses a showing popup; returning false leaves the
        // event to the rest of the touch chain.
        popupView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow != null) {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        return false;
                    }
                }
                return false;
            }
        });

        // popupWindow is still null on the first call, so this only matters if the method runs
        // again while a popup is showing.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }

        // Each row is sized at 50 dp and the popup shows at most four; with fewer folders it
        // shrinks to fit plus 2 px. At density 2, four or more folders give 400 px and three give
        // 302 px.
        int height = (int) (DeviceInfo.getDensity(ApplicationImpl.getContext()) * 50f * 4f);
        if (folders.size() < 4) {
            height = (int) (DeviceInfo.getDensity(ApplicationImpl.getContext()) * 50f * folders.size()) + 2;
        }

        // The width is a fixed 180 dp, for example 360 px at density 2.
        int width = (int) (180f * DeviceInfo.getDensity(ApplicationImpl.getContext()));
        popupWindow = new MenuPopupWindow(this, popupView, width, height);
        popupWindow.setAnimationStyle(R.style.GalleryAnimationPreview);

    }

    private void initViews() {
        switchLayout = (RelativeLayout) findViewById(R.id.activity_video_Thumbnails_switch);

        switchButtonLayout = (LinearLayout) findViewById(R.id.activity_video_Thumbnails_switch_button_layout);
        switchButtonLayout.setOnClickListener(this);

        switchButton = (TextView) switchButtonLayout.findViewById(R.id.activity_video_Thumbnails_switch_button);

        inforText = (TextView) findViewById(R.id.activity_video_Thumbnails_infor_tv);
        inforText.setText("");

        ArrayList<Object> videos = new ArrayList<Object>();

        // folders must hold at least one folder here; the first one is shown when the screen
        // opens, and its name labels the switch button.
        switchButton.setText(((VideoFolder) folders.get(0)).getName());

        ArrayList<VideoItem> videoItems = ((VideoFolder) folders.get(0)).getVideos();
        for (VideoItem obj : videoItems) {
            videos.add(obj);
        }

        // The caller's "position" extra carries paths of videos chosen before; only videos in the
        // first folder are matched against it.
        ArrayList<String> selections = (ArrayList<String>) getIntent().getSerializableExtra("position");
        LinkedHashMap<Integer, Object> positionMap = null;
        if (selections != null && selections.size() > 0) {
            positionMap = new LinkedHashMap<Integer, Object>();

            for (String path : selections) {
                // The raw cast lets the Object list be walked as VideoItems; it holds nothing
                // else, since it was filled only from getVideos().
                for (VideoItem _video : (ArrayList<VideoItem>) (ArrayList) videos) {
                    if (_video.getPath().equals(path)) {
                        _video.setSelected(true);
                        // Each match becomes a Bundle with the keys that confirmSelection and
                        // openPublish read back, keyed by the path's hash; a path listed twice
                        // maps to the same key and is stored once.
                        Bundle video = new Bundle();
                        video.putString("path", path);
                        video.putString("thumbPath", _video.getThumbPath());
                        video.putString("name", _video.getName());
                        video.putString("size", _video.getSize());
                        video.putLong("duration", _video.getDuration());
                        video.putInt("position", 0);
                        positionMap.put(path.hashCode(), video);
                    }
                }
            }
        }

        gridView = (GridView) findViewById(R.id.activity_video_gridview);
        adapter = new GalleryGridAdapter(this);
        adapter.setData(videos);
        // positionMap stays null when the caller passed no paths.
        adapter.setSelections(positionMap);
        adapter.setSelectionListener(this);
        // The thumbnail cache tells videos from pictures by their paths; it has no mode to set.
        // The caller's "count" caps the selection. Without it, only one video may be chosen.
        adapter.setMaxCount(getIntent().getIntExtra("count", 1));

        gridView.setAdapter(adapter);
        gridView.setOnScrollListener(new GalleryScrollListener());

        confirmButton = (TextView) findViewById(R.id.activity_video_Thumbnails_confirm_button);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 确认选择
     */
    private void confirmSelection() {
        // Coming from the baby photo record screen, the pick goes on to publishing; from anywhere
        // else it returns to the caller as a result. Either way this activity then finishes.
        if (fromWhere == HttpConstant.FROM_BABY_PHOTO_RECODE_AT_TO_VIDEO_GALERY_AT) {
            this.openPublish();
        } else {
            Intent data = new Intent();
            ArrayList<Object> selections = adapter.getSelectedItems();
            if (selections != null) {
                // Only the first selected item is passed on, whatever count allowed. onClick calls
                // this only when the selection is non-empty, so get(0) has an item.
                Bundle video = (Bundle) selections.get(0);
                data.putExtra("path", video.getString("path"));
                data.putExtra("imagePath", video.getString("thumbPath"));
                data.putExtra("duration", video.getLong("duration"));
            }
            // Result code 112 carries the path, the thumbnail path and the duration; onBackPressed
            // uses 64, so the caller can tell a pick from a cancel.
            setResult(112, data);
        }
        finish();
    }

    private void openPublish() {
        // Opens the publishing screen with the first selected video and the subject from the
        // launching intent; confirmSelection finishes this activity right after.
        Intent intent = new Intent(this, PublishVideoActivity.class);
        ArrayList<Object> selections = adapter.getSelectedItems();
        if (selections != null) {
            Bundle video = (Bundle) selections.get(0);
            intent.putExtra("path", video.getString("path"));
            intent.putExtra("imagePath", video.getString("thumbPath"));
            intent.putExtra("duration", video.getLong("duration"));
            intent.putExtra("subjectId", subjectId);
            intent.putExtra("subjectName", subjectName);
        }
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_video_Thumbnails_switch_button_layout:
                int[] location = new int[2];
                switchLayout.getLocationOnScreen(location);
                // Places the popup so its bottom edge sits on the top of switchLayout: y is the
                // layout's top on screen minus the popup height.
                popupWindow.show(switchLayout, 0, location[0], location[1] - popupWindow.getHeight());
                break;
            case R.id.activity_video_Thumbnails_confirm_button:
                if (adapter.getSelectedItems().size() > 0) confirmSelection();
                else Toast.makeText(this, "请选择您要的视频", Toast.LENGTH_LONG).show();
                break;
            case R.id.layout_mumbaby_page_header_left:
            case R.id.layout_mumbaby_page_header_left_tv:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped row index picks the folder from folders; its videos replace the grid's data
        // and its name relabels the switch button, then the popup closes.
        ArrayList<Object> videos = new ArrayList<Object>();

        switchButton.setText(((VideoFolder) folders.get(position)).getName());

        ArrayList<VideoItem> videoItems = ((VideoFolder) folders.get(position)).getVideos();
        for (VideoItem obj : videoItems) {
            videos.add(obj);
        }

        adapter.setData(videos);

        popupWindow.dismiss();
    }

    @Override
    public void onSelectionChanged(int pos) {
        // pos is how many more videos may be chosen. The span colours index 5, the first character
        // after the five-character prefix; for pos 3 the text reads 还可以选择3个视频 and the 3 is drawn
        // in #ff7372.
        SpannableStringBuilder style = new SpannableStringBuilder(String.valueOf("还可以选择" + pos + "个视频"));
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#ff7372")), 5, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        inforText.setText(style);
    }

    @Override
    public void onBackPressed() {
        // The result is set before super finishes the activity; the home button and both header
        // back views also end up here.
        setResult(64, null);
        super.onBackPressed();
    }

    /**
     * Pauses thumbnail loading while the grid flings and resumes it once the grid stops, then
     * refreshes the grid so visible cells pick up their thumbnails; a touch scroll leaves the
     * loading state as it was.
     */
    private class GalleryScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    adapter.getBitmapCache().resumeLoading();
                    adapter.notifyDataSetChanged();
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                    adapter.getBitmapCache().pauseLoading();
                    break;
            }
        }

    }

}
