/*
 * Static helpers shared by the discover and home screens. parseVirtualNav reads the json of a
 * virtual jump link into a nav entity, buildSkuJumpUrl writes such a link, and createNavTab reuses
 * parseVirtualNav to pick the page shown by a discover tab. The reporting getters dig ids and
 * titles out of module entities, falling back to their nav target. The product detail builders
 * turn promotion maps and coupon lists into view-holder objects and, as a side effect, show or
 * hide the summary icons they are handed.
 */
package jd.cdyjy.mommywant.util;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.http.entity.EntityBase;
import jd.cdyjy.mommywant.http.entity.discover.EntityDiscoverModuleExtraBase;
import jd.cdyjy.mommywant.http.entity.discover.EntityDiscoverModuleExtraBaseGoods;
import jd.cdyjy.mommywant.http.entity.discover.EntityDiscoverModuleExtraBrand;
import jd.cdyjy.mommywant.http.entity.discover.EntityDiscoverModuleExtraEvaluation;
import jd.cdyjy.mommywant.http.entity.discover.EntityDiscoverModuleExtraNav;
import jd.cdyjy.mommywant.http.entity.discover.EntityDiscoverModuleExtraTickets;
import jd.cdyjy.mommywant.http.entity.discover.EntityDiscoverModuleExtraTicketsDetail;
import jd.cdyjy.mommywant.http.entity.home.EntityHomeArticleWrapper;
import jd.cdyjy.mommywant.http.entity.home.EntityHomeTagCatagoryItem;
import jd.cdyjy.mommywant.http.entity.nav.EntityNavArticle;
import jd.cdyjy.mommywant.http.entity.nav.EntityNavBase;
import jd.cdyjy.mommywant.http.entity.nav.EntityNavEnum;
import jd.cdyjy.mommywant.http.entity.nav.EntityNavPage;
import jd.cdyjy.mommywant.http.entity.nav.EntityNavSku;
import jd.cdyjy.mommywant.http.entity.product_detail.EntityProductDetailBaseInfo;
import jd.cdyjy.mommywant.ui.adapter.base.ItemInfo;
import jd.cdyjy.mommywant.ui.adapter.base.ViewPagerPageTab;
import jd.cdyjy.mommywant.ui.adapter.holder.vho.IBaseVHO;
import jd.cdyjy.mommywant.ui.adapter.holder.vho.VHODiscoverNav;
import jd.cdyjy.mommywant.ui.adapter.holder.vho.VHOPLine;
import jd.cdyjy.mommywant.ui.adapter.holder.vho.VHOTicket;
import jd.cdyjy.mommywant.ui.discover.DiscoverFeatrureCombineFragment;
import jd.cdyjy.mommywant.ui.home.HomePageFragment;

/**
 * 发现/首页实体的辅助方法：虚拟跳转协议、上报用的取值、Tab 与商品详情促销行的构建。
 */
public class DiscoverEntityUtils {

    /**
     * 虚拟跳转协议: openApp.jdbb://virtual?params={json}，json 由 EntityNavEnum 解析。
     */
    public static final String VIRTUAL_NAV_PREFIX = "openApp.jdbb://virtual?params=";

    /**
     * Parses the json after "params=" of a virtual link (the scheme is matched case-insensitively).
     * Returns null for anything else.
     */
    public static EntityNavBase parseVirtualNav(String uri) {
        if (TextUtils.isEmpty(uri) || !uri.toLowerCase().startsWith("openapp.jdbb")) {
            return null;
        }
        // The first "params=" is used, and everything after it goes to EntityNavEnum as it stands,
        // without URL decoding.
        int index = uri.indexOf("params=");
        if (index < 0) {
            return null;
        }
        return EntityNavEnum.navWithContent(uri.substring(index + "params=".length()));
    }

    /**
     * Produces a link that parseVirtualNav reads back as a jump to the sku. The sku is inserted
     * into the json as-is, so it must contain no quote characters for the json to stay valid.
     */
    public static String buildSkuJumpUrl(String sku) {
        return VIRTUAL_NAV_PREFIX + "{\"sourceValue\" : \"sku_-1_1\",\"skuId\" : \"" + sku + "\",\"category\" : \"jump\"}";
    }

    /**
     * A null response counts as a failure, so callers need no separate null check.
     */
    public static boolean isSuccess(EntityBase response) {
        return response != null && response.success;
    }

    // <editor-fold> 上报取值, 取不到时为 ""
    public static String getBrandTitle(EntityDiscoverModuleExtraBase target) {
        if (target instanceof EntityDiscoverModuleExtraBrand) {
            return TextHelper.textOrEmpty(((EntityDiscoverModuleExtraBrand) target).title);
        }
        return "";
    }

    public static String getSkuId(EntityDiscoverModuleExtraBase target) {
        // The goods entity's own skuId wins; the nav target is consulted only for other module
        // types.
        if (target instanceof EntityDiscoverModuleExtraBaseGoods) {
            return TextHelper.textOrEmpty(((EntityDiscoverModuleExtraBaseGoods) target).skuId);
        }
        if (target != null && target.mNavTarget instanceof EntityNavSku) {
            return TextHelper.textOrEmpty(((EntityNavSku) target.mNavTarget).skuId);
        }
        return "";
    }

    public static String getCouponKey(EntityDiscoverModuleExtraBase target) {
        if (target instanceof EntityDiscoverModuleExtraTickets) {
            EntityDiscoverModuleExtraTicketsDetail info = ((EntityDiscoverModuleExtraTickets) target).couponInfo;
            return info == null ? "" : TextHelper.textOrEmpty(info.key);
        }
        return "";
    }

    public static String getArticleId(EntityDiscoverModuleExtraBase target) {
        // Checks run in order: an evaluation's numeric articleId, then a wrapper's articleRelease,
        // then an article nav target. A wrapper without articleRelease falls through to its nav
        // target.
        if (target instanceof EntityDiscoverModuleExtraEvaluation) {
            return String.valueOf(((EntityDiscoverModuleExtraEvaluation) target).articleId);
        }
        if (target instanceof EntityHomeArticleWrapper && ((EntityHomeArticleWrapper) target).articleRelease != null) {
            return String.valueOf(((EntityHomeArticleWrapper) target).articleRelease.articleId);
        }
        if (target != null && target.mNavTarget instanceof EntityNavArticle) {
            return TextHelper.textOrEmpty(((EntityNavArticle) target.mNavTarget).articleId);
        }
        return "";
    }
    // </editor-fold>

    /**
     * A tab that shows fragment (with its layout) under title, with an empty bundle.
     */
    private static ViewPagerPageTab newTab(Class<?> fragment, int layout, String title) {
        // ItemInfo fields carry the tab setup: title holds the fragment class name, type holds the
        // layout resource and desc holds the visible title.
        ItemInfo itemInfo = new ItemInfo();
        itemInfo.title = fragment.getName();
        itemInfo.type = layout;
        itemInfo.desc = title;
        ViewPagerPageTab tab = new ViewPagerPageTab(itemInfo);
        tab.mTitle = title;
        // A fresh bundle per tab lets the tab builders add their fragment arguments without
        // sharing state between tabs.
        tab.mBundle = new Bundle();
        return tab;
    }

    /**
     * 发现页 Tab: one DiscoverFeatrureCombineFragment per nav entry. It shows the page its
     * clickUrl points to, or page linkId when the link is not a page jump.
     */
    public static ViewPagerPageTab createNavTab(EntityDiscoverModuleExtraNav nav) {
        ViewPagerPageTab tab = newTab(DiscoverFeatrureCombineFragment.class, R.layout.fragment_recyclerview, nav.title);
        tab.mModuleExtra = nav;
        // A null or non-virtual clickUrl gives null here, which is not an EntityNavPage, so the
        // bundle falls back to linkId.
        EntityNavBase target = parseVirtualNav(nav.clickUrl);
        tab.mBundle.putString("detail", target instanceof EntityNavPage ? ((EntityNavPage) target).pageId : nav.linkId);
        return tab;
    }

    /**
     * 首页 Tab: one HomePageFragment per tag; its colours come from the tag when they parse.
     */
    public static ViewPagerPageTab createHomeTagTab(EntityHomeTagCatagoryItem item) {
        ViewPagerPageTab tab = newTab(HomePageFragment.class, R.layout.fragment_home_page, item.tagName);
        tab.mBundle.putString("id", item.tagId);
        tab.mBundle.putString("title", item.tagName);
        // Both colours are optional; a missing or unparsable value leaves its key out of the
        // bundle.
        putColor(tab.mBundle, "color", item.bgColor);
        putColor(tab.mBundle, "colorMask", item.selectColor);
        return tab;
    }

    private static void putColor(Bundle bundle, String key, String color) {
        if (TextUtils.isEmpty(color)) {
            return;
        }
        try {
            // A missing "#" is added, so "ff6600" and "#ff6600" both store the same colour int.
            // Color.parseColor throws IllegalArgumentException for unknown formats, which is
            // caught below.
            bundle.putInt(key, Color.parseColor(color.startsWith("#") ? color : "#" + color));
        } catch (IllegalArgumentException e) {
            // 颜色格式不对时使用默认颜色
        }
    }

    // <editor-fold> 商品详情 促销
    /** 促销类型: pis 中每个条目的 key 是类型, value 是文案 */
    public static final String PROMO_QUOTA = "quota";       // 限购
    public static final String PROMO_PREMIUMS = "premiums"; // 赠品
    public static final String PROMO_FULL_CUT = "fullCut";  // 满减

    /**
     * One row per promotion text (view type 1); gifts are gathered into one row of items (view
     * type 2). The matching summary icons are shown, the others hidden.
     */
    public static ArrayList<IBaseVHO> buildPromoVhos(List<EntityProductDetailBaseInfo.PromosObj> promos, View promotionsLayout,
                                                     ImageView quotaIcon, ImageView premiumsIcon, ImageView fullCutIcon) {
        // The flags and the gift list collect state across every promo, so the icons reflect the
        // whole list and not only the last entry.
        ArrayList<IBaseVHO> items = new ArrayList<>();
        boolean hasQuota = false;
        boolean hasFullCut = false;
        List<IBaseVHO> gifts = new ArrayList<>();
        if (promos != null) {
            for (EntityProductDetailBaseInfo.PromosObj promo : promos) {
                if (promo == null || promo.pis == null) {
                    continue;
                }
                for (Map<String, String> pi : promo.pis) {
                    if (pi == null) {
                        continue;
                    }
                    // Every map entry counts as one promotion, with the key as its type and the
                    // value as its text; entries with empty text are dropped entirely.
                    for (Map.Entry<String, String> entry : pi.entrySet()) {
                        if (TextUtils.isEmpty(entry.getValue())) {
                            continue;
                        }
                        // Gifts get no row of their own here. They are gathered and emitted as a
                        // single row after the loops.
                        if (PROMO_PREMIUMS.equals(entry.getKey())) {
                            IBaseVHO gift = new IBaseVHO();
                            gift.mTitle = entry.getValue();
                            gifts.add(gift);
                            continue;
                        }
                        VHOPLine line = new VHOPLine(true);
                        line.viewType = 1;
                        line.mTitle = entry.getValue();
                        if (PROMO_QUOTA.equals(entry.getKey())) {
                            hasQuota = true;
                            line.opTitle = "限购";
                        } else if (PROMO_FULL_CUT.equals(entry.getKey())) {
                            hasFullCut = true;
                            line.opTitle = "满减";
                        } else {
                            // An unknown type shows its raw key as the label, and no summary icon
                            // is set for it.
                            line.opTitle = entry.getKey();
                        }
                        items.add(line);
                    }
                }
            }
        }
        // The gift row is appended after all text rows, so it is always last. Example: pis
        // [{quota:"限购2件"},{premiums:"奶瓶"},{premiums:"围兜"}] gives a quota row plus one gift row
        // with 2 items; the quota and premiums icons are shown and the full-cut icon is hidden.
        if (!gifts.isEmpty()) {
            VHOPLine line = new VHOPLine(true);
            line.viewType = 2;
            line.opTitle = "赠品";
            line.mNavList = gifts;
            items.add(line);
        }
        // Icons are hidden as well as shown, so a reused layout drops icons left over from an
        // earlier product.
        setShown(quotaIcon, hasQuota);
        setShown(fullCutIcon, hasFullCut);
        setShown(premiumsIcon, !gifts.isEmpty());
        return items;
    }

    /**
     * One row (view type 4) holding a ticket per coupon: received ones first, marked picked.
     * Empty when there is no coupon; the coupon icon follows.
     */
    public static List<IBaseVHO> buildCouponSection(List<EntityProductDetailBaseInfo.ReveivedCoupons> received,
                                                    List<EntityProductDetailBaseInfo.ReveivedCoupons> coupons, ImageView couponsIcon) {
        List<IBaseVHO> tickets = new ArrayList<>();
        // Received coupons are added before the offered ones, so they come first in the row.
        addTickets(tickets, received, true);
        addTickets(tickets, coupons, false);
        List<IBaseVHO> items = new ArrayList<>();
        // When neither list yields a ticket, the returned list is empty and the coupon icon is
        // hidden.
        if (!tickets.isEmpty()) {
            VHODiscoverNav nav = new VHODiscoverNav();
            nav.viewType = 4;
            nav.mNavList = tickets;
            items.add(nav);
        }
        setShown(couponsIcon, !tickets.isEmpty());
        return items;
    }

    private static void addTickets(List<IBaseVHO> out, List<EntityProductDetailBaseInfo.ReveivedCoupons> coupons, boolean received) {
        if (coupons == null) {
            return;
        }
        for (EntityProductDetailBaseInfo.ReveivedCoupons coupon : coupons) {
            if (coupon == null) {
                continue;
            }
            EntityDiscoverModuleExtraTicketsDetail info = new EntityDiscoverModuleExtraTicketsDetail();
            // The text amounts become doubles; empty or non-numeric text becomes 0.
            info.discount = parseDouble(coupon.discount);
            info.quota = parseDouble(coupon.quota);
            info.key = coupon.encryptedKey;
            info.roleId = coupon.roleId;
            // receiveStatus 1 marks an already received coupon and 0 one that is still offered;
            // isPick mirrors the same flag.
            info.receiveStatus = received ? 1 : 0;
            info.isPick = received;
            EntityDiscoverModuleExtraTickets target = new EntityDiscoverModuleExtraTickets();
            target.couponInfo = info;
            target.clickUrl = coupon.toUrl;

            VHOTicket ticket = new VHOTicket();
            // The int cast truncates, so a discount of "5.9" is formatted as 5 and a quota of
            // "99.5" as 99.
            ticket.mTitle = TextFormatUtil.formatPrice((int) info.discount);
            ticket.mDesc = TextFormatUtil.formatCouponThreshold((int) info.quota);
            ticket.mTicketKey = info.key;
            ticket.isPicked = received;
            ticket.mTarget = target;
            out.add(ticket);
        }
    }

    private static double parseDouble(String value) {
        try {
            // Surrounding spaces are trimmed before parsing; null, empty and unparsable text all
            // yield 0.
            return TextUtils.isEmpty(value) ? 0 : Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static void setShown(View view, boolean shown) {
        if (view != null) {
            // GONE rather than INVISIBLE, so a hidden icon takes no space; a null view is ignored.
            view.setVisibility(shown ? View.VISIBLE : View.GONE);
        }
    }
    // </editor-fold>
}
