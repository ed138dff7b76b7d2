/*
 * Maps a price reply whose results list holds entries with an id and two strings, p and m; all
 * three start as empty strings before mapping.
 */
package jd.cdyjy.mommywant.http.entities;

import java.io.Serializable;
import java.util.ArrayList;

import jd.cdyjy.mommywant.json.mapping.JsonKey;

public class IGetJdPrice implements Serializable{

    @JsonKey(name = "results")
    public ArrayList<Result> results;

    public static class Result implements Serializable {
        @JsonKey(name = "id")
        public String id = "";

        @JsonKey(name = "p")
        public String p = "";

        @JsonKey(name = "m")
        public String m = "";
    }
}
