// Stand-in for a class of the JD network library (com.jd.framework.network) that the tree lacks:
// written from its callers, it hands the work on to volley and okhttp.
package com.jd.framework.network.error;

/**
 * https 连接失败时的错误，调用方可以回退到 http。
 */
public class JDHttpsError extends JDError {

    private static final long serialVersionUID = 1L;

    public JDHttpsError(Throwable cause) {
        super(cause);
    }
}
