/*
 * A home-page article item whose author, time and counts are kept as strings. Its collected flag
 * defaults to false.
 */
package jd.cdyjy.mommywant.ui.adapter.holder.vho;

public class VHOHomeArticle extends IBaseVHO
{
    public boolean collected = false;       //是否已经被收藏
    public String articleId;
    public String author;
    public String browseNum;    //浏览数
    public String commentNum;   //评论数
    public String praiseNum;    //喜欢数
    public String timeString;

    public VHOHomeArticle()
    {
        super();
    }

}
