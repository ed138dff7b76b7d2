/*
 * Builds and starts Android intents for the app's screens: home tabs, the launcher, login, article
 * and product details, comment input, search, web pages, fragment containers and external links.
 * Nearly every method creates an explicit Intent, passes it through applyNewTaskFlag, adds extras
 * under string keys and calls startActivity on the same context. Several screens share one
 * container activity and are told apart by the "fragmentType" extra (10001 to 10004, or a
 * caller-supplied value). The boolean results report whether a start was attempted, and many
 * methods return true unconditionally.
 */
package jd.cdyjy.mommywant.ui;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.application.ApplicationImpl;
import jd.cdyjy.mommywant.http.entity.EntitySearchResultItem;
import jd.cdyjy.mommywant.http.entity.discover.EntityDiscoverModuleExtraBase;
import jd.cdyjy.mommywant.http.entity.discover.EntityDiscoverModuleExtraBaseGoods;
import jd.cdyjy.mommywant.http.entity.discover.EntityDiscoverModuleExtraEvaluation;
import jd.cdyjy.mommywant.http.entity.discover.EntityDiscoverModuleExtraTickets;
import jd.cdyjy.mommywant.http.entity.discover.EntityDiscoverModuleExtraTicketsDetail;
import jd.cdyjy.mommywant.http.entity.nav.EntityNavBase;
import jd.cdyjy.mommywant.ui.adapter.holder.vho.IBaseVHO;
import jd.cdyjy.mommywant.ui.adapter.holder.vho.VHOTicket;
import jd.cdyjy.mommywant.ui.base.BaseSingleFragmentActivity;
import jd.cdyjy.mommywant.ui.base.BaseSingleFragmentTransparentActivity;
import jd.cdyjy.mommywant.ui.base.CommonExteralActivity;
import jd.cdyjy.mommywant.ui.coupon.CouponVerifyManager;
import jd.cdyjy.mommywant.ui.home.HomeTabActivity;
import jd.cdyjy.mommywant.ui.search.QualitySearchMainActivity;
import jd.cdyjy.mommywant.ui.view.ProductDetailActivity;
import jd.cdyjy.mommywant.util.TextFormatUtil;

public class ActivityNavigator {
    /**
     * An Application context has no task of its own, so Android requires FLAG_ACTIVITY_NEW_TASK to
     * start an activity from it; an Activity context is left alone so the new screen joins the
     * caller's task. The result tells whether the flag was added, and the callers here ignore it.
     */
    private static boolean applyNewTaskFlag(Context context, Intent intent) {
        boolean applied = false;
        if (context instanceof Application) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            applied = true;
        }
        return applied;
    }

    /**
     * Sends a MAIN intent with the HOME category, which the system resolves to the home screen;
     * any exception from startActivity is printed and turned into a false result instead of
     * propagating.
     */
    public static boolean goToDesktop(Context context) {
        boolean succeed = false;
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            // setFlags replaces any earlier flags, and NEW_TASK is set for every context type here
            // because the home screen runs outside this app's task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            context.startActivity(intent);
            succeed = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return succeed;
    }

    /**
     * CLEAR_TOP finishes the activities above an existing HomeTabActivity in the task and reuses
     * it instead of stacking a second copy.
     */
    public static boolean openHomeTab(Context context) {
        Intent intent = new Intent(context, HomeTabActivity.class);
        applyNewTaskFlag(context, intent);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        context.startActivity(intent);
        return true;
    }

    /**
     * Same flags as openHomeTab, plus an "index" extra that the home activity reads to pick a tab;
     * the value is not range-checked here.
     */
    public static boolean openHomeTabAt(Context context, int index) {
        Intent intent = new Intent(context, HomeTabActivity.class);
        applyNewTaskFlag(context, intent);
        intent.putExtra("index", index);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        context.startActivity(intent);
        return true;
    }

    public static boolean openLauncher(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Targets FlashActivity explicitly while keeping the MAIN action and LAUNCHER category, so
        // the intent matches the one the launcher icon sends.
        intent.setComponent(new ComponentName(context, FlashActivity.class));
        applyNewTaskFlag(context, intent);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        context.startActivity(intent);
        return true;
    }

    public static boolean openPreSetState(Context context) {
        Intent intent = new Intent(context, PreSetStateActivity.class);
        applyNewTaskFlag(context, intent);
        context.startActivity(intent);
        return true;
    }

    public static boolean openTopicComment(final Context context, String comment_id,
                                           boolean isPraised, int praise, int commentId, boolean is_web) {
        Intent intent = new Intent(context, BaseSingleFragmentActivity.class);
        applyNewTaskFlag(context, intent);
        // Two ids travel separately: the string comment_id goes under "id" and the int commentId
        // under "COMMEND_ID"; the title is passed as a string resource id, not as text.
        intent.putExtra("t_title", R.string.topic_detail_comment_comment);
        intent.putExtra("fragmentType", 10001);
        intent.putExtra("id", comment_id);
        intent.putExtra("isPraised", isPraised);
        intent.putExtra("praise", praise);
        intent.putExtra("is_web", is_web);
        intent.putExtra("COMMEND_ID", commentId);
        context.startActivity(intent);
        return true;
    }

    /**
     * 打开文章评论
     *
     * @param articleId 文章ID
     * @param replyTo   回复的评论ID,非裸评论则传空
     * @param replyName 回复对象名称,用作输入提示
     */
    public static boolean openArticleComment(final Context context, String articleId, String replyTo, String replyName) {
        Intent intent = new Intent(context, jd.cdyjy.mommywant.ui.ArticleSendCommentActivity.class);
        applyNewTaskFlag(context, intent);
        intent.putExtra("ARTICLE_ID", articleId);
        // A null or empty replyTo leaves COMMEND_ID absent, which is what separates a top-level
        // comment from a reply.
        if (!TextUtils.isEmpty(replyTo)) {
            intent.putExtra("COMMEND_ID", replyTo);
        }
        if (!TextUtils.isEmpty(replyName)) {
            // The hint text is built from the name by TextFormatUtil rather than being passed raw.
            intent.putExtra("hint", TextFormatUtil.formatReplyText(replyName));
        }
        context.startActivity(intent);
        return true;
    }

    /**
     * 如果代表文章则跳转到文章详情页
     *
     * @param context context
     * @param item    item
     * @return true if enter
     */
    public static boolean openSearchResultArticle(Context context, EntitySearchResultItem item) {
        boolean enter = false;
        // Only items that carry an articleRelease count as articles; for a null or non-article
        // item nothing starts and false is returned, and false also comes back when
        // openArticleDetails rejects an empty id.
        if (item != null && item.articleRelease != null) {
            enter = openArticleDetails(context, item.articleRelease.articleId);
        }

        return enter;
    }

    /**
     * 发现列表项点击动作
     *
     * @param context    context
     * @param targetItem vho
     * @return true if enter
     */
    public static boolean openDiscoverItem(Context context, IBaseVHO targetItem) {
        boolean enter = true;
        EntityDiscoverModuleExtraBase target = targetItem.mTarget;
        // The open branch runs when the target needs no login or the user is logged in. A null
        // target also passes and then matches none of the checks below, so nothing opens but true
        // is returned.
        if (target == null || !target.isNeedLogin() || ApplicationImpl.isLoggedIn()) {
            if (target instanceof EntityDiscoverModuleExtraEvaluation) {
                // enter stays true here whatever openArticleDetails returns.
                openArticleDetails(context, String.valueOf(((EntityDiscoverModuleExtraEvaluation) target).articleId));
            } else if (target instanceof EntityDiscoverModuleExtraBaseGoods) {
                EntityDiscoverModuleExtraBaseGoods e = (EntityDiscoverModuleExtraBaseGoods) target;
                // Starts the product page directly with the raw skuId under "SKU_ID".
                Intent intent = new Intent(context, ProductDetailActivity.class);
                intent.putExtra("SKU_ID", e.skuId);
                context.startActivity(intent);
            } else if (target instanceof EntityDiscoverModuleExtraTickets) {
                EntityDiscoverModuleExtraTickets t = (EntityDiscoverModuleExtraTickets) target;
                EntityDiscoverModuleExtraTicketsDetail detail = t.couponInfo;
                // An already picked ticket returns true without starting anything; otherwise the
                // coupon detail is handed to the CouponVerifyManager singleton.
                if (targetItem instanceof VHOTicket && ((VHOTicket) targetItem).isPicked) {
                    return true;
                } else
                    CouponVerifyManager.getInstance().start(context, detail);
            } else if (target != null) {
                // Any other target kind delegates to its own navigation object, and enter takes
                // navigate's result; with no nav target it stays true.
                EntityNavBase navTarget = target.mNavTarget;
                if (navTarget != null) {
                    enter = navTarget.navigate(context);
                }
            }
        } else {
            // Login starts with request code 0, so no result is requested, and false tells the
            // caller the item itself was not opened.
            openLogin(context, 0);
            enter = false;
        }
        return enter;
    }

    /**
     * open Article details
     */
    public static boolean openArticleDetails(Context context, String articleID) {
        boolean enter = false;
        // An empty id or a null context returns false without starting anything.
        if (!TextUtils.isEmpty(articleID)) {
            if (context != null) {
                Intent intent = new Intent(context, ArticleDetailsActivity.class);
                applyNewTaskFlag(context, intent);
                Bundle bundle = new Bundle();
                // The id goes into a Bundle via putSerializable, which accepts a String since it
                // is Serializable, and the bundle is then copied into the intent extras under
                // "ARTICLE_ID".
                bundle.putSerializable("ARTICLE_ID", articleID);
                intent.putExtras(bundle);
                context.startActivity(intent);
                enter = true;
            }
        }
        return enter;
    }

    /**
     * new open Login Activity
     *
     * @param context     context
     * @param requestCode 0 for no forResult
     */
    public static boolean openLogin(Context context, int requestCode) {
        Intent intent = new Intent(context, LoginActivity.class);
        applyNewTaskFlag(context, intent);
        // Result mode needs both a positive code and an Activity context, because only an Activity
        // can receive the result. For example, openLogin(applicationContext, 5) still falls back
        // to a plain start, and a code of 0 or below always uses startActivity.
        if (requestCode > 0 && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
        return true;
    }

    public static boolean openCouponDetail(Context context,
                                           EntityDiscoverModuleExtraTicketsDetail parcelable, int status) {
        Intent intent = new Intent(context, BaseSingleFragmentActivity.class);
        applyNewTaskFlag(context, intent);
        // Container with fragmentType 10002; the coupon detail goes under the "object" extra.
        intent.putExtra("t_title", R.string.title_coupon);
        intent.putExtra("fragmentType", 10002);
        intent.putExtra("object", parcelable);
        context.startActivity(intent);
        return true;
    }

    public static boolean openDiscoverDetail(Context context,
                                             String title, String aID) {
        Intent intent = new Intent(context, BaseSingleFragmentActivity.class);
        applyNewTaskFlag(context, intent);
        // A non-empty title is shown as text via "t_title_str"; otherwise the fallback is a string
        // resource id under "t_title".
        if (!TextUtils.isEmpty(title))
            intent.putExtra("t_title_str", title);
        else
            intent.putExtra("t_title", R.string.home_discover);
        intent.putExtra("fragmentType", 10004);
        intent.putExtra("detail", aID);
        intent.putExtra("bottomNav", true);
        context.startActivity(intent);
        return true;
    }

    /**
     * 打开Fragment容器
     *
     * @param context      context
     * @param title        @nullable 标题，为空则隐藏标题栏
     * @param fragmentType Fragment类型
     */
    public static boolean openFragmentActivity(Context context, String title, int fragmentType, Bundle bundle) {
        return openFragmentActivityMaybeTransparent(context, title, fragmentType, bundle, false);
    }

    public static boolean openFragmentActivityMaybeTransparent(Context context, String title, int fragmentType, Bundle bundle, boolean useTransparent) {
        Intent intent;
        // Picks the opaque or the transparent container; an empty title turns the toolbar off
        // instead of falling back to a default title.
        if (!useTransparent) {
            intent = new Intent(context, BaseSingleFragmentActivity.class);
        } else {
            intent = new Intent(context, BaseSingleFragmentTransparentActivity.class);
        }
        applyNewTaskFlag(context, intent);
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("t_title_str", title);
        } else {
            intent.putExtra("t_toolbar_enable", false);
        }
        // The caller's bundle is merged before fragmentType and bottomNav are set, so those two
        // keys in the bundle are overwritten by the values written here.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.putExtra("fragmentType", fragmentType);
        intent.putExtra("bottomNav", true);
        context.startActivity(intent);
        return true;
    }

    /**
     * 打开内部WebView
     *
     * @param context     context
     * @param title       @nullable 如果没有提供则默认使用应用名称
     * @param url         网址
     */
    public static boolean openWebView(Context context, String title, String url) {
        // Uses web type 0 as the default.
        return openWebViewWithType(context, title, url, 0);
    }

    public static boolean openWebViewWithType(Context context, String title, String url, int type) {
        Intent intent = new Intent(context, BaseSingleFragmentActivity.class);
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("t_title_str", title);
        } else {
            intent.putExtra("t_title", R.string.app_name);
        }
        applyNewTaskFlag(context, intent);
        // The "url" is passed as given with no empty check, and "webType" lets the fragment vary
        // its behaviour.
        intent.putExtra("fragmentType", 10003);
        intent.putExtra("url", url);
        intent.putExtra("webType", type);
        context.startActivity(intent);
        return true;
    }

    /**
     * 搜索
     *
     * @param context context
     * @param key     关键字
     */
    public static boolean openQualitySearch(Context context, String key) {
        Intent intent = new Intent(context, QualitySearchMainActivity.class);
        applyNewTaskFlag(context, intent);
        // Without a key, the search screen opens with no preset keyword.
        if (!TextUtils.isEmpty(key)) {
            intent.putExtra("key", key);
        }
        context.startActivity(intent);
        return true;
    }

    /**
     * 商品详情
     */
    public static boolean openProductDetail(Context context, String skuId) {
        boolean enter = false;
        // An empty skuId returns false without starting anything.
        if (!TextUtils.isEmpty(skuId)) {
            Intent intent = new Intent(context, ProductDetailActivity.class);
            applyNewTaskFlag(context, intent);
            intent.putExtra("SKU_ID", skuId);
            context.startActivity(intent);
            enter = true;
        }
        return enter;
    }

    /**
     * 使用系统浏览器打开
     *
     * @param context context
     * @param uri     web protocol uri
     * @return true if open
     */
    public static boolean openUriInBrowser(Context context, String uri) {
        boolean open = false;
        if (!TextUtils.isEmpty(uri)) {
            Intent intent;
            // An implicit VIEW intent lets the system choose a handler for the URI's scheme; if
            // none exists, startActivity's ActivityNotFoundException reaches the caller.
            intent = new Intent(Intent.ACTION_VIEW);
            applyNewTaskFlag(context, intent);
            intent.setData(Uri.parse(uri));
            context.startActivity(intent);
            open = true;
        }
        return open;
    }

    /**
     * Returns null for an empty uri, so callers must check before starting it; the parsed URI
     * travels as the intent data for CommonExteralActivity to interpret.
     */
    public static Intent buildCommonExternalIntent(Context context, String uri) {
        Intent intent = null;
        if (!TextUtils.isEmpty(uri)) {
            intent = new Intent(context, CommonExteralActivity.class);
            applyNewTaskFlag(context, intent);
            intent.setData(Uri.parse(uri));
        }
        return intent;
    }

    /**
     * 通用的外部跳转
     *
     * @param uri     协议
     * @return true if open
     */
    public static boolean openCommonExternal(Context context, String uri) {
        boolean open = false;
        // The null check on the built intent doubles as the empty-uri check.
        Intent intent = buildCommonExternalIntent(context, uri);
        if (intent != null) {
            context.startActivity(intent);
            open = true;
        }

        return open;
    }
}
