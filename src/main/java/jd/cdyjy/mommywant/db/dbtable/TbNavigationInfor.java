package jd.cdyjy.mommywant.db.dbtable;

/**
 * 启动引导记录: one row per app version whose guide has been shown.
 */
public class TbNavigationInfor {
    public int id;
    /** 应用版本 */
    public String apkVersion;
    /** 1 表示已启动过 */
    public int startBefore;
}
