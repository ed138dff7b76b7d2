/*
 * Discover page response whose data array becomes a list of module entities. parseVho asks each
 * module to build its own view holders, then joins them in module order into one flat list.
 */
package jd.cdyjy.mommywant.http.entity.discover;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import jd.cdyjy.mommywant.http.entity.EntityBasePage;
import jd.cdyjy.mommywant.ui.adapter.holder.vho.IBaseVHO;
import jd.cdyjy.mommywant.util.ListUtils;

/**
 * description: 发现页内容
 *
 * @网络实体类
 */
public class EntityDiscoverPageContent extends EntityBasePage<IBaseVHO> {

    @SerializedName("data")
    public List<EntityDiscoverModuleBase> modules;

    @Override
    public void parseVho() {
        super.parseVho();
        if (!ListUtils.isEmpty(modules)) {
            List<IBaseVHO> vho = new ArrayList<>();
            for (int i = 0; i < modules.size(); i++) {
                final EntityDiscoverModuleBase response = modules.get(i);
                // This must run before getVho so that the module's holders exist.
                response.parseVho();
                ListUtils.addAll(vho, response.getVho());
            }
            // The base parseVho result is replaced only when modules has entries.
            mVho = vho;
        }
    }
}
