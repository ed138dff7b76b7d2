/*
 * Collects the text, topics and share targets for a recorded video, hands them to a
 * VideoPublisher, and starts a third-party share when the publisher reports back. onCreate reads
 * the video path, cover image path, duration and an optional preset topic from the launching
 * intent, and fillViews shows them. Up to three topic labels hold the chosen topics, each with its
 * subject id as the view tag. openTopicChooser and onActivityResult pass those topics to and from
 * the chooser under request code 909. The five share icons keep the user's choice in their
 * selected state. saveShareData copies that state into the static shareData, and each call to
 * sendShareToWeChat uses up one platform from it.
 */
package jd.cdyjy.mommywant.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.custome_component.ConfirmDialog;
import jd.cdyjy.mommywant.http.entities.IGetVideoSubjectListResult;
import jd.cdyjy.mommywant.http.protocal.HttpConstant;
import jd.cdyjy.mommywant.ui.layout.BottomPublishLayout;
import jd.cdyjy.mommywant.util.BitmapUtil;
import jd.cdyjy.mommywant.util.KeyboardUtil;
import jd.cdyjy.mommywant.util.NetworkHelper;
import jd.cdyjy.mommywant.util.VideoPublisher;
import jd.cdyjy.mommywant.videorec.FFmpegPreviewActivity2;
import jd.cdyjy.mommywant.wxapi.ShareData;
import jd.cdyjy.mommywant.wxapi.WXEntryActivity;

/**
 * 视频发布
 */
public class PublishVideoActivity extends BaseActivity implements View.OnClickListener,
        VideoPublisher.PublishListener {

    // 跳转Activity中 ShareData 数据传递对象
    public static ShareData shareData;

    /**
     * Is given the content EditText in initViews; onBackPressed asks it to hide its panel before
     * letting Back close the page.
     */
    BottomPublishLayout bottomLayout;   // 底部 keycallBack layout
    /**
     * Only its shown state is read, in onBackPressed, to decide whether Back closes this panel or
     * the whole page.
     */
    View bottomPanel;                   // 底部 功能响应 panel

    EditText contentEditText;           // 内容
    /**
     * The preview image and the play button share one onClick case, so either one opens the player
     * through openPreview.
     */
    private ImageView previewImage;     // 视频预览
    private ImageView playButton;       // 播放preview
    /**
     * Tapping this label opens the topic chooser; the chosen topics appear in the three labels
     * below, not here.
     */
    private TextView topicLabel;        // 选择话题

    /**
     * Hidden whenever all three topic labels are empty, by fillViews, clearTopic and
     * onActivityResult.
     */
    private RelativeLayout topicsLayout;    // 话题层
    /**
     * The three labels are the only record of the chosen topics. A label counts as chosen when its
     * text is non-empty, and its tag then holds the subject id as an Integer; clearing it resets
     * the tag to -1.
     */
    private TextView firstTopic;
    private TextView secondTopic;
    private TextView thirdTopic;

    private Button publishButton;       // 发布

    // 分享
    private ImageView weixinShareIcon;
    /**
     * Each share icon works as a toggle, and its selected state is the only record of the choice;
     * saveShareData reads all five after a publish.
     */
    private ImageView weixinFriendsShareIcon;
    private ImageView qqShareIcon;
    private ImageView sinaShareIcon;
    private ImageView qqZoneShareIcon;

    // 创建视频需要上传的参数 start
    //topicId   选择的话题id（多个的话，逗号分隔），必填
    //content   动态文本内容
    //path      本地视频路径
    //imagePath 本地首图路径
    //imageList 本地其他图片路径list
    private String path;                // video file path
    private long duration;              // video file duration
    private String imagePath;           // preview image
    /**
     * Filled by fillViews with the cover image path first and then the video path, and only when
     * both are present; it is passed to publish as the list argument.
     */
    private ArrayList<String> imagePaths = new ArrayList<String>();  // continued image array

    /**
     * Defaults to 0 when the intent has no such extra, and is only put into a label when
     * subjectName is non-empty.
     */
    private int subjectId;              // 使用默认的话题ID
    private String subjectName;         // 使用默认的话题名称

    /**
     * Keyed by subject id. openTopicChooser rebuilds it from the labels each time and sends it to
     * the chooser; clearTopic removes the entry for a tapped label.
     */
    private HashMap<Integer, BabyVideoChoseSubjectActivity.SelectedSubject> selectedTopics = new HashMap<Integer, BabyVideoChoseSubjectActivity.SelectedSubject>();     // 选择的话题

    // 创建视频需要上传的参数 end


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_publish_video);
        initActionBar();
        // initViews must run before fillViews because fillViews writes into the views it finds,
        // and the extras below must be read before fillViews uses them.
        initViews();

        // 初始化参数
        subjectId = getIntent().getIntExtra("subjectId", 0);
        subjectName = getIntent().getStringExtra("subjectName");
        path = getIntent().getStringExtra("path");
        imagePath = getIntent().getStringExtra("imagePath");
        duration = getIntent().getLongExtra("duration", 0L);

        // 填充view
        fillViews();
    }


    /**
     * {@inheritDoc}
     */
    @Override
    protected void initActionBar() {
        super.initActionBar();

        View header = getHeader();
        View backButton = header.findViewById(R.id.layout_mumbaby_page_header_left);
        // The back arrow goes through onClick, which may ask for confirmation, rather than
        // straight to finish.
        backButton.setOnClickListener(this);

        // 标题
        TextView titleView = (TextView) header.findViewById(R.id.layout_mumbaby_page_header_center);
        titleView.setText("发布");
        titleView.setVisibility(View.VISIBLE);
    }


    private void initViews() {

        bottomLayout = (BottomPublishLayout) findViewById(R.id.activity_publish_video_bottom_layout);
        // 屏蔽视频录制按钮
        View videoBtn = bottomLayout.findViewById(R.id.layout_publish_bottom_bar_video);
        videoBtn.setVisibility(View.GONE);
        bottomPanel = findViewById(R.id.layout_bottom_panel);

        contentEditText = (EditText) findViewById(R.id.activity_publish_video_edittext);
        // 设置 editText
        bottomLayout.setEditText(contentEditText);
        // Returning false leaves the touch to the EditText itself, so cursor placement and the
        // keyboard still work; the listener only makes sure the field has focus first.
        contentEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                contentEditText.requestFocus();
                return false;
            }
        });
        previewImage = (ImageView) findViewById(R.id.activity_publish_video_preview);
        previewImage.setOnClickListener(this);
        playButton = (ImageView) findViewById(R.id.activity_publish_video_play);
        playButton.setOnClickListener(this);
        topicLabel = (TextView) findViewById(R.id.activity_publish_video_topic);

        topicsLayout = (RelativeLayout) findViewById(R.id.topics_ll);
        firstTopic = (TextView) findViewById(R.id.topic_tv1);
        secondTopic = (TextView) findViewById(R.id.topic_tv2);
        thirdTopic = (TextView) findViewById(R.id.topic_tv3);
        // Tapping a topic label removes that topic, as handled by clearTopic.
        firstTopic.setOnClickListener(this);
        secondTopic.setOnClickListener(this);
        thirdTopic.setOnClickListener(this);

        publishButton = (Button) findViewById(R.id.activity_publish_video_publish);
        weixinShareIcon = (ImageView) findViewById(R.id.activity_publish_video_share_weixin);
        weixinFriendsShareIcon = (ImageView) findViewById(R.id.activity_publish_video_share_weixin_frenids);
        sinaShareIcon = (ImageView) findViewById(R.id.activity_publish_video_share_sina);
        qqZoneShareIcon = (ImageView) findViewById(R.id.activity_publish_video_share_qq_zone);
        qqShareIcon = (ImageView) findViewById(R.id.activity_publish_video_share_qq);

        // All five share targets start off; a target is shared only after the user taps its icon.
        weixinShareIcon.setSelected(false);
        weixinFriendsShareIcon.setSelected(false);
        sinaShareIcon.setSelected(false);
        qqZoneShareIcon.setSelected(false);
        qqShareIcon.setSelected(false);

        topicLabel.setOnClickListener(this);
        publishButton.setOnClickListener(this);
        weixinShareIcon.setOnClickListener(this);
        weixinFriendsShareIcon.setOnClickListener(this);
        sinaShareIcon.setOnClickListener(this);
        qqZoneShareIcon.setOnClickListener(this);
        qqShareIcon.setOnClickListener(this);

    }

    /**
     * @return getContentEditText
     */
    public EditText getContentEditText() {
        return contentEditText;
    }

    /**
     * Shows the preset topic and the cover image. A preset topic fills the first label only, so
     * later choices from the chooser replace it.
     */
    private void fillViews() {

        // 如果话题信息存在 则显示
        if (!TextUtils.isEmpty(subjectName)) {
            topicsLayout.setVisibility(View.VISIBLE);
            firstTopic.setText(subjectName);
            // The tag carries the id that the publish step and openTopicChooser read back, so text
            // and tag must always be set together.
            firstTopic.setTag(subjectId);
        } else {
            topicsLayout.setVisibility(View.GONE);
        }

        // 视频可能不存在，如果存在则将file path 加入 imagepath array
        if (!TextUtils.isEmpty(path)&& !TextUtils.isEmpty(imagePath)) {
            // Both paths must be non-empty for either to be added, so a video path with no cover
            // image leaves the list empty.
            imagePaths.add(imagePath);
            imagePaths.add(path);
            try {
                // The bitmap is sized to the preview's measured size. Any exception while decoding
                // is ignored and the preview keeps no image.
                previewImage.setImageBitmap(BitmapUtil.decodeSampledBitmap(new File(imagePath), previewImage.getMeasuredWidth(), previewImage.getMeasuredHeight()));
            }catch (Exception e){

            }

        }
    }


    /**
     * 点击back 后的提示
     */
    private void showCancelDialog() {

        ConfirmDialog.Builder builder = new ConfirmDialog.Builder(this);
        builder.setMessage("取消发布？");
        // Not cancelable, so the user has to answer with one of the two buttons.
        builder.setCancelable(false);
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Closes the page without publishing; nothing typed or chosen is kept.
                finish();
            }
        });
        // Does nothing beyond closing the dialog, so the user stays on the page with the draft
        // intact.
        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.activity_publish_video_topic: {
                openTopicChooser();
            }
            break;
            case R.id.topic_tv1: {
                clearTopic(firstTopic);
            }
            break;
            case R.id.topic_tv2: {
                clearTopic(secondTopic);
            }
            break;
            case R.id.topic_tv3: {
                clearTopic(thirdTopic);
            }
            break;
            case R.id.activity_publish_video_preview:
            case R.id.activity_publish_video_play: {
                openPreview();
            }
            break;
            case R.id.activity_publish_video_share_weixin: {
                weixinShareIcon.setSelected(!weixinShareIcon.isSelected());
            }
            break;
            case R.id.activity_publish_video_share_weixin_frenids: {
                weixinFriendsShareIcon.setSelected(!weixinFriendsShareIcon.isSelected());
            }
            break;
            case R.id.activity_publish_video_share_qq: {
                qqShareIcon.setSelected(!qqShareIcon.isSelected());
            }
            break;
            case R.id.activity_publish_video_share_sina: {
                sinaShareIcon.setSelected(!sinaShareIcon.isSelected());
            }
            break;
            case R.id.activity_publish_video_share_qq_zone: {
                qqZoneShareIcon.setSelected(!qqZoneShareIcon.isSelected());
            }
            break;
            case R.id.activity_publish_video_publish: {

                // The checks run in order (network, then topic, then content), and each failure
                // shows a toast and leaves the page open.
                if (!NetworkHelper.getInstance().isNetworkAvailable()) {
                    Toast.makeText(this, "网络连接异常，请检查网络", Toast.LENGTH_LONG).show();
                    break;
                }
                // At least one of the three labels must have text; the label's text, not its tag,
                // decides whether a topic is chosen.
                if (TextUtils.isEmpty(firstTopic.getText()) && TextUtils.isEmpty(secondTopic.getText()) && TextUtils.isEmpty(thirdTopic.getText())) {
                    Toast.makeText(this, "请选择话题", Toast.LENGTH_LONG).show();
                    break;
                }
                // 有视频时，内容不能为空
                if (TextUtils.isEmpty(contentEditText.getText()) || TextUtils.isEmpty(contentEditText.getText().toString().trim())) {
                    // Text is required only when there is a cover image. Whitespace-only text
                    // counts as empty through trim: "  " with a cover image shows the prompt and
                    // stays, while the same text with no cover image goes on to publish.
                    if (!TextUtils.isEmpty(imagePath)) {
                        Toast.makeText(this, getString(R.string.content_is_empty_prompt), Toast.LENGTH_LONG).show();
                        break;
                    }
                }
                // 提交发布
                VideoPublisher publisher = new VideoPublisher();
                // The publisher reports back through onPublishResult, which starts the share.
                publisher.setPublishListener(this);
                /**
                 *  获取content 格式如下：
                 *  topicId   选择的话题id（多个的话，逗号分隔），必填
                 *  content   动态文本内容
                 *  path      本地视频路径
                 *  imagePath 本地首图路径
                 *  imageList 本地其他图片路径list
                 */
                // 获取话题ID: a video without a cover image is published too
                if (!TextUtils.isEmpty(imagePath) || !TextUtils.isEmpty(path)) {
                    // Joins the tags of non-empty labels with commas. If the first label has tag
                    // 12, the second is empty and the third has tag 7, the builder holds "12,7,"
                    // before trimming.
                    StringBuilder topicBuilder = new StringBuilder();
                    if (!TextUtils.isEmpty(firstTopic.getText())) {
                        topicBuilder.append(firstTopic.getTag()).append(",");
                    }
                    if (!TextUtils.isEmpty(secondTopic.getText())) {
                        topicBuilder.append(secondTopic.getTag()).append(",");
                    }
                    if (!TextUtils.isEmpty(thirdTopic.getText())) {
                        topicBuilder.append(thirdTopic.getTag()).append(",");
                    }
                    // Drops the trailing comma, so "12,7," becomes "12,7" and "5," becomes "5";
                    // the topic check above ensures at least one id was appended.
                    if (topicBuilder.length() > 1) {
                        topicBuilder.delete(topicBuilder.length() - 1, topicBuilder.length());
                    }
                    // The content goes in untrimmed, and the video path, cover path and imagePaths
                    // go in exactly as read in onCreate and fillViews.
                    publisher.publish(topicBuilder.toString(), contentEditText.getText().toString(), path, imagePath, imagePaths, this);
                }
                KeyboardUtil.hideSoftInput(this, v);
                // The page closes whether or not a publish call was made; only the validation
                // breaks above keep it open.
                finish();
            }
            break;
            case R.id.layout_mumbaby_page_header_left: {
                // Asks for confirmation when there is typed text or a video path, so a draft is
                // not dropped silently; otherwise the page closes at once.
                if (!TextUtils.isEmpty(contentEditText.getText().toString())) {
                    showCancelDialog();
                } else if (path != null && !"".equals(path)) {
                    showCancelDialog();
                } else {
                    KeyboardUtil.hideSoftInput(this, v);
                    finish();
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open bottom panel, and only a second press leaves the page. This
        // path never shows the cancel dialog that the header back arrow shows.
        if (bottomPanel.isShown()) {
            bottomLayout.hidePanel();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 打开播放界面
     */
    private void openPreview() {
        // With no video path the tap does nothing; the cover path is passed along even when it is
        // null.
        if (path != null && !"".equals(path)) {
            Intent intent = new Intent();
            intent.putExtra("path", path);
            intent.putExtra("imagePath", imagePath);
            intent.setClass(this, FFmpegPreviewActivity2.class);
            startActivity(intent);
        }
    }


    private void clearTopic(TextView topic) {
        // The tag holds an Integer id, so remove() matches the Integer key that openTopicChooser
        // put into selectedTopics. Tapping an already empty label changes nothing.
        if(!TextUtils.isEmpty(topic.getText())) {
            selectedTopics.remove(topic.getTag());
            topic.setTag(-1);
            topic.setText("");
            topic.setVisibility(View.GONE);
        }
        // Hides the whole topic row once the last topic is removed, the same rule fillViews
        // applies at start.
        if(TextUtils.isEmpty(firstTopic.getText()) && TextUtils.isEmpty(secondTopic.getText()) && TextUtils.isEmpty(thirdTopic.getText())) {
            topicsLayout.setVisibility(View.GONE);
        }
    }


    /**
     * 打开话题选择界面
     */
    private void openTopicChooser() {
        Intent intent = new Intent(this, BabyVideoChoseSubjectActivity.class);
        // Cleared and rebuilt from the labels so the chooser sees exactly the topics shown now,
        // including any removed by clearTopic.
        selectedTopics.clear();
        if(!TextUtils.isEmpty(firstTopic.getText())){
            BabyVideoChoseSubjectActivity.SelectedSubject selectedSubject1 = new BabyVideoChoseSubjectActivity.SelectedSubject();
            IGetVideoSubjectListResult.Result.SubjectItems subjectItems = new IGetVideoSubjectListResult.Result.SubjectItems();
            // The cast is safe only because a label with text always had an Integer tag set, by
            // fillViews or onActivityResult.
            subjectItems.subjectId = (Integer) firstTopic.getTag();
            subjectItems.name = firstTopic.getText().toString();
            selectedSubject1.subject = subjectItems;
            selectedSubject1.selected = true;
            // Keyed by id, so two labels with the same id collapse into one entry.
            selectedTopics.put(subjectItems.subjectId, selectedSubject1);
        }
        if(!TextUtils.isEmpty(secondTopic.getText())){
            BabyVideoChoseSubjectActivity.SelectedSubject selectedSubject2 = new BabyVideoChoseSubjectActivity.SelectedSubject();
            IGetVideoSubjectListResult.Result.SubjectItems subjectItems = new IGetVideoSubjectListResult.Result.SubjectItems();
            subjectItems.subjectId = (Integer) secondTopic.getTag();
            subjectItems.name = secondTopic.getText().toString();
            selectedSubject2.subject = subjectItems;
            selectedSubject2.selected = true;
            selectedTopics.put(subjectItems.subjectId, selectedSubject2);
        }
        if(!TextUtils.isEmpty(thirdTopic.getText())){
            BabyVideoChoseSubjectActivity.SelectedSubject selectedSubject3 = new BabyVideoChoseSubjectActivity.SelectedSubject();
            IGetVideoSubjectListResult.Result.SubjectItems subjectItems = new IGetVideoSubjectListResult.Result.SubjectItems();
            subjectItems.subjectId = (Integer) thirdTopic.getTag();
            subjectItems.name = thirdTopic.getText().toString();
            selectedSubject3.subject = subjectItems;
            selectedSubject3.selected = true;
            selectedTopics.put(subjectItems.subjectId, selectedSubject3);
        }
        intent.putExtra("last_selected_topic", selectedTopics);
        // 909 must match the request code checked in onActivityResult.
        startActivityForResult(intent, 909);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled chooser or any other request code leaves the current topics unchanged.
        if (requestCode == 909 && resultCode == RESULT_OK) {

            // All three labels are cleared before the returned map is applied, so the result
            // replaces the earlier choice rather than adding to it.
            topicsLayout.setVisibility(View.GONE);

            firstTopic.setTag(-1);
            firstTopic.setText("");

            secondTopic.setTag(-1);
            secondTopic.setText("");

            thirdTopic.setTag(-1);
            thirdTopic.setText("");


            HashMap<Integer, BabyVideoChoseSubjectActivity.SelectedSubject> tempSelectedTopics = (HashMap<Integer, BabyVideoChoseSubjectActivity.SelectedSubject>) data.getSerializableExtra("seledted_topic");
            // A null or empty result leaves all labels cleared and the topic row hidden.
            if (tempSelectedTopics == null || tempSelectedTopics.size() <= 0) {
                return;
            }
            topicsLayout.setVisibility(View.VISIBLE);
            // Entries fill the first empty label in turn, in HashMap iteration order rather than
            // the order the user picked them. With four entries, the fourth finds no empty label
            // and is dropped.
            for (Map.Entry<Integer, BabyVideoChoseSubjectActivity.SelectedSubject> entry : tempSelectedTopics.entrySet()) {
                BabyVideoChoseSubjectActivity.SelectedSubject subject = entry.getValue();
                IGetVideoSubjectListResult.Result.SubjectItems item = subject.subject;
                if (TextUtils.isEmpty(firstTopic.getText())) {
                    firstTopic.setTag(item.subjectId);
                    firstTopic.setText(item.name);
                    // Visibility is set again because clearTopic may have set this label to GONE.
                    firstTopic.setVisibility(View.VISIBLE);
                } else if (TextUtils.isEmpty(secondTopic.getText())) {
                    secondTopic.setTag(item.subjectId);
                    secondTopic.setText(item.name);
                    secondTopic.setVisibility(View.VISIBLE);
                } else if (TextUtils.isEmpty(thirdTopic.getText())) {
                    thirdTopic.setTag(item.subjectId);
                    thirdTopic.setText(item.name);
                    thirdTopic.setVisibility(View.VISIBLE);
                }
            }
        }
    }


     /**
     * 发布结果
     */
    @Override
    public void onPublishResult(int shareId, String logo, String url) {
        // The share uses this activity as the Context and starts with the first selected platform.
        saveShareData(shareId, logo, url);
        sendShareToWeChat(this);

    }

    /**
     * @param shareId
     * @param logo
     * @param url
     */
    private void saveShareData(int shareId, String logo, String url) {
        // Replaces any earlier static shareData, so flags left over from an earlier publish are
        // discarded.
        shareData = new ShareData();
        // The title and the description are both the full content text.
        shareData.title = contentEditText.getText().toString();          // 发布内容
        shareData.shareId = shareId;
        shareData.description = contentEditText.getText().toString();    // 微信分享描述
        shareData.url = url;                                             // 分享链接
        shareData.logo = logo;                                           // video preview
        shareData.shareWeixin = weixinShareIcon.isSelected();
        shareData.shareWeixinFriends = weixinFriendsShareIcon.isSelected();
        shareData.shareQq = qqShareIcon.isSelected() ;
        shareData.shareQqZone = qqZoneShareIcon.isSelected();
        shareData.shareSina = sinaShareIcon.isSelected();
    }

    /**
     * 发起第三方分享
     *
     * @param context
     */
    public static void sendShareToWeChat(Context context) {
        // Nothing happens when no publish result has been saved yet.
        if (shareData != null) {
            Intent intent = new Intent(context, WXEntryActivity.class);
            // The type 6 and fromWhere extras are passed through to WXEntryActivity unchanged.
            intent.putExtra("type", 6);
            intent.putExtra("fromWhere", HttpConstant.FROM_BABY_PHOTO_PUBLISH_AT_TO_WX_AT);
            intent.putExtra("title", shareData.title);
            intent.putExtra("shareId", shareData.shareId);
            intent.putExtra("des", shareData.description);
            intent.putExtra("url", shareData.url);
            intent.putExtra("logo", shareData.logo);
            // Picks the first still-selected platform in the order WeChat friends, QQ zone,
            // WeChat, QQ, Sina, and clears its flag, so each call shares to one platform. With
            // WeChat and Sina selected, the first call sends type 1, the second type 0, and the
            // third finds type -1 and launches nothing.
            int type = -1;
            if (shareData.shareWeixinFriends) {
                type = 2;
                shareData.shareWeixinFriends = false;
            } else if (shareData.shareQqZone) {
                type = 4;
                shareData.shareQqZone = false;
            } else if (shareData.shareWeixin) {
                type = 1;
                shareData.shareWeixin = false;
            } else if (shareData.shareQq) {
                type = 3;
                shareData.shareQq = false;
            } else if (shareData.shareSina) {
                type = 0;
                shareData.shareSina = false;
            }
            intent.putExtra("shareThirdAppType", type);
            // The intent is built in any case, but it is started only when some platform was still
            // selected.
            if (type != -1) {
                context.startActivity(intent);
            }
        }
    }


}
