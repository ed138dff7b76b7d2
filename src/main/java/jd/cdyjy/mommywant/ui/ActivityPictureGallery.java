/*
 * Lets the user pick images from device albums and returns them to the caller. parseIntent
 * prepares the shared AlbumManager. setupStateView then builds the album popup and fills the grid
 * with the first album, marking again any paths the caller passed in as already chosen. Choosing
 * an album in the popup swaps the grid contents, and the adapter reports the remaining quota to
 * the hint text. Confirming returns the selected bundles under imgInfo with result code 48, and
 * back returns 64 with no data. Bitmap loading pauses during flings and resumes when scrolling
 * stops.
 */
package jd.cdyjy.mommywant.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.application.ApplicationImpl;
import jd.cdyjy.mommywant.custome_component.PopupMenuWindow;
import jd.cdyjy.mommywant.ui.adapter.ImageGridAdapter;
import jd.cdyjy.mommywant.ui.adapter.PopMenuAdapter;
import jd.cdyjy.mommywant.ui.base.BaseSimpleToolBarActivity;
import jd.cdyjy.mommywant.util.DeviceInfo;
import jd.cdyjy.mommywant.util.album.Album;
import jd.cdyjy.mommywant.util.album.AlbumManager;
import jd.cdyjy.mommywant.util.album.Image;

/**
 *
 *
 * 全部图片文件夹
 *
 */
public class ActivityPictureGallery extends BaseSimpleToolBarActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ImageGridAdapter.SelectCountListener {
    /**
     * Bar holding the album switch button; the popup opens just above it.
     */
    private RelativeLayout switchLayout;
    private GridView gridView;
    private ImageGridAdapter gridAdapter;

    private LinearLayout switchButtonLayout;
    private TextView switchButtonText;

    /**
     * Album chooser popup, built in initFolderPopup and dismissed after a pick or on a touch on
     * its content.
     */
    private PopupMenuWindow folderPopup;
    private ListView folderListView;
    private LinearLayout popupContentView;

    private TextView selectionHintText;
    private TextView confirmButton;
    /**
     * Albums in the order getAlbums(true) returns them. A popup row's position indexes this list,
     * and index 0 is the album shown first.
     */
    private ArrayList<Object> folders;
    private AlbumManager albumManager;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_picture_gallery;
    }

    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        intent.putExtra("t_title", R.string.pick_image);

        //单例
        albumManager = AlbumManager.getInstance();
        // This must happen before setupStateView, because initFolderPopup reads the albums from
        // albumManager.
        albumManager.init(this);
    }

    @Override
    protected void setupStateView() {
        super.setupStateView();
        // initFolderPopup must run first: it fills folders, which the lines below read.
        initFolderPopup();
        //切换视图按钮
        switchLayout = (RelativeLayout) findViewById(R.id.activity_picture_Thumbnails_switch);
        switchButtonLayout = (LinearLayout) findViewById(R.id.activity_picture_Thumbnails_switch_button_layout);
        switchButtonLayout.setOnClickListener(this);
        switchButtonText = (TextView) switchButtonLayout.findViewById(R.id.activity_picture_Thumbnails_switch_button);
        selectionHintText = (TextView) findViewById(R.id.activity_picture_Thumbnails_infor_tv);
        selectionHintText.setText("");
        ArrayList<Object> images = new ArrayList<>();

        // 默认显示第一个相册
        switchButtonText.setText(((Album)folders.get(0)).getName());

        List<?> laImage = ((Album)folders.get(0)).getImages();
        for(Object item: laImage){
            images.add(item);
        }

        // The caller may pass already chosen image paths under position. Each path found in the
        // first album is marked selected and gets a bundle of path, thumbnail, name and size,
        // keyed by the path's hashCode, so restoreSelected can show it checked. Paths that belong
        // to other albums are not restored.
        ArrayList<String> arrSelectedPos = (ArrayList<String>)getIntent().getSerializableExtra("position");
        LinkedHashMap<Integer, Object> imageSelectedState = null;
        if(arrSelectedPos != null && arrSelectedPos.size() > 0){
            imageSelectedState = new LinkedHashMap<>();
            for(String path: arrSelectedPos){

                for(Image imageIteam: (ArrayList<Image>) (ArrayList) images){
                    if(imageIteam.getImagePath().equals(path)){
                        imageIteam.setSelected(true);
                        Bundle bun = new Bundle();
                        bun.putString("path", path);
                        bun.putString("thumbPath", imageIteam.getThumbnailPath());
                        bun.putString("name", imageIteam.getDisplayName());
                        bun.putString("size", imageIteam.getSize());
                        bun.putInt("position", 0);
                        imageSelectedState.put(path.hashCode(), bun);
                    }

                }
            }
        }
        gridView = (GridView) findViewById(R.id.activity_picture_gridview);

        gridAdapter = new ImageGridAdapter(this);
        gridAdapter.setItems(images);
        // imageSelectedState stays null when the caller passed no paths.
        gridAdapter.restoreSelected(imageSelectedState);
        gridAdapter.setSelectListener(this);
        gridAdapter.getBitmapCache().setSampleSize(2);
        // The caller sets the selection limit with count; 10 is used when the extra is absent.
        gridAdapter.setMaxSelectCount(getIntent().getIntExtra("count", 10));
        gridView.setAdapter(gridAdapter);
        gridView.setOnScrollListener(new ScrollListener());
        confirmButton = (TextView) findViewById(R.id.activity_picture_Thumbnails_confirm_button);
        confirmButton.setOnClickListener(this);
    }

    @SuppressWarnings("ConstantConditions")
    private void initFolderPopup() {
        //弹出窗体
        popupContentView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.pop_window_menu, null, false);
        folderListView = (ListView) popupContentView.findViewById(R.id.pop_window_menu_listview);
        folderListView.setOnItemClickListener(this);
        folders = new ArrayList<>();
        Iterator iterator = albumManager.getAlbums(true).iterator();
        while(iterator.hasNext()) {
            folders.add(iterator.next());
        }

        PopMenuAdapter folderAdapter = new PopMenuAdapter(this);
        folderListView.setAdapter(folderAdapter);
        folderAdapter.setItems(folders);

        // A touch on the popup content closes the popup; returning false leaves the event
        // unconsumed.
        popupContentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if ((folderPopup != null) && folderPopup.isShowing()) {
                    folderPopup.dismiss();
                }
                return false;
            }
        });

        // Any popup already showing is closed before the new one replaces it.
        if ((folderPopup != null) && folderPopup.isShowing()) {
            folderPopup.dismiss();
            folderPopup = null;
        }

        // Each row is taken as 50 dp, and the height grows with the album count up to four rows.
        // At density 2, three albums give 50*2*3+2 = 302 px, and four or more are capped at 50*2*4
        // = 400 px.
        int maxPopHeight = (int) (50 * DeviceInfo.getDensity(ApplicationImpl.getAppContext()) * 4);
        int poPHeight;
        if (folders.size() < 4) {
            poPHeight = (int) (50 * DeviceInfo.getDensity(ApplicationImpl.getAppContext()) * folders.size()) + 2;
        } else {
            poPHeight = maxPopHeight;
        }
        int popWidth = (int) (180 * DeviceInfo.getDensity(ApplicationImpl.getAppContext()));
        folderPopup = new PopupMenuWindow(this, popupContentView,popWidth, poPHeight);
        folderPopup.setAnimationStyle(R.style.GalleryAnimationPreview);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void confirmSelection(){
        Intent intent = new Intent();
        ArrayList<Bundle> data = new ArrayList<Bundle>();
        // Selected items are cast to Bundle and gathered into one ArrayList, so the result intent
        // carries them under a single extra.
        for(Object  bundleObject: gridAdapter.getSelectedItems()){
            Bundle bun = (Bundle)bundleObject;
            data.add(bun);
        }
        intent.putExtra("imgInfo", data);
        setResult(48, intent);
        finish();
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_picture_Thumbnails_switch_button_layout:
                /**更新选择的文件夹二机构图片*/

                int[] location = new int[2];
                switchLayout.getLocationOnScreen(location);
                // The popup height is subtracted from the bar's screen y so the popup opens
                // directly above the switch bar.
                folderPopup.showAtPosition(switchLayout, Gravity.NO_GRAVITY, location[0], (location[1] - folderPopup.getHeight()));
                break;
            case R.id.activity_picture_Thumbnails_confirm_button:
                //点击确定按钮后，选中的图片传入前一个页面
                if(gridAdapter.getSelectedItems().size() > 0){
                    confirmSelection();
                }else{
                    Toast.makeText(this, "请选择您要的图片", Toast.LENGTH_LONG).show();
                }
                break;
            // Both header ids act as back, which sets result 64.
            case R.id.layout_mumbaby_page_header_left:
            case R.id.layout_mumbaby_page_header_left_tv:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // position indexes folders, the same list the popup adapter was given, so a row maps to
        // its album. The grid gets a fresh copy of that album's images.
        List<?> laImage = ((Album)folders.get(position)).getImages();
        ArrayList<Object> images = new ArrayList<>();
        switchButtonText.setText(((Album)folders.get(position)).getName());
        for(Object item: laImage){
            images.add(item);
        }
        gridAdapter.setItems(images);
        folderPopup.dismiss();
    }

    @Override
    public void onSelectedCountChanged(int restCount) {
        // The count starts at index 5, right after the five-character prefix, so the span colors
        // its first digit. For restCount 3 the text is 还可以选择3张图片, and only the 3 is colored
        // #ff7372.
        SpannableStringBuilder style = new SpannableStringBuilder(String.valueOf("还可以选择" + restCount + "张图片"));
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#ff7372")), 5, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        selectionHintText.setText(style);
    }

    private class ScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                // Loading pauses during a fling so fast scrolling does not start decodes for cells
                // that pass by. When scrolling goes idle, loading resumes and notifyDataSetChanged
                // redraws the cells.
                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                    gridAdapter.getBitmapCache().pauseLoading();
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    gridAdapter.getBitmapCache().resumeLoading();
                    gridAdapter.notifyDataSetChanged();
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {
        }
    }

    /**
     * 点击back键时，设置返回结果
     */
    @Override
    public void onBackPressed() {
        // Result 64 with no data tells the caller nothing was picked, unlike 48 from
        // confirmSelection.
        setResult(64, null);
        super.onBackPressed();
    }
}
