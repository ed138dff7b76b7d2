/*
 * Tag configuration response whose data holds tag groups. parseVho picks three of them by group
 * type: tagArticleAgesList (1), tagArticleTypeList (2) and tagArticleCatagoryList (3), and numbers
 * each item by its position. The first two lists always start with an added 全部 item that has a
 * null tagId, while the third list is taken as is and may be null. getTagsByType serves the lists
 * by other codes, getTabs turns the third list into pager tabs, and isValide checks the result, so
 * parseVho must run first.
 */
package jd.cdyjy.mommywant.http.entity.home;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jd.cdyjy.mommywant.http.entity.EntityBase;
import jd.cdyjy.mommywant.ui.adapter.base.ViewPagerPageTab;
import jd.cdyjy.mommywant.util.DiscoverEntityUtils;
import jd.cdyjy.mommywant.util.IndexedAction;
import jd.cdyjy.mommywant.util.ListUtils;

public class EntityHomeTag extends EntityBase<EntityHomeTagCatagory> implements Serializable {

    @SerializedName("data")
    public ArrayList<EntityHomeTagCatagory> data;

    public transient List<EntityHomeTagCatagoryItem> tagArticleAgesList;
    public transient List<EntityHomeTagCatagoryItem> tagArticleTypeList;
    public transient List<EntityHomeTagCatagoryItem> tagArticleCatagoryList;

    @Override
    public void parseVho() {
        super.parseVho();
        // The raw groups double as the holders.
        mVho = data;
        tagArticleAgesList = getTagListByType(1);

        if (tagArticleAgesList == null) {
            tagArticleAgesList = new ArrayList<>();
        }
        // This list is the same object held inside data, so the item is inserted there too, and
        // each further call adds another one.
        tagArticleAgesList.add(0, getFakeItem());
        applyTagWithIndex(tagArticleAgesList);

        tagArticleTypeList = getTagListByType(2);
        if (tagArticleTypeList == null) {
            tagArticleTypeList = new ArrayList<>();
        }
        tagArticleTypeList.add(0, getFakeItem());
        applyTagWithIndex(tagArticleTypeList);

        tagArticleCatagoryList = getTagListByType(3);
        applyTagWithIndex(tagArticleCatagoryList);

    }


    @Override
    public boolean isValide() {
        // After parseVho, the ages and type lists hold at least the 全部 item, so the result depends
        // on success and on the type-3 group having tags.
        return success
                && ListUtils.isNotEmpty(tagArticleCatagoryList)
                && ListUtils.isNotEmpty(tagArticleTypeList)
                && ListUtils.isNotEmpty(tagArticleAgesList);
    }

    private void applyTagWithIndex(final List<EntityHomeTagCatagoryItem> list) {
        ListUtils.forEachIndexed(list, new IndexedAction<EntityHomeTagCatagoryItem>() {
            @Override
            public void accept(EntityHomeTagCatagoryItem target, int index) {
                target.mIndex = index;
            }
        });
    }

    private EntityHomeTagCatagoryItem getFakeItem() {
        EntityHomeTagCatagoryItem item = new EntityHomeTagCatagoryItem();
        item.tagName = "全部";
        item.tagId = null;
        return item;
    }


    public List<EntityHomeTagCatagoryItem> getTagsByType(int tagType) {
        List<EntityHomeTagCatagoryItem> temp = null;
        // The codes here are 5, 7 and 9, not the group types 1, 2 and 3; any other code gives
        // null.
        switch (tagType) {
            case 5:
                temp = tagArticleCatagoryList;
                break;
            case 7:
                temp = tagArticleAgesList;
                break;
            case 9:
                temp = tagArticleTypeList;
                break;
        }
        return temp;
    }


    public boolean checkInValide() {
        return ListUtils.isEmpty(data);
    }

    private List<EntityHomeTagCatagoryItem> getTagListByType(int tagType) {
        if (checkInValide()) {
            return null;
        }
        // The first group with a matching tagSetType wins, and its list may itself be null.
        for (int i = 0; i < data.size(); i++) {
            EntityHomeTagCatagory item = data.get(i);
            if (item.tagSetType == tagType) {
                return item.entityTagList;
            }
        }
        return null;
    }

    public List<ViewPagerPageTab> getTabs() {
        final List<ViewPagerPageTab> tabs = new ArrayList<>();
        // This never returns null; without category tags the list is empty.
        if (ListUtils.isNotEmpty(tagArticleCatagoryList)) {
            ListUtils.forEachIndexed(tagArticleCatagoryList, new IndexedAction<EntityHomeTagCatagoryItem>() {
                @Override
                public void accept(EntityHomeTagCatagoryItem target, int index) {
                    ListUtils.addItem(tabs, DiscoverEntityUtils.createHomeTagTab(target));
                }
            });
        }
        return tabs;
    }
}
