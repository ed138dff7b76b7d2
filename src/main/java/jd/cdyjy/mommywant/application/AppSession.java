package jd.cdyjy.mommywant.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import jd.cdyjy.mommywant.http.entity.EntityBaoUserInfo;

/**
 * What this run of the app knows beside the stored preferences: the living activities, the last
 * page shown, whether the home guide has finished, and the login state.
 */
public class AppSession implements Application.ActivityLifecycleCallbacks {

    private static final AppSession instance = new AppSession();

    private final List<Activity> activities = new ArrayList<Activity>();
    private String lastPage = "";
    private boolean guideShown;
    private boolean loggedIn;
    private EntityBaoUserInfo userInfo;

    public static AppSession getInstance() {
        return instance;
    }

    public int getActivityCount() {
        return activities.size();
    }

    /** The page resumed last; while a new page starts, this is the page it came from. */
    public String getLastPage() {
        return lastPage;
    }

    public boolean isGuideShown() {
        return guideShown;
    }

    void setGuideShown(boolean shown) {
        guideShown = shown;
    }

    public void setLoginState(boolean loggedIn, EntityBaoUserInfo userInfo) {
        this.loggedIn = loggedIn;
        this.userInfo = userInfo;
    }

    /** Closes every living activity, as before the app is replaced by an update. */
    void finishActivities() {
        for (Activity activity : new ArrayList<Activity>(activities)) {
            activity.finish();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        lastPage = activity.getClass().getSimpleName();
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
