/*
 * Serializable holder with an int code and a regInfo list of RegInfo entries, each carrying
 * success and info as strings; the list is null until set.
 */
package jd.cdyjy.mommywant.http.entities;

import java.io.Serializable;
import java.util.ArrayList;

import jd.cdyjy.mommywant.json.lowjson.JSONField;

public class IRegisterResult implements Serializable{
    @JSONField
    public int code;
    @JSONField
    public ArrayList<RegInfo> regInfo;
    public static class RegInfo implements Serializable{
        @JSONField
        public String success;
        @JSONField
        public String info;
    }

}
