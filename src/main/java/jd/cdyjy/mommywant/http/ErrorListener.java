package jd.cdyjy.mommywant.http;

/**
 * 
 * @Description: 错误回调
 * 
 * <T> 错误数据类型
 */
public interface ErrorListener<T> {
    /**
     * Called when error response received.
     */
    void onError(T error);
}
