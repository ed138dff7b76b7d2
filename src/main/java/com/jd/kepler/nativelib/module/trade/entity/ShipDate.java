package com.jd.kepler.nativelib.module.trade.entity;

/**
 * One entry of the send / install date wheels: the name is the label shown
 * ("yyyy-MM-dd E"), the value is the day offset sent to the server.
 */
public class ShipDate extends WheelBean {
    private String value;

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
