/*
 * Maps a numeric module type to the fragment class that shows it. The lookup scans the constants
 * in declaration order and returns an ItemInfo for the first match, or null for an unknown type.
 */
package jd.cdyjy.mommywant.http.entity;

import jd.cdyjy.mommywant.ui.adapter.base.ItemInfo;
import jd.cdyjy.mommywant.ui.discover.DiscoverFeatrureCombineFragment;
import jd.cdyjy.mommywant.ui.fragment.base.BaseWebViewFragment;

public enum EntityDiscoverPageEnum {
    /**
     * Constructor arguments run in the order type, layoutId, fragment name; NATIVE and PAGE share
     * one fragment, and every layoutId is 0.
     */
    NATIVE(1, 0, DiscoverFeatrureCombineFragment.class.getName()),
    H5(2, 0, BaseWebViewFragment.class.getName()), // H5
    PAGE(7, 0, DiscoverFeatrureCombineFragment.class.getName());


    private int layoutId;

    private int mType = 0;

    private String mFragmentName;

    EntityDiscoverPageEnum(int type, int layoutId,String fragmentName) {
        this.layoutId = layoutId;
        this.mType = type;
        this.mFragmentName = fragmentName;
    }

    /**
     * 通过模块类型，获取该栏目的展示信息
     *
     * @param type 模块类型
     * @return 展示信息，类型不存在时为 null
     */
    public static ItemInfo getViewPagerPageTabByModuleType(int type) {
        for (EntityDiscoverPageEnum item : EntityDiscoverPageEnum.values()) {
            if (item.mType == type) {
                // For example type 7 matches PAGE and gives an ItemInfo with type 0 and a title
                // holding the fragment class name rather than display text.
                ItemInfo info = new ItemInfo();
                info.type = item.layoutId;
                info.title = item.mFragmentName;
                return info;
            }
        }
        return null;
    }
}
