/*
 * Posts a text status to Weibo through StatusesAPI with a stored OAuth access token, using one
 * shared instance. shareToWeibo returns true only when a token is present and the request was
 * sent. It returns false with no toast when no token is present. onActivityResult passes results
 * on to the SSO handler once that handler is set.
 */
package jd.cdyjy.mommywant.wxapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.StatusesAPI;

/**
 * 微博的分享类
 * 
 * */
public class WeiboShareManager {

	/**
	 * Creates the instance on first use, so the token, SSO handler and last Context are shared by
	 * every caller.
	 */
	public static WeiboShareManager getInstance(){
		if(instance == null){
			instance = new WeiboShareManager();
		}
		return instance;
	}
	private static WeiboShareManager instance = null;
	
	private SsoHandler ssoHandler = null;
	//授权服务类
	private WeiboAuth weiboAuth = null;
	//Token实例
	private Oauth2AccessToken accessToken = null;
	
	private Context context = null;
	private Handler handler = null;
	
	
   /** 
     * 微博发分享 
     */  
	public Boolean shareToWeibo(final Context context,String content,String latitude,String longtude,final String successMessage,
			final String failureMessage,int shareType, int shareId){
		// The callbacks read the Context from this field rather than the parameter, so a later
		// call changes which Context shows the toasts of a request still pending.
		this.context = context;
		Boolean flag = false;
		StatusesAPI statusAPI = null;
		// Without an access token no StatusesAPI object is built, so the request is skipped and
		// the method returns false.
		if(accessToken != null){
			statusAPI = new StatusesAPI(accessToken);
		}
		if(statusAPI != null){
			statusAPI.update(content, latitude, longtude, new RequestListener() {
				@Override
				public void onWeiboException(WeiboException e) {
					// A Weibo error first toasts the exception's message, then either the caller's
					// failure text or the default text when that text is null or empty.
					Toast.makeText(WeiboShareManager.this.context, e.getMessage(),Toast.LENGTH_LONG).show();
					if (failureMessage != null && failureMessage.length() != 0) {
						Toast.makeText(WeiboShareManager.this.context,failureMessage,Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(WeiboShareManager.this.context,"分享失败，请稍后重试",Toast.LENGTH_SHORT).show();
					}
				}
				@Override
				public void onComplete(String response) {
					// A null or empty success text falls back to the default "分享成功" toast.
					if(successMessage != null && successMessage.length() != 0){
						Toast.makeText(WeiboShareManager.this.context, 	
								successMessage, Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(WeiboShareManager.this.context, 
								"分享成功", Toast.LENGTH_SHORT).show();
					}
				}
			} );
			flag = true;
		}
		return flag;
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		// Results are ignored until an SSO handler has been set on this instance.
		if(ssoHandler != null){
			ssoHandler.authorizeCallBack(requestCode,  resultCode, data); 
		}
	}
}
