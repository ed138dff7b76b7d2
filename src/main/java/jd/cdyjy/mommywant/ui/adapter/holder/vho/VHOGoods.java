/*
 * An operation item adding a plain-string cheap price and a CharSequence expensive price.
 */
package jd.cdyjy.mommywant.ui.adapter.holder.vho;

public class VHOGoods extends VHOOP
{
    public String priceCheap;
    public CharSequence priceExpensive;
    public VHOGoods()
    {
        super();
    }
}
