/*
 * Paged article list. parseVho turns each wrapper into its article view holder and stores the
 * holders in order. buildPageInfo derives page numbers from a start offset, a fixed page size of
 * 10 and totalItem, and treats a short page that arrives before the computed last page as the last
 * page.
 */
package jd.cdyjy.mommywant.http.entity.home;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import jd.cdyjy.mommywant.http.entity.EntityBasePage;
import jd.cdyjy.mommywant.http.entity.EntityPageInfo;
import jd.cdyjy.mommywant.ui.adapter.holder.vho.VHOHomeArticle;
import jd.cdyjy.mommywant.util.IndexedAction;
import jd.cdyjy.mommywant.util.ListUtils;

public class EntityHomeArticleList extends EntityBasePage<VHOHomeArticle> {

    @SerializedName("totalItem")
    public int totalItem;
    @SerializedName("data")
    public List<EntityHomeArticleWrapper> wrappers;

    @Override
    public void parseVho() {
        super.parseVho();
        if (ListUtils.isNotEmpty(this.wrappers)) {
            final List vhos = new ArrayList<>();
            ListUtils.forEachIndexed(this.wrappers, new IndexedAction<EntityHomeArticleWrapper>() {
                @Override
                public void accept(EntityHomeArticleWrapper target, int index) {
                    ListUtils.addItem(vhos, target.parseVho());
                }
            });
            this.mVho = vhos;
        }
    }

    public void buildPageInfo(int pageStart) {
        EntityPageInfo pageInfo = new EntityPageInfo();
        final int DEFAULT_PAGE_NUM = 10;
        pageInfo.pagesize = DEFAULT_PAGE_NUM;
        // Converts the offset to a 1-based page: pageStart 20 gives page 3, and 15 gives page 2.
        pageInfo.pagenow = (pageStart / DEFAULT_PAGE_NUM) + 1;
        pageInfo.totalcount = totalItem;
        // Ceiling of totalItem / 10: 25 gives 3 and 30 gives 3, while 0 gives 1 because -1 / 10
        // truncates to 0.
        pageInfo.totalpage = (totalItem - 1) / DEFAULT_PAGE_NUM + 1;
        // 当前页的记录数少于一页时，视为已到最后一页，并修正总数
        if (pageInfo.pagenow < pageInfo.totalpage && ListUtils.isNotEmpty(wrappers)) {
            int count = wrappers.size();
            if (count < DEFAULT_PAGE_NUM) {
                pageInfo.totalpage = pageInfo.pagenow;
                // This rewrites the totalItem field as well. For example, totalItem 45, pageStart
                // 10 and 7 items give page 2 of 2 and a total of 17.
                totalItem = count + pageStart;
                pageInfo.totalcount = totalItem;
            }
        }
        this.pageInfo = pageInfo;
    }
}
