package com.jd.kepler.nativelib.auth.login.request;

/**
 * Holds the URL, method, body and callback for one HttpTask. The base onResponse hands the
 * Response to the callback, if one is set.
 */
public class HttpRequest {
	protected String url;
	protected ResponseListener callback;
	protected String method;
	protected byte[] postData;

    protected void prepare() {

	}

	public void onResponse(Response response) {
		if (callback != null) {
			callback.onResponse(response);
		}
	}

	public HttpRequest(String url) {
		this.url = url;
	}

	public HttpRequest(String url, String method, byte[] postData) {
		this.url = url;
		this.method = method;
		this.postData = postData;
	}

	/**
	 * Sends this request on an HttpTask; the callback gets the Response on the main thread.
	 */
	public void execute(ResponseListener callback) {
		this.callback = callback;
		new HttpTask(this).execute();
	}

	public void setCallback(ResponseListener callback) {
		this.callback = callback;
	}

	/**
	 * Only the exact lowercase string "post" makes HttpTask send the body.
	 */
	public void setMethod(String method){
		this.method=method;
	}
	public void setPostData(byte[] data){
		this.postData=data;
	}

	public String getUrl() {
		return url;
	}

	public String getMethod(){
		return this.method;
	}

	public byte[] getPostData(){
		return this.postData;
	}
}
