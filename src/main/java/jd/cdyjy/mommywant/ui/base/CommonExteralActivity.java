/*
 * Routing activity that shows nothing. Inside parseIntent, before any layout is set, it resolves a
 * navigation target, navigates to it and finishes. It tries three sources in order: the
 * URL-decoded data URI, the protocol string extra, then a serialized target extra.
 */
package jd.cdyjy.mommywant.ui.base;

import android.content.Intent;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.http.entity.nav.EntityNavBase;
import jd.cdyjy.mommywant.util.DiscoverEntityUtils;

/**
 * 外部接入的Activity
 */
public class CommonExteralActivity extends BaseDataActivity {

    private EntityNavBase navTarget;
    private int fromSource = 0;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_single_fragment;
    }

    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);

        fromSource = intent.getIntExtra("from", 0);

        /**
         * 1. 内部Activity跳入，尝试获取EntityNavBase对象
         * 2. 外部URI调用，尝试解析出虚拟协议对象，然后再转换为真正的跳转下一页对象
         */

        //从URI中获取
        String uri = intent.getDataString();
        // If decoding fails, the exception is printed and the raw URI is still parsed.
        if (!TextUtils.isEmpty(uri)) {
            try {
                uri = URLDecoder.decode(uri, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            navTarget = DiscoverEntityUtils.parseVirtualNav(uri);
        }

        //从自定义协议中获取
        if (navTarget == null) {
            uri = intent.getStringExtra("protocol");
            if (!TextUtils.isEmpty(uri)) {
                navTarget = DiscoverEntityUtils.parseVirtualNav(uri);
            }
        }

        if (navTarget == null) {
            navTarget = (EntityNavBase) intent.getSerializableExtra("target");
        }

        if (navTarget != null) {
            navTarget.navigate(this);
        }

        // Finishes even when no target was found, so a failed lookup just closes the activity.
        finish();
    }
}
