// Stand-in for JD's volley fork (com.jd.volley, not served): log switch, handed on to com.android.volley.VolleyLog.
package com.jd.volley;

public class VolleyLog {

    public static boolean DEBUG = com.android.volley.VolleyLog.DEBUG;
}
