/*
 * Response telling whether a slider check is needed. The JSON data object maps to result, and
 * toString prints it under the name data, followed by the base class's text.
 */
package jd.cdyjy.mommywant.http.entity.discover;

import com.google.gson.annotations.SerializedName;

import jd.cdyjy.mommywant.http.entity.EntityBase;
import jd.cdyjy.mommywant.ui.adapter.holder.vho.IBaseVHO;

/**
 * description:是否需要滑块校验
 *
 * @POJO
 */
public class EntityVerifyUser extends EntityBase<IBaseVHO> {

    @SerializedName("data")
    public EntityVerifyUserResult result;

    @Override
    public String toString() {
        return "EntityVerifyUser{" +
                "data=" + result +
                "} " + super.toString();
    }
}
