package jd.cdyjy.mommywant.http;

import com.android.volley.Request;

/**
 * 
 * @Description: 数据接收回调
 * 
 * <T> 回调的数据类型
 */
public interface ResponseListener<T> {
    /** Called to deliver parsed data to the caller. */
    public void onResponse(Request request, T response);
}
