/*
 * Serializable name with a selected flag; the field is spelled selecte while the accessors are
 * isSelected and setSelected, so the bean property is selected.
 */
package com.jd.kepler.nativelib.module.trade.entity;

import java.io.Serializable;

public class WheelBean implements Serializable {
    private String name;
    private boolean selecte;

    public String getName() {
        return this.name;
    }

    public boolean isSelected() {
        return this.selecte;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(boolean isSelected) {
        this.selecte = isSelected;
    }
}
