/*
 * A footer item whose title is derived from a numeric status rather than stored.
 */
package jd.cdyjy.mommywant.ui.adapter.holder.vho;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.application.ApplicationImpl;

public class VHOFooterLoader extends IBaseVHO
{
    public int status;

    public VHOFooterLoader()
    {
    }

    @Override
    public CharSequence getTitle()
    {
        int id = 0;
        // Statuses 1 to 4 map to the four loading strings. Any other value, such as the default 0,
        // leaves id at 0 and returns a null title.
        switch (status)
        {
            case 1:
                id = R.string.loading_normal;
                break;
            case 2:
                id = R.string.loading;
                break;
            case 3:
                id = R.string.loading_error;
                break;
            case 4:
                id = R.string.loading_end;
                break;
        }
        return id > 0 ? ApplicationImpl.getAppContext().getString(id) : null;
    }
}
