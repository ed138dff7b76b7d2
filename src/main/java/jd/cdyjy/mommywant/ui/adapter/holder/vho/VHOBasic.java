/*
 * An item model with no fields of its own beyond IBaseVHO.
 */
package jd.cdyjy.mommywant.ui.adapter.holder.vho;

public class VHOBasic extends IBaseVHO
{
    public VHOBasic()
    {
        super();
    }
}
