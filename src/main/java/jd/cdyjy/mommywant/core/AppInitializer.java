/*
 * Builds the SmileyParser singleton only if none exists yet, then starts
 * SystemNotificationService; on a repeat call Android passes a new start request to the running
 * service rather than creating a second one.
 */
package jd.cdyjy.mommywant.core;

import android.content.Context;
import android.content.Intent;

import jd.cdyjy.mommywant.application.ApplicationImpl;
import jd.cdyjy.mommywant.service.SystemNotificationService;
import jd.cdyjy.mommywant.util.SmileyParser;

/**
 * 主界面打开时的初始化: 表情解析器, 以及拉取系统消息的通知服务。
 */
public class AppInitializer {

    public static void init() {
        Context context = ApplicationImpl.getContext();
        if (SmileyParser.getInstance() == null) {
            SmileyParser.init(context);
        }
        context.startService(new Intent(context, SystemNotificationService.class));
    }
}
