// Stand-in for JD analytics (not served): nothing is uploaded from here.
package com.jingdong.jdma;

import android.content.Context;

import com.jingdong.jdma.minterface.ClickInterfaceParam;
import com.jingdong.jdma.minterface.MaInitCommonInfo;
import com.jingdong.jdma.minterface.PvInterfaceParam;

public class JDMaInterface {
    private static MaInitCommonInfo commonInfo;

    public static void init(Context context, MaInitCommonInfo info) {
        commonInfo = info;
    }

    public static void onResume(Context context) {
    }

    public static void onPause() {
    }

    public static void sendClickData(Context context, ClickInterfaceParam param) {
    }

    public static void sendPvData(Context context, PvInterfaceParam param) {
    }
}
