/*
 * Callback interface invoked when a tag item is chosen for a type.
 */
package jd.cdyjy.mommywant.ui.home;

import jd.cdyjy.mommywant.http.entity.home.EntityHomeTagCatagoryItem;

public interface TagChangeListener {
    public void onTagChanged(EntityHomeTagCatagoryItem item, int type);
}
