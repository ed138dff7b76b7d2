/*
 * Hosts a bottom bar whose two buttons switch the input area between the soft keyboard, a paged
 * emoji panel and a video panel, and swaps the emoji button's icon to show what the next tap will
 * bring up. Construction inflates the layout and binds the views. Outside the layout editor it
 * also wires the emoji pager to the shared smiley set. Click handling and onLayout share two
 * flags. onLayout sets nearBottom when the bar sits at the screen's bottom edge, and the click
 * handlers read it to decide whether a keyboard is pushing the bar up. restoreBottomPanel
 * remembers that the emoji panel was closed to make room for the video panel, so a later emoji tap
 * can reopen it.
 */
package jd.cdyjy.mommywant.ui.layout;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.ui.adapter.SmilyPageAdapter;
import jd.cdyjy.mommywant.util.SmileyParser;
import jd.cdyjy.mommywant.util.DeviceInfo;
import jd.cdyjy.mommywant.util.KeyboardUtil;

/**
 * 文件名 : BottomPublishLayout.java<br>
 * 功能说明 : 1. inflate底部工具栏<br>
 * 2. emoji表情、视频发布UI显示<br>
 **/
public class BottomPublishLayout extends LinearLayout implements View.OnClickListener
{
    private View    rootView;
    /**
     * Set by showSoftKeyboard and cleared by hideSoftKeyboard, so it reflects this view's own
     * requests rather than a measured keyboard state.
     */
    private boolean keyboardShown;

    private View     bottomBar;
    private View     bottomPanel;
    private View     videoPanel;
    private ImageView smilyButton;
    private ImageView videoButton;

    private LinearLayout  smilyIndicator;
    private ViewPager     panelPager;
    Handler               handler           = new Handler();
    ArrayList<ImageView>  indicators;
    private SmilyPageAdapter panelAdapter;
    SmileyParser            dataManager;

    Context                         context;
    private EditText editText;
    /**
     * True when the last layout pass found the bar at the screen's bottom edge, which the click
     * handlers read as no keyboard or panel pushing it up.
     */
    private boolean nearBottom        = false;
    /**
     * Set when the video button hides an open emoji panel, so the emoji button reopens that panel
     * instead of the keyboard. hidePanel and the restore in handleSmilyClick clear it.
     */
    private boolean restoreBottomPanel = false;

    private SmilyPageAdapter.SmilyItemClickListener panelListener     = new EmojiSelectHandler(this);
    private ViewPager.OnPageChangeListener pageChangeListener = new PanelPageChangeListener(this);

    public BottomPublishLayout(final Context context) {
        super(context);
        this.context = context;

        initView();
    }

    public BottomPublishLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initView();
    }

    public BottomPublishLayout(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        initView();
    }

    private void initView()
    {
        // Inflated without a parent and then added, so this LinearLayout holds a single child.
        // Making the root clickable lets it consume taps on the bar's empty area.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_bottom_publish, null, false);
        rootView.setClickable(true);
        addView(rootView);

        bindViews();

        // setupPanel must run after bindViews because it uses panelPager and smilyIndicator.
        setupPanel();
    }

    private void bindViews()
    {
        bottomBar = rootView.findViewById(R.id.layout_publish_bottom_bar);
        bottomPanel = rootView.findViewById(R.id.layout_bottom_panel);
        // Both panels start hidden, and the click handlers branch on GONE versus VISIBLE.
        bottomPanel.setVisibility(GONE);
        videoPanel = rootView.findViewById(R.id.layout_bottom_video_panel);
        videoPanel.setVisibility(GONE);
        smilyButton = (ImageView) rootView.findViewById(R.id.layout_publish_bottom_bar_smily);
        smilyButton.setOnClickListener(this);
        videoButton = (ImageView) rootView.findViewById(R.id.layout_publish_bottom_bar_video);
        videoButton.setOnClickListener(this);
        panelPager = (ViewPager) rootView.findViewById(R.id.layout_bottom_panel_viewpager);
        smilyIndicator = (LinearLayout) rootView.findViewById(R.id.layout_bottom_panel_smily_indicator);
    }

    private void setupPanel()
    {
        // Skipped in the layout editor so the preview does not touch the smiley singleton, which
        // leaves the pager without an adapter there.
        if (!isInEditMode())
        {
            dataManager = SmileyParser.getInstance();
            indicators = new ArrayList<ImageView>();
            panelAdapter = new SmilyPageAdapter(context, dataManager.getDefaultSmileys(), smilyIndicator, indicators);
            panelPager.setAdapter(panelAdapter);
            panelPager.setOnPageChangeListener(pageChangeListener);
            panelAdapter.setOnSmilyItemClickListener(panelListener);
        }
    }

    /**
     * Reads the limit of a LengthFilter on the field by reflecting on its mMax field. Returns
     * Integer.MAX_VALUE when no such filter exists or reflection throws, and the last matching
     * filter wins if there are several. For example, a field with LengthFilter(140) gives 140.
     */
    int getMaxLength(final EditText editText)
    {
        int length = Integer.MAX_VALUE;
        try
        {
            final InputFilter[] filters = editText.getFilters();
            for (final InputFilter filter : filters)
            {
                final Class<?> filterClass = filter.getClass();
                // The exact class name is compared, so subclasses of LengthFilter are not matched.
                if (filterClass.getName().equals("android.text.InputFilter$LengthFilter"))
                {
                    final Field[] fields = filterClass.getDeclaredFields();
                    for (final Field field : fields)
                    {
                        if (field.getName().equals("mMax"))
                        {
                            field.setAccessible(true);
                            length = (Integer) field.get(filter);
                        }
                    }
                }
            }
        }
        catch (final Exception e)
        {
            e.printStackTrace();
        }
        return length;
    }

    public boolean isKeyboardShown()
    {
        return keyboardShown;
    }

    /**
     * The field that emoji taps write into; without one they go to the focused EditText.
     */
    public void setEditText(EditText editText)
    {
        this.editText = editText;
    }

    EditText getEditText()
    {
        return editText;
    }

    /**
     * Closes the emoji and video panels.
     */
    public void hidePanel()
    {
        hideBottomPanel();
        hideVideoPanel();
        // Cleared so that a later emoji tap, after both panels are closed, does not reopen the
        // emoji panel from stale state.
        restoreBottomPanel = false;
    }

    public void showBottomPanel()
    {
        if (bottomPanel != null)
        {
            bottomPanel.setVisibility(VISIBLE);
            // While the emoji panel is open, the button shows the text icon because tapping it
            // again returns to the keyboard.
            smilyButton.setImageResource(R.drawable.jd_dongdong_sdk_bottom_bar_text_btn_seletor);
        }
    }

    public void hideBottomPanel()
    {
        if (bottomPanel != null)
        {
            bottomPanel.setVisibility(GONE);
            smilyButton.setImageResource(R.drawable.jd_dongdong_sdk_bottom_bar_smily_btn_seletor);
        }
    }

    public void showVideoPanel()
    {
        if (videoPanel != null)
        {
            videoPanel.setVisibility(VISIBLE);
        }
    }

    public void hideVideoPanel()
    {
        if (videoPanel != null)
        {
            videoPanel.setVisibility(GONE);
        }
    }

    /**
     * Switches the window to adjust-resize before asking for the keyboard, so the window shrinks
     * and keeps the bar visible above it. The emoji icon is then set, because a tap from this
     * state opens the emoji panel.
     */
    public void showSoftKeyboard()
    {
        ((Activity)context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        KeyboardUtil.showSoftInput(context, null);
        smilyButton.setImageResource(R.drawable.jd_dongdong_sdk_bottom_bar_smily_btn_seletor);
        keyboardShown = true;
    }

    /**
     * Switches to adjust-nothing before hiding the keyboard, so the window keeps its size while a
     * panel takes the keyboard's place. The text icon is set to offer the keyboard again.
     */
    public void hideSoftKeyboard(View editText)
    {
        ((Activity)context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        KeyboardUtil.hideSoftInput(context, editText);
        smilyButton.setImageResource(R.drawable.jd_dongdong_sdk_bottom_bar_text_btn_seletor);
        keyboardShown = false;
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.layout_publish_bottom_bar_smily:
                handleSmilyClick(view);
                break;

            case R.id.layout_publish_bottom_bar_video:
                // Taps while the video panel is already open do nothing.
                if(videoPanel.getVisibility() != View.VISIBLE){
                    /** 当前显示表情面板*/
                    if(bottomPanel.getVisibility() == View.VISIBLE){
                        restoreBottomPanel = true;
                        hideBottomPanel();
                        showVideoPanel();
                    }else{
                        // When the bar is at the bottom edge no keyboard is up, so the panel opens
                        // without hiding one.
                        if(nearBottom){
                            showVideoPanel();
                        }else{ //显示视频面板
                            hideSoftKeyboard(view);
                            showVideoPanel();
                        }
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * With neither panel open, a tap opens the keyboard if the bar is at the bottom edge, and
     * otherwise hides the keyboard and opens the emoji panel. With the video panel open, it closes
     * that panel and restores either the emoji panel or the keyboard, depending on
     * restoreBottomPanel. With the emoji panel open, it swaps the panel for the keyboard.
     */
    private void handleSmilyClick(View view)
    {
        if (bottomPanel.getVisibility() == GONE)
        {
            //验证是否当前处于视频面板显示
            if(videoPanel.getVisibility() == GONE){
              //弹出键盘或者表情面板
                if (nearBottom)
                {
                    showSoftKeyboard();
                    // Cleared right away instead of waiting for the next layout, so a quick second
                    // tap takes the hide-keyboard branch.
                    nearBottom = false;

                }
                else
                {
                    hideSoftKeyboard(view);
                    showBottomPanel();
                }
            }else{
                hideVideoPanel();
                //还原表情面板
                if(restoreBottomPanel){
                    showBottomPanel();
                    restoreBottomPanel = false;
                }else{//还原键盘
                    showSoftKeyboard();
                }
            }
        }
        else
        {
            hideBottomPanel();
            showSoftKeyboard();
        }
    }

    /**
     * Infers the input state from where the bar sits on each layout pass, using the bar's screen
     * top plus its bottom coordinate. For example, with a screen height of 1920, a sum from 1915
     * to 1920 counts as near the bottom, while a sum of 1100, with the bar pushed up, does not.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int[] locations = new int[2];
        bottomBar.getLocationOnScreen(locations);

        if (locations[1] + bottomBar.getBottom() <= DeviceInfo.getScreenSize(context).y
                && locations[1] + bottomBar.getBottom() >= DeviceInfo.getScreenSize(context).y - 5) {
            smilyButton
                    .setImageResource(R.drawable.jd_dongdong_sdk_bottom_bar_text_btn_seletor);

            nearBottom = true;
        } else {
            boolean lastState = nearBottom;
            nearBottom = false;
            if (bottomPanel.getVisibility() == GONE) {

                if (restoreBottomPanel) {
                    smilyButton
                            .setImageResource(R.drawable.jd_dongdong_sdk_bottom_bar_smily_btn_seletor);
                }
                // The bar has just left the bottom edge with no emoji panel open. The icon offers
                // text while the video panel shows and offers emoji otherwise.
                if (lastState) {
                    if (videoPanel.getVisibility() == VISIBLE) {
                        smilyButton
                                .setImageResource(R.drawable.jd_dongdong_sdk_bottom_bar_text_btn_seletor);
                    } else {
                        smilyButton
                                .setImageResource(R.drawable.jd_dongdong_sdk_bottom_bar_smily_btn_seletor);
                    }

                }
            } else {
                // With the emoji panel open, the button offers the keyboard.
                smilyButton
                        .setImageResource(R.drawable.jd_dongdong_sdk_bottom_bar_text_btn_seletor);
            }
        }
        // Children are laid out after the icon and flag updates.
        super.onLayout(changed, l, t, r, b);
    }

}
