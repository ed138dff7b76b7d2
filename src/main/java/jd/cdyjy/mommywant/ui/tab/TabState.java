package jd.cdyjy.mommywant.ui.tab;

/**
 * The selected tab of each bottom-bar section (quality, discover, personal).
 */
public class TabState {

    private int qualityTab;
    private int discoverTab;
    private int personalTab;

    public void setQualityTab(int qualityTab) {
        this.qualityTab = qualityTab;
    }

    public void setDiscoverTab(int discoverTab) {
        this.discoverTab = discoverTab;
    }

    public void setPersonalTab(int personalTab) {
        this.personalTab = personalTab;
    }
}
