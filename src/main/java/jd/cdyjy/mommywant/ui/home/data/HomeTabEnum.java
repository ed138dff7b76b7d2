/*
 * Maps each home tab index to the Activity class paired with that tab.
 */
package jd.cdyjy.mommywant.ui.home.data;

import android.app.Activity;

import jd.cdyjy.mommywant.ui.DiscoverHomeActivity;
import jd.cdyjy.mommywant.ui.PersonalCenterContentManagement;
import jd.cdyjy.mommywant.ui.home.HomeActivity;

public enum HomeTabEnum {
    HOME(0, HomeActivity.class),
    BUY(1, DiscoverHomeActivity.class),
    PERSON(2, PersonalCenterContentManagement.class);


    public int mType;
    /**
     * Activity class paired with this tab.
     */
    public Class<? extends Activity> clz;

    private HomeTabEnum(int type, Class<? extends Activity> clz) {
        this.mType = type;
        this.clz = clz;
    }

    public static HomeTabEnum HomeTabEnumAtIndex(int index) {
        HomeTabEnum homeTabEnum = null;
        HomeTabEnum[] homeTabEnums = HomeTabEnum.values();
        for (HomeTabEnum enu : homeTabEnums) {
            // Linear search on mType; an index with no tab, such as 3 or -1, yields null, so
            // callers must check for it.
            if (enu.mType == index) {
                homeTabEnum = enu;
                break;
            }
        }
        return homeTabEnum;
    }


}
