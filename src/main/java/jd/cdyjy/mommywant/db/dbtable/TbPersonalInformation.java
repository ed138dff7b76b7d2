package jd.cdyjy.mommywant.db.dbtable;

import jd.cdyjy.mommywant.db.DbHelper;
import jd.cdyjy.mommywant.db.DbUtils;
import jd.cdyjy.mommywant.db.sqlite.WhereClause;

/**
 * 个人资料缓存: one row per user, keyed by userId (the old pin).
 */
public class TbPersonalInformation {
    public int id;
    /** 用户标识(oldpin) */
    public String userId;
    public String pin;
    /** 头像图片地址 */
    public String key;
    public String birthday;
    public String nickName;
    public int cityId;
    public String cityName;
    public int gender;
    public String icon;
    public int points;
    public int checkinDays;
    public String birthdayTips;
    /** 1无引导 2首次登陆 3完成第一个状态 4完成所有状态 5完成所有引导 */
    public int guideType;
    public String pointUrl;

    /**
     * 保存: updates the stored row of this record, or inserts it when it has none yet.
     */
    public void put() {
        DbUtils db = DbHelper.getDb();
        if (id == 0) {
            db.save(this);
        } else {
            db.update(this, WhereClause.create("id", "=", id));
        }
    }
}
