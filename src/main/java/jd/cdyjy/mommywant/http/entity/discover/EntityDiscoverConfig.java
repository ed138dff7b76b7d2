/*
 * Maps the discover configuration reply and, in parseVho, turns each entry of the page's datas
 * list into a ViewPagerPageTab built by DiscoverEntityUtils.createNavTab. The resulting tab list
 * is stored as mVho. When page is null or its list is empty, parseVho leaves mVho as the
 * superclass left it.
 */
package jd.cdyjy.mommywant.http.entity.discover;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import jd.cdyjy.mommywant.http.entity.EntityBase;
import jd.cdyjy.mommywant.ui.adapter.base.ViewPagerPageTab;
import jd.cdyjy.mommywant.util.DiscoverEntityUtils;
import jd.cdyjy.mommywant.util.IndexedAction;
import jd.cdyjy.mommywant.util.ListUtils;

public class EntityDiscoverConfig extends EntityBase<ViewPagerPageTab>{

    @SerializedName("data")
    public EntityDiscoverPage page;

    @Override
    public void parseVho() {
        super.parseVho();
        if(page!=null){
            List datas=page.datas;
             if(ListUtils.isNotEmpty(datas)){
                 final List tabs=new ArrayList<ViewPagerPageTab>();
                 // Each entry is handled as an EntityDiscoverModuleExtraNav, and the tab built
                 // from it is appended to the shared tabs list.
                 ListUtils.forEachIndexed(datas, new IndexedAction<EntityDiscoverModuleExtraNav>() {
                     @Override
                     public void accept(EntityDiscoverModuleExtraNav entityDiscoverModuleExtraNav, int i) {
                         ViewPagerPageTab tab= DiscoverEntityUtils.createNavTab(entityDiscoverModuleExtraNav);
                         ListUtils.addItem(tabs,tab);
                     }
                 });

                 // Assigned after the loop, so mVho receives every tab the loop added.
                 mVho=tabs;
             }
        }
    }
}
