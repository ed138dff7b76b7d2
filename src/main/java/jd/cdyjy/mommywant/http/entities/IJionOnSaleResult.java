/*
 * Flat serializable holder with just an int code and a desc string, which is null until set.
 */
package jd.cdyjy.mommywant.http.entities;

import java.io.Serializable;

import jd.cdyjy.mommywant.json.lowjson.JSONField;

public class IJionOnSaleResult implements Serializable{
    @JSONField
    public int code;
    @JSONField
    public String desc;
}
