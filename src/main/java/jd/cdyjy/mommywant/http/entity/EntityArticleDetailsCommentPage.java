/*
 * Paged comment list for an article. Gson fills the data envelope with paging counters and the
 * result list, and parseVho then moves that list into mVho and builds pageInfo from currentPage
 * and totalPage when the response gave none.
 */
package jd.cdyjy.mommywant.http.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 文章详情 - 评论列表
 * 
 */

public class EntityArticleDetailsCommentPage extends EntityBasePage<EntityArticleDetailsCommentItem>
        implements Serializable {

    @SerializedName("data")
    public Data data;

    public static class Data implements Serializable {

        @SerializedName("currentPage")
        public int currentPage;

        public int prePage;

        public int nextPage;

        @SerializedName("totalPage")
        public int totalPage;

        public int pageSize;

        public int totalRow;

        public int offset;

        public boolean lastPage;

        public ArrayList<EntityArticleDetailsCommentItem> result;

    }

    /**
     * Runs the base parse first, then overrides mVho; with data null, both mVho and pageInfo keep
     * whatever the base step left.
     */
    @Override
    public void parseVho() {

        super.parseVho();

        if (data != null) {
            mVho = data.result;
            // A pageInfo supplied by the server wins; for example currentPage 2 and totalPage 5
            // yield a pageInfo whose hasMore is true.
            if (pageInfo == null) {
               EntityPageInfo info = new EntityPageInfo();
                info.pagenow = data.currentPage;
                info.totalpage = data.totalPage;
                pageInfo = info;
            }

        }

    }

}
