/*
 * Plain bean pairing a date and its week texts with a list of Hour entries; getters return the
 * stored values as they are, with no date reformatting.
 */
package com.jd.kepler.nativelib.module.trade.entity;

import java.util.List;

public class Promise311Day {
    private String date;
    private String dateWeek;
    /**
     * Null until setHours is called; the setter keeps the caller's list itself, so later changes
     * to that list show through getHours.
     */
    private List<Hour> hours;
    private String week;

    public String getDate() {
        return date;
    }

    public String getDateWeek() {
        return dateWeek;
    }

    public List<Hour> getHours() {
        return hours;
    }

    public String getWeek() {
        return week;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDateWeek(String dateWeek) {
        this.dateWeek = dateWeek;
    }

    public void setHours(List<Hour> hours) {
        this.hours = hours;
    }

    public void setWeek(String week) {
        this.week = week;
    }
}
