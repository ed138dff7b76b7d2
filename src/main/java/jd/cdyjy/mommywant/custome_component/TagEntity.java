/*
 * Plain serializable data for a tag: public name and selection fields, with no logic.
 */
package jd.cdyjy.mommywant.custome_component;

import java.io.Serializable;

/**
 * 一个标签: 显示的文字和是否选中。
 */
public class TagEntity implements Serializable {
    public String name;
    public boolean isSel;
}
