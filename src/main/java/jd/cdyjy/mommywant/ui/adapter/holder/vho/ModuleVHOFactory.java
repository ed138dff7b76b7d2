/*
 * Builds simple item models from string and drawable resources. It also maps a module type to its
 * fixed title and icon pair.
 */
package jd.cdyjy.mommywant.ui.adapter.holder.vho;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.application.ApplicationImpl;
import jd.cdyjy.mommywant.http.entity.discover.EntityDiscoverModuleEnum;

public class ModuleVHOFactory
{
    /**
     * 创建一个基础的vho
     */
    public static IBaseVHO createVHO(@StringRes int title, @DrawableRes int icon)
    {
        IBaseVHO pVHO = new IBaseVHO();
        // Every item made here gets viewType -2 and a title resolved to text at creation time. It
        // gets only a drawable icon, never an icon URL.
        pVHO.viewType = -2;
        pVHO.mTitle = ApplicationImpl.getResString(title);
        pVHO.mIconRes = icon;

        return pVHO;
    }

    /**
     * 创建模块专属的导航项，未知模块返回null
     */
    public static IBaseVHO createModuleVHO(int module)
    {
        // Module types are compared in order and the first match wins. A module matching none
        // leaves vho null, so callers must handle a null result.
        IBaseVHO vho = null;
        if (module == EntityDiscoverModuleEnum.GOODS.moduleType())
        {
            vho = createVHO(R.string.phone_only, R.drawable.icon_phone_black);
        }
        else if (module == EntityDiscoverModuleEnum.BRAND.moduleType())
        {
            vho = createVHO(R.string.brand_only, R.drawable.icon_module_brand);
        }
        else if (module == EntityDiscoverModuleEnum.RMD.moduleType())
        {
            vho = createVHO(R.string.good_rmd, R.drawable.icon_module_rmd);
        }
        else if (module == EntityDiscoverModuleEnum.MORE.moduleType())
        {
            vho = createVHO(R.string.more_favour, R.drawable.icon_module_more);
        }
        else if (module == EntityDiscoverModuleEnum.HOT_EVALUATION.moduleType())
        {
            vho = createVHO(R.string.hot_evaluation, R.drawable.icon_module_evaluation);
        }
        else if (module == EntityDiscoverModuleEnum.TICKTS.moduleType())
        {
            vho = createVHO(R.string.tickets, R.drawable.icon_module_tickets);
        }

        return vho;
    }
}
