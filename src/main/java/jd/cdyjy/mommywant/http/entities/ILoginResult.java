/*
 * Holds the login reply, which unlike the other replies has no Result wrapper: code, pin and
 * oldpin sit at top level beside a logInfo list of success and failure strings. All the strings
 * start as empty rather than null.
 */
package jd.cdyjy.mommywant.http.entities;

import java.io.Serializable;
import java.util.ArrayList;

import jd.cdyjy.mommywant.json.binding.JsonField;

public class ILoginResult implements Serializable {

    @JsonField(value = "code")
    public int code;

    @JsonField(value = "pin")
    public String pin = "";

    @JsonField(value = "oldpin")
    public String oldpin = "";


    @JsonField(value = "logInfo")
    public ArrayList<Result> logInfo;

    public static class Result implements Serializable {

        @JsonField(value = "success")
        public String success = "";

        @JsonField(value = "failure")
        public String failure = "";
    }
}
