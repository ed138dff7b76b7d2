package jd.cdyjy.mommywant.ui.listener;

/**
 * 列表项被选中点击事件
 */
public interface ItemCheckListener {

    /**
     * @param tag 点击项的标志tag
     * @param isCheck 是否选中
     */
    public void onItemChecked(String tag, boolean isCheck);
}
