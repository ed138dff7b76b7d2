/*
 * Maps each numeric module type to the wrapper class used to deserialize that module, a view type
 * and a view-holder class. Every static lookup scans values() in declaration order and stops at
 * the first entry whose module type matches. Every view type shown equals its module type, and
 * DEFAULT matches type 0 but carries no classes.
 */
package jd.cdyjy.mommywant.http.entity.discover;

import jd.cdyjy.mommywant.ui.adapter.holder.vho.IBaseVHO;
import jd.cdyjy.mommywant.ui.adapter.holder.vho.VHODiscoverNav;

public enum EntityDiscoverModuleEnum {

    NAV(1,EntityDiscoverModuleNav.class,1,VHODiscoverNav.class),
    BANNER(2,EntityDiscoverModuleNav.class,2,VHODiscoverNav.class),
    TOOL(3,EntityDiscoverModuleNav.class,3,VHODiscoverNav.class),
    TICKTS(4,EntityDiscoverModuleTickets.class,4,VHODiscoverNav.class),
    GOODS(5,EntityDiscoverModuleGoodsPhoneOnly.class,5,VHODiscoverNav.class),
    EVENT(6,EntityDiscoverModuleEvent.class,6,VHODiscoverNav.class),
    BRAND(7,EntityDiscoverModuleBrand.class,7,VHODiscoverNav.class),
    RMD(8,EntityDiscoverModuleGoodsRmd.class,8,VHODiscoverNav.class),
    /**
     * MORE reuses RMD's recommended-goods wrapper but keeps its own type 9.
     */
    MORE(9,EntityDiscoverModuleGoodsRmd.class,9,VHODiscoverNav.class),
    HOT_EVALUATION(10,EntityDiscoverModuleEvaluation.class,10,VHODiscoverNav.class),
    /**
     * With null classes, a lookup for type 0 yields a null entity class and no view-holder.
     */
    DEFAULT(0,null,0,null);

    private int mModuleType=0;
    private int mViewType=0;
    public int moduleType(){return mModuleType;}
    private Class<? extends EntityDiscoverModuleBase> mEntityClz;
    private Class<? extends IBaseVHO> mVHOClz;

    private EntityDiscoverModuleEnum(int moduleType,Class<? extends EntityDiscoverModuleBase> entityClz,int viewType,Class<? extends IBaseVHO> vhoClz){
        this.mModuleType=moduleType;
        this.mEntityClz=entityClz;
        mViewType=viewType;
        this.mVHOClz=vhoClz;
    }


    /**
     * Creates a fresh view-holder by reflection, using the no-argument constructor, and stamps the
     * entry's view type on it; for example, type 7 yields a new VHODiscoverNav with viewType 7. It
     * returns null for unknown types, for DEFAULT, and when instantiation fails, in which case the
     * failure is only printed.
     */
    public static IBaseVHO getVHOByModuleType(int moduleType){

        IBaseVHO vho=null;
        EntityDiscoverModuleEnum[] edmes=EntityDiscoverModuleEnum.values();
        for(EntityDiscoverModuleEnum edme:edmes){
            if(edme.mModuleType==moduleType){
                Class<? extends IBaseVHO> clz=edme.mVHOClz;
                if(clz!=null){
                    try {
                        vho=clz.newInstance();
                        vho.viewType=edme.mViewType;
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }

                }

                // Stops at the first match whether or not a view-holder was created.
                break;
            }
        }
        return vho;
    }

    /**
     * Copies the matching entry's view type onto vho and returns true. With no match it returns
     * false and leaves vho untouched. vho must be non-null whenever a match exists.
     */
    public static boolean initVHOViewTypeByModuleType(int moduleType,IBaseVHO vho){

        boolean ret=false;
        EntityDiscoverModuleEnum[] edmes=EntityDiscoverModuleEnum.values();
        for(EntityDiscoverModuleEnum edme:edmes){
            if(edme.mModuleType==moduleType){
                vho.viewType=edme.mViewType;
                ret=true;
                break;
            }
        }
        return ret;
    }

    /**
     * Returns the wrapper class for a module type; for example, 4 gives
     * EntityDiscoverModuleTickets. Unknown types and 0 give null.
     */
    public static Class getEntityClzByModuleType(int moduleType){
        Class clz=null;
        EntityDiscoverModuleEnum[] edmes=EntityDiscoverModuleEnum.values();
        for(EntityDiscoverModuleEnum edme:edmes){
            if(edme.mModuleType==moduleType){
                clz=edme.mEntityClz;

                break;
            }
        }
        return clz;
    }


}
