package jd.cdyjy.mommywant.http.entity;

import java.util.ArrayList;

import jd.cdyjy.mommywant.ui.adapter.holder.vho.IBaseVHO;

/**
 * 评论
 *
 */

public class EntityArticleDetailsCommentItem extends IBaseVHO {

    /**
     * 评论ID
     */
    public String id;

    /**
     * 文章ID
     */
    public String articleId;

    /**
     * 头像
     */
    public String icon;

    /**
     * 用户名
     */
    public String nickName;

    /**
     * 是否赞过
     */
    public boolean praised;

    /**
     * 赞数
     */
    public int praiseNum;

    /**
     * 评论内容
     */
    public String content;

    /**
     * 楼层数
     */
    public String floor;

    /**
     * 评论图片（如果存在）
     */
    public ArrayList<String> imageList;

    /**
     * 父评论（如果存在）
     */
    public EntityArticleDetailsCommentItem parent;

    /**
     * 评论时间
     */
    public long createTime;

    /**
     * 发布用户PIN码
     */
    public String pin;

}
