/*
 * Converts a goods item into a VHOGoods. Name, image and prices are copied first. Then each of
 * four decorations (operation title, operation icon, layer title, layer icon) takes the server
 * value when it is non-empty, or otherwise a subclass default resource. Subclasses customise the
 * result through the getDefault*Res hooks and through initVHODetail, which runs last.
 */
package jd.cdyjy.mommywant.http.entity.discover;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import jd.cdyjy.mommywant.application.ApplicationImpl;
import jd.cdyjy.mommywant.http.entity.EntityPrice;
import jd.cdyjy.mommywant.ui.adapter.holder.vho.IBaseVHO;
import jd.cdyjy.mommywant.ui.adapter.holder.vho.VHOGoods;
import jd.cdyjy.mommywant.ui.decorator.StrikethroughSpans;

public class EntityDiscoverModuleExtraBaseGoods extends EntityDiscoverModuleExtraBase {
    @SerializedName("skuId")
    public String skuId;

    @SerializedName("imageUrl")
    public String imageUrl;

    @SerializedName("skuName")
    public String skuName;

    @SerializedName("price")
    public EntityPrice price;

    @SerializedName("opTitle")
    public String opTitle;

    @SerializedName("opIcon")
    public String opIcon;

    @SerializedName("layerTitle")
    public String layerTitle;

    @SerializedName("layerIcon")
    public String layerIcon;

    @Override
    public IBaseVHO parseVho() {
        VHOGoods vho=new VHOGoods();
        vho.mTitle=skuName;
        vho.mIcon=imageUrl;
        // Without a price object, both price fields keep their VHOGoods defaults. pcPrice is
        // wrapped in a strikethrough span, while jdPrice is copied as is.
        if(price!=null){
            vho.priceCheap=price.jdPrice;
            vho.priceExpensive= StrikethroughSpans.strikethrough(price.pcPrice);
        }

        // server values win; otherwise fall back to the subclass defaults
        if(!TextUtils.isEmpty(opTitle)){
            vho.opTitle=opTitle;
        }else{
            // A resource id of 0 means there is no default, so the field keeps its VHOGoods value.
            // For example, if getDefaultOpTitleRes returns a string id, that string is read
            // through ApplicationImpl.getResString.
            final int opTitleRes=getDefaultOpTitleRes();
            if(opTitleRes!=0){
                vho.opTitle= ApplicationImpl.getResString(opTitleRes);
            }
        }

        // Icons differ from titles: a server icon fills opIcon, while a default fills opIconRes
        // (and layerIcon versus layerRes below). The view must therefore check both fields.
        if(TextUtils.isEmpty(opIcon)){
            final int opIconRes=getDefaultOpIconRes();
            if(opIconRes!=0){
                vho.opIconRes=opIconRes;
            }
        }else{
            vho.opIcon=opIcon;
        }

        if(TextUtils.isEmpty(layerTitle)){
            final int layerTitleRes=getDefaultLayerTitleRes();
            if(layerTitleRes!=0){
                vho.layerTitle= ApplicationImpl.getResString(layerTitleRes);
            }
        }else{
            vho.layerTitle=layerTitle;
        }

        if(TextUtils.isEmpty(layerIcon)){
            final int layerIconRes=getDefaultLayerIconRes();
            if(layerIconRes!=0){
                vho.layerRes=layerIconRes;
            }
        }else{
            vho.layerIcon=layerIcon;
        }

        // Points the view-holder back at this item, so its fields, including mNavTarget, stay
        // reachable from it.
        vho.mTarget=this;

        // Runs after everything else, so subclass changes can overwrite any value set above.
        initVHODetail(vho);

        return vho;
    }

    public void initVHODetail(VHOGoods v){

    }

    /**
     * All four default hooks return 0, meaning none. A subclass returns a real resource id to
     * supply a fallback.
     */
    @DrawableRes
    public int getDefaultOpIconRes(){
        return 0;
    }

    @DrawableRes
    public int getDefaultLayerIconRes(){
        return 0;
    }

    @StringRes
    public int getDefaultOpTitleRes(){
        return 0;
    }

    @StringRes
    public int getDefaultLayerTitleRes(){
        return 0;
    }

}
