/*
 * Decides from two stored flags plus the session's guide state whether the home guide should
 * appear, and records those flags.
 */
package jd.cdyjy.mommywant.ui.home.data;

import jd.cdyjy.mommywant.application.ApplicationImpl;
import jd.cdyjy.mommywant.application.AppSession;
import jd.cdyjy.mommywant.application.PreferenceUtil;

public class HomeGuideHelper {

    /**
     * 首页引导是否需要显示的条件
     * 1.用户特征引导是否完成
     * 2.首页Splash广告是否显示完成
     * 3.AppSession中的引导状态
     *
     * @return true:首页引导页面可见
     */
    public static boolean shouldShowGuide() {
        // True if any one condition is unmet: with the feature guide done and the splash shown but
        // the session guide not shown, it still returns true. Both stored flags default to false,
        // so a first run shows the guide.
        return !isFeatureGuided() || !isSplashShown() || !AppSession.getInstance().isGuideShown();
    }

    /**
     * 引导页面结束
     */
    public static void onGuideFinished() {
        ApplicationImpl application = ApplicationImpl.getInstance();
        application.notifyGuideFinished();
    }


    /**
     * 用户特征引导是否完成
     *
     * @return true:表示引导完成过
     */
    public static boolean isFeatureGuided() {
        return PreferenceUtil.getBoolean("isHomeUserFeatureGuied", false);
    }

    /**
     * 设置用户引导是否完成
     *
     * @param guided true:完成过
     */
    public static void setFeatureGuided(boolean guided) {
        // Storing false clears the flag without any notification.
        PreferenceUtil.putBoolean("isHomeUserFeatureGuied", guided);
        //当featureGuided时，表示引导页面结束
        if (guided) onGuideFinished();
    }


    /**
     * Splash广告是否完成
     *
     * @return true:显示完成过
     */
    public static boolean isSplashShown() {
        return PreferenceUtil.getBoolean("isHomeSplashShowed", false);
    }

    /**
     * 设置Splash广告是否显示完成
     *
     * @param shown true:完成
     */
    public static void setSplashShown(boolean shown) {
        PreferenceUtil.putBoolean("isHomeSplashShowed", shown);
    }



}
