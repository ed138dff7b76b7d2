package jd.cdyjy.mommywant.ui.listener;

/**
 * 列表项被选中点击事件
 */
public interface ItemSelectListener {

    /**
     * @param tag 点击项的标志tag
     */
    public void onItemSelected(String tag);
}
