/*
 * Works out a page title off the calling thread and hands it to the JavaScript bridge object.
 * Pages on three fixed hosts get one fixed title; any other page takes the text of its first title
 * tag. That text is then converted to half-width and has its brackets normalized.
 */
package com.jd.kepler.nativelib.auth.sdk;

import com.jd.kepler.nativelib.auth.sdk.util.StringUtil;

/**
 * 异步处理title
 */
class TitleTask implements Runnable {
    final JdView.InJavaScriptLocalObj jsObject;
    final String url;
    final String html;


    TitleTask(JdView.InJavaScriptLocalObj jsObject, String url, String html) {
        this.jsObject = jsObject;
        this.url = url;
        this.html = html;
    }

    @Override
    public void run() {
        try {
            if (url.startsWith("http://re.m.jd.com") || url.startsWith("http://ccc.x.jd.com") || url.startsWith("http://c-nfa.jd.com")) {
                jsObject.getTitleName("京东热卖");
            } else if (html != null && html.indexOf("<title>") >= 0) {
                // 7 is the length of "<title>"; for "<title>Abc</title>" this leaves "Abc</title>"
                // and the next line cuts at the first "<", giving "Abc".
                String title = html.substring(html.indexOf("<title>") + 7);
                String titleName = title.substring(0, title.indexOf("<"));
                titleName = StringUtil.toHalfWidth(titleName);
                titleName = StringUtil.normalizeBrackets(titleName);
                jsObject.getTitleName(titleName);
            }
        } catch (Exception ex) {
            StringUtil.logThrowable(ex.fillInStackTrace());
        }
    }
}
