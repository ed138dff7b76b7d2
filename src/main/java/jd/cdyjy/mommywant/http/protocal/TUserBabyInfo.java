/*
 * Reads or updates the user's baby profile. setBabyInfo picks user/get.json or user/modify.json
 * from the request flag and keeps the BabyInfo. addUrlSubJoin and addBodies then build the request
 * from it, and parseData maps the reply into mIUserBabyInfoResult. setBabyInfo must run before
 * either builder, because both read mBabyInfo.
 */
package jd.cdyjy.mommywant.http.protocal;

import android.text.TextUtils;

import jd.cdyjy.mommywant.application.AppPreferences;
import jd.cdyjy.mommywant.application.ApplicationImpl;
import jd.cdyjy.mommywant.json.parser.EntityParser;
import jd.cdyjy.mommywant.json.JsonBuilder;
import jd.cdyjy.mommywant.http.entities.IUserBabyInfoResult;

import org.json.JSONException;

public class TUserBabyInfo extends TBaseProtocol {
    public static final int REQUEST_FLAG_QUERY = 0;
    public static final int REQUEST_FLAG_MODIFY = 1;

    public IUserBabyInfoResult mIUserBabyInfoResult;

    private BabyInfo mBabyInfo;

    public void setBabyInfo(BabyInfo info) {
        // A flag other than 0 or 1 leaves the request URL unchanged, though the BabyInfo is still
        // kept.
        if (info.mRequestFlag == REQUEST_FLAG_QUERY) {
            setRequestUrl("user/get.json");
        } else if (info.mRequestFlag == REQUEST_FLAG_MODIFY) {
            setRequestUrl("user/modify.json");
        }
        mBabyInfo = info;
    }

    @Override
    public void addUrlSubJoin() {
        if (mBabyInfo.mRequestFlag == REQUEST_FLAG_QUERY) {
            String currentPin = AppPreferences.getString(ApplicationImpl.getContext(), "pin");

            // For a query, an empty pin, or one equal to the stored pin, turns the sid on. Any
            // other pin turns the sid off and is sent as the pin query parameter instead.
            if (TextUtils.isEmpty(mBabyInfo.mAnthorPin) || mBabyInfo.mAnthorPin.equals(currentPin)) {
                isAddSid(true);
            } else {
                isAddSid(false);
                addUrlSubJoin("pin", mBabyInfo.mAnthorPin);
            }
        }
        super.addUrlSubJoin();
    }

    @Override
    public void addBodies() {
        clearBody();
        // A query sends no body fields of its own. A modify sends the six profile fields only when
        // mCheckFirst is false, so with mCheckFirst true the body holds just what the base class
        // adds.
        if (mBabyInfo.mRequestFlag == REQUEST_FLAG_QUERY) {

        } else if (!mBabyInfo.mCheckFirst) {
            addBodies("nickName", mBabyInfo.mNickName);
            addBodies("birthday", mBabyInfo.mBirthday);
            addBodies("gender", mBabyInfo.mGender);
            addBodies("icon", mBabyInfo.mIcon);
            addBodies("cityId", mBabyInfo.mCityId);
            addBodies("cityName", mBabyInfo.mCityName);
        }

        super.addBodies();
    }

    @Override
    public void parseData(JsonBuilder jsonObject) throws JSONException {
        mIUserBabyInfoResult = EntityParser.parse(jsonObject, IUserBabyInfoResult.class);
    }

    public static class BabyInfo {
        /**
         * The text fields default to empty strings, so a modify built from a fresh BabyInfo posts
         * empty strings and gender 0.
         */
        public boolean mCheckFirst = false;
        public int mRequestFlag;
        public String mNickName = "";
        public String mBirthday = "";
        public int mGender;
        public String mIcon = "";
        public String mCityId = "";
        public String mCityName = "";
        public String mAnthorPin = "";
    }
}
