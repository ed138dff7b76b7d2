/*
 * Mutable display state for one authorization module item; it starts disabled, hidden, unselected
 * and with count 0.
 */
package jd.cdyjy.mommywant.ui.view;

/**
 * Description: 授权项目模块的状态
 */
public class AuthState {
    public String label;
    public String value;
    public String name;
    public int count = 0;

    // 是否可用，默认不可用
    public boolean enabled = false;
    // 是否显示，默认不显示
    public boolean visible = false;
    // 是否选中，默认未选中
    public boolean selected = false;
}
