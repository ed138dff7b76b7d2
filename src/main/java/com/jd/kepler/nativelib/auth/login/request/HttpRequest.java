package com.jd.kepler.nativelib.auth.login.request;

/**
 * Holds the URL, method, body and callback for one HttpTask. The base onResponse does nothing, so
 * delivery needs a subclass.
 */
public class HttpRequest {
	protected String url;
	protected ResponseListener callback;
	protected String method;
	protected byte[] postData;

    protected void prepare() {

	}

	public void onResponse(Response response) {

	}

	public HttpRequest(String url) {
		this.url = url;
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
