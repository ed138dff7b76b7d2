// Stand-in for a class of the JD network library (com.jd.framework.network) that the tree lacks:
// written from its callers, it hands the work on to volley and okhttp.
package com.jd.framework.network.error;

/**
 * 网络请求的错误。
 */
public class JDError extends Exception {

    private static final long serialVersionUID = 1L;

    public JDError(String message) {
        super(message);
    }

    public JDError(Throwable cause) {
        super(cause);
    }
}
