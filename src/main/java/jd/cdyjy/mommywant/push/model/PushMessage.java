/*
 * Holds a push message's title, content and navigation target, built by fromBundle from a JPush
 * broadcast bundle. The target is transient, so Gson leaves it out when the message is serialized.
 */
package jd.cdyjy.mommywant.push.model;

import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.annotations.SerializedName;

import jd.cdyjy.mommywant.http.entity.nav.EntityNavBase;
import jd.cdyjy.mommywant.http.entity.nav.EntityNavEnum;

public class PushMessage {

    @SerializedName("msg_title")
    public String title;

    @SerializedName("msg_content")
    public String content;

    public transient EntityNavBase navTarget;

    public static PushMessage fromBundle(Bundle bundle) {
        PushMessage pushMessage = null;
        try {
            if (bundle != null) {
                pushMessage = new PushMessage();
                pushMessage.title = bundle.getString(JPushInterface.EXTRA_TITLE);
                pushMessage.content = bundle.getString(JPushInterface.EXTRA_MESSAGE);
                pushMessage.navTarget = EntityNavEnum.navWithContent(bundle.getString(JPushInterface.EXTRA_EXTRA));
            }
        } catch (Exception e) {
            pushMessage = null;
            e.printStackTrace();
        }
        return pushMessage;
    }
}
