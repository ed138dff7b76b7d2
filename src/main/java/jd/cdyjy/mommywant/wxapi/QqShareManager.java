/*
 * Shares a title, summary, image and link to QQ friends or to Qzone, using one shared instance.
 * Each share call saves the calling Activity and Context in fields and creates the Tencent object
 * the first time it is needed. It then fills a Bundle with the share parameters and hands that
 * Bundle to the SDK on a new background thread. The SDK's listener callbacks move back to the
 * saved Activity's UI thread to show a success or failure toast. The host Activity must pass its
 * results to onActivityResult so the SDK can deliver them, and that method does nothing until a
 * share call has created the Tencent object.
 */
package jd.cdyjy.mommywant.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.tencent.connect.auth.QQAuth;
import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

import jd.cdyjy.mommywant.util.TextFormatUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class QqShareManager {
	
	/**
	 * Creates the instance on first use and returns the same instance on every later call, so all
	 * shares reuse one Tencent object and the same saved fields.
	 */
	public static QqShareManager getInstance(){
		if(instance == null){
			instance = new QqShareManager();
		}
		return instance;
	}
	
	private Tencent tencent = null;
	private QQShare qqShare = null;
	
	/**
	 * Every share call overwrites this field and context. A callback from an earlier share that is
	 * still pending therefore toasts through the Activity from the latest call.
	 */
	private Activity activity = null;
	private Context context = null;

	public QQAuth auth = null;

	private Handler handler = null;
	
	private static QqShareManager instance = null;
	private int shareType;
	private int shareId;
	private String shareTitle = "";
	private String shareSummary = "";
	private Long lastShareTime = 0L;
	
	/**
	 * 分享到qq好友
	 * 
	 * @param context
	 * @param title  标题
	 * @param summary 描述
	 * @param imageUrl logo
	 * @param targetUrl 分享链接
	 * @param activity
	 * */
	public void shareToQq(Context context, String title, String summary, String imageUrl, String targetUrl, 
			Activity activity,int shareType, int shareId){
		
		// These fields must be set before sendQqShare starts its thread, because the thread and
		// the listener callbacks read activity and context from the fields rather than from
		// parameters.
		this.activity = activity;
		this.context = context;
		this.shareType = shareType;
		this.shareId = shareId;
		// The Tencent object is created only once, from the Context given at that time. Later
		// calls reuse it even when they pass a different Context.
		if(tencent == null){
			tencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
		}
		
		final Bundle bundle = new Bundle();
        // The default type sends a link-style message made of title, link, summary and one
        // thumbnail URL.
        bundle.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        bundle.putString(QQShare.SHARE_TO_QQ_TITLE, title);        // 标题
        bundle.putString(QQShare.SHARE_TO_QQ_TARGET_URL, targetUrl);  // 这条分享消息被好友点击后的跳转URL。
        bundle.putString(QQShare.SHARE_TO_QQ_SUMMARY, summary);        // 摘要。
        bundle.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, TextFormatUtil.normalizeImageUrl(imageUrl)); // 这条分享消息的缩略图URL
        bundle.putString(QQShare.SHARE_TO_QQ_APP_NAME, "示例应用YOUR_QQ_APP_ID");
        sendQqShare(bundle);
	}
	
	/**
	 * 分享到qq空间
	 * 
	 * @param context
	 * @param title	标题
	 * @param summary 描述
	 * @param imageUrl  logo
	 * @param targetUrl 分享链接
	 * 
	 * */
	public void shareToQzone(Context context, String title, String summary, String imageUrl, String targetUrl, 
								Activity activity,int shareType, int shareId){
		this.activity = activity;
		this.context = context;
		this.shareType = shareType;
		this.shareId = shareId;
		final Bundle bundle = new Bundle();
		if (tencent == null) {
			tencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
		}
		// Qzone uses the image-and-text type, which takes a list of image URLs rather than the
		// single string used for QQ friends.
		bundle.putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE, QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT);
		bundle.putString(QzoneShare.SHARE_TO_QQ_TITLE, title);//标题
		bundle.putString(QzoneShare.SHARE_TO_QQ_SUMMARY, summary);//摘要
		bundle.putString(QzoneShare.SHARE_TO_QQ_TARGET_URL, targetUrl);//内容地址
		ArrayList<String> imgUrlList = new ArrayList<String>();
		// A null or empty imageUrl leaves the list empty, so the Bundle still holds a list and
		// never a null value.
		if(imageUrl != null && !"".equals(imageUrl)){
			imgUrlList.add(TextFormatUtil.normalizeImageUrl(imageUrl));
		} 
		bundle.putStringArrayList(QzoneShare.SHARE_TO_QQ_IMAGE_URL, imgUrlList);//图片地址
		sendQzoneShare(bundle);
	}
	
	/**
	 * Calls the SDK off the calling thread. Every outcome is posted back with runOnUiThread
	 * because Toast needs the main thread, and a cancel posts a runnable that does nothing.
	 */
	private void sendQqShare(final Bundle bundle) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                tencent.shareToQQ(activity,bundle,new IUiListener() {
                    @Override
                    public void onCancel() {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });

                    }
                    @Override
                    public void onComplete(Object response) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Success means the response parses as JSON and its "ret"
                                    // field reads "0". A missing "ret" gives an empty string from
                                    // optString and counts as failure, and so does a response that
                                    // fails to parse. For example {"ret":0} gives "0" and shows
                                    // "分享成功".
                                    JSONObject  jsonObject = new JSONObject(response.toString());
                                    String ret = jsonObject.optString("ret");
                                    if("0".equals(ret)){
                                        Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
                                    }else{
                                        Toast.makeText(context, "分享失败，请稍后重试", Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    Toast.makeText(context, "分享失败，请稍后重试", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                    @Override
                    public void onError(UiError uiError) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context, "分享失败，请稍后重试", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
            }
        }).start();
	}
	
	/**
	 * Follows the same threading and result handling as sendQqShare, but calls shareToQzone. Only
	 * the order in which the listener methods are declared differs.
	 */
	private void sendQzoneShare(final Bundle bundle) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                tencent.shareToQzone(activity, bundle,new IUiListener() {
                    @Override
                    public void onCancel() {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });

                    }
                    @Override
                    public void onError(UiError uiError) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context, "分享失败，请稍后重试", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                    @Override
                    public void onComplete(Object response) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONObject  jsonObject = new JSONObject(response.toString());
                                    String ret = jsonObject.optString("ret");
                                    if("0".equals(ret)){
                                        Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
                                    }else{
                                        Toast.makeText(context, "分享失败，请稍后重试", Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    Toast.makeText(context, "分享失败，请稍后重试", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                });
            }
        }).start();
	}
	
	/**
	 * Passes the Activity result to the Tencent object so it can deliver the share outcome to the
	 * listener. If no share has run yet, tencent is null and the result is ignored.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		if(tencent != null)
		tencent.onActivityResult(requestCode, resultCode, data);
	}
}
