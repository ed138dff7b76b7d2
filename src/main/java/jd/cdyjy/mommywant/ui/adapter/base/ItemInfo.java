/*
 * Mutable item model holding public title, description and type, plus a jitter value drawn once
 * per instance from RandomColorUtil.randomColor(50, 100).
 */
package jd.cdyjy.mommywant.ui.adapter.base;

import jd.cdyjy.mommywant.util.RandomColorUtil;

/**
 * 基础的ViewItem信息
 */
public class ItemInfo {
    public String title;
    public String desc;
    public int type;
    public int jitter;

    public ItemInfo() {
        jitter = RandomColorUtil.randomColor(50, 100);
    }

}
