/*
 * Concrete BaseConfig with no additions, created by BaseDialogFragment.initConfig.
 */
package jd.cdyjy.mommywant.ui.fragment.dialog;

public class NormalConfig extends BaseConfig {
}
