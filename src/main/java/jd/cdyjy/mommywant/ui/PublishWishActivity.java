/*
 * Lets the user write a wish, attach one product and submit both. The product comes from
 * MumBabyProductActivity, started with request 4, whose reply supplies imageUrl for the thumbnail
 * and skuIds for the request. Publishing checks for text of at least 10 characters and a chosen
 * product before calling TWishSubmitInfo. WishSubmitListener reads the reply and, on success,
 * returns result code 4 with success set to true and leaves.
 */
package jd.cdyjy.mommywant.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.utils.ImageLoader;
import jd.cdyjy.mommywant.utils.Logger;
import jd.cdyjy.mommywant.utils.ActivityUtils;
import jd.cdyjy.mommywant.http.entities.IWishSubmitResult;
import jd.cdyjy.mommywant.http.protocal.TWishSubmitInfo;
import jd.cdyjy.mommywant.http.ResponseHandler;

/**
 * Description:发布心愿详情
 */

public class PublishWishActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backButton;
    private TextView titleView;
    private TextView publishButton;

    private EditText contentInput;
    private ImageView addProductButton;
    private ImageView deleteButton;

    /**
     * Both are null until a product is picked and are cleared again by delete; an empty skuIds
     * blocks publishing.
     */
    private String imageUrl;
    private String skuIds;

    /**
     * 心愿提交请求
     */
    TWishSubmitInfo submitInfo = new TWishSubmitInfo();

    /**
     * 心愿提交请求的callback
     */
    WishSubmitListener submitListener = new WishSubmitListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_wish);

        initViews();
        setupActionBar();

        submitInfo.setOnEventListener(submitListener);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        contentInput = (EditText) findViewById(R.id.activity_publish_wish_input);
        addProductButton = (ImageView) findViewById(R.id.activity_publish_wish_add_product);
        addProductButton.setOnClickListener(this);
        deleteButton = (ImageView) findViewById(R.id.activity_publish_wish_delete);
        deleteButton.setOnClickListener(this);
    }

    /**
     * 初始化标题栏
     */
    private void setupActionBar() {
        // Setting the display options to DISPLAY_SHOW_CUSTOM alone shows only the inflated header
        // layout, whose left, center and right2 views become back, title and publish.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setCustomView(R.layout.layout_mumbaby_page_header);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        backButton = (ImageView) actionBar.getCustomView()
                .findViewById(R.id.layout_mumbaby_page_header_left);
        backButton.setImageResource(R.drawable.back);
        backButton.setOnClickListener(this);
        titleView = (TextView) actionBar.getCustomView()
                .findViewById(R.id.layout_mumbaby_page_header_center);
        titleView.setText("发表心愿");
        publishButton = (TextView) actionBar.getCustomView()
                .findViewById(R.id.layout_mumbaby_page_header_right2);
        publishButton.setOnClickListener(this);
        publishButton.setVisibility(View.VISIBLE);
        publishButton.setText("发表");
    }

    /**
     * 点击事件处理
     *
     * @param v 控件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 添加商品
            case R.id.activity_publish_wish_add_product:
                // Request code 4 is not checked on return; any non-null reply data is taken as a
                // product choice.
                Intent intent = new Intent();
                intent.setClass(PublishWishActivity.this, MumBabyProductActivity.class);
                startActivityForResult(intent, 4);
                break;
            // 删除商品
            case R.id.activity_publish_wish_delete:
                // Undoes a choice: the default image comes back, the selection is cleared, delete
                // is hidden, and the click listener that onActivityResult removed is put back so a
                // product can be picked again.
                addProductButton
                        .setImageResource(R.drawable.activity_publish_wish_add_product_selector);
                imageUrl = null;
                skuIds = null;
                deleteButton.setVisibility(View.GONE);
                addProductButton.setOnClickListener(this);
                break;
            // 返回
            case R.id.layout_mumbaby_page_header_left:
                onBackPressed();
                break;
            // 发表
            case R.id.layout_mumbaby_page_header_right2:
                // The checks run in order, so only the first failing one shows a toast.
                String wish_content = contentInput.getText().toString();
                if (TextUtils.isEmpty(wish_content)) {
                    Toast.makeText(PublishWishActivity.this, "请输入心愿内容", Toast.LENGTH_LONG).show();
                } else if (wish_content.length() < 10) {
                    // length() counts UTF-16 chars without trimming, so 9 Chinese characters are
                    // rejected while 10 pass, and so would 10 spaces.
                    Toast.makeText(PublishWishActivity.this, "心愿内容不能小于10个字", Toast.LENGTH_LONG)
                            .show();
                } else if (TextUtils.isEmpty(skuIds)) {
                    Toast.makeText(PublishWishActivity.this, "请选择您想买的商品",
                            Toast.LENGTH_LONG).show();
                } else {
                    ActivityUtils.hideKeyboard(PublishWishActivity.this, v);

                    // The content and the sku string are set on the shared request before each
                    // execute.
                    submitInfo.setParams(wish_content, skuIds);
                    submitInfo.execute();
                }
                break;
        }
    }

    /**
     * 接收子页面的返回数据
     *
     * @param requestCode 请求码
     * @param resultCode  返回码
     * @param data        返回的数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only data != null is checked, and requestCode and resultCode are ignored. A reply
        // without the extras leaves imageUrl and skuIds null but still shows delete.
        if (data != null) {
            imageUrl = data.getStringExtra("imageUrl");
            skuIds = data.getStringExtra("skuIds");
            ImageLoader.load(addProductButton, imageUrl);
            deleteButton.setVisibility(View.VISIBLE);
            // Removing the listener stops the thumbnail from reopening the product picker until
            // delete restores it.
            addProductButton.setOnClickListener(null);
        }
    }

    /**
     * 心愿提交记录回调
     */
    private class WishSubmitListener implements ResponseHandler.Callback {
        @Override
        public void onResult(Message msg) {
            // Only what 1 with arg1 0 is handled; any other message is ignored with no toast.
            if (msg.what == 1 && msg.arg1 == 0) {
                IWishSubmitResult result = submitInfo.mData;
                if (result != null) {
                    if (result.code == 0) {
                        if (result.result != null) {
                            // Success needs two levels: the outer code must be 0 and the inner
                            // resultCode must come out as 0.
                            if (Integer.valueOf(result.result.resultCode) == 0) {
                                Toast.makeText(PublishWishActivity.this, "发送成功", Toast.LENGTH_SHORT)
                                        .show();
                                Intent intent = new Intent();
                                intent.putExtra("success", true);
                                // Result code 4 with success=true tells the caller that the wish
                                // was sent.
                                setResult(4, intent);
                                onBackPressed();
                            } else {
                                Toast.makeText(PublishWishActivity.this, "心愿发布失败",
                                        Toast.LENGTH_SHORT).show();
                                Logger.log("IWishSubmitResult 请求失败");
                            }
                        } else {
                            Logger.log("IWishSubmitResult result为空");
                        }
                    } else {
                        // Other codes are only logged, and the user sees no message for them.
                        switch (result.code) {
                            case 1: // 参数错误
                                Logger.log("TWishSubmitInfo 参数错误");
                                break;
                            case 2: // 方法不存在
                                Logger.log("TWishSubmitInfo 方法不存在");
                                break;
                            case 3: // 用户未登录
                                Logger.log("TWishSubmitInfo 用户未登录");
                                break;
                            case -1:// 系统异常
                                Logger.log("TWishSubmitInfo 系统异常…");
                                break;
                            default:// 未知错误
                                break;
                        }
                    }
                } else {
                    Logger.log("IWishSubmitResult 返回数据为空");
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the request's listener so a reply after destruction does not reach this activity.
        if (null != submitListener) {
            submitInfo.setOnEventListener(null);
            submitListener = null;
        }

        super.onDestroy();
    }
}
