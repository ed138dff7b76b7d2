/*
 * Gson-mapped collection tag holding only a numeric tagId.
 */
package jd.cdyjy.mommywant.http.entity.discover;

import com.google.gson.annotations.SerializedName;

public class EntityDiscoverModuleExtraEvaluationTag {
    @SerializedName("tagId")
    public int tagId;
}
