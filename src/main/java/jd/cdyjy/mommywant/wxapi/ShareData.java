/*
 * A serializable holder, so it can be put into an Intent or Bundle. Each boolean marks one share
 * channel, next to the shared text, link and logo.
 */
package jd.cdyjy.mommywant.wxapi;

import java.io.Serializable;

/**
 * 发布后要分享的内容及选中的分享渠道。
 */
public class ShareData implements Serializable {
    public int shareId;
    public String title;
    public String description;
    public String url;
    public String logo;
    public boolean shareWeixin;
    public boolean shareWeixinFriends;
    public boolean shareQq;
    public boolean shareQqZone;
    public boolean shareSina;
}
