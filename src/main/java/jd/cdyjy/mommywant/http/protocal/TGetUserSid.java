/*
 * Calls a URL supplied by the caller, without a session id, and maps the reply into mData. It also
 * reads the response headers and stores any USER_FLAG_CHECK cookie value in preferences.
 */
package jd.cdyjy.mommywant.http.protocal;

import android.text.TextUtils;

import java.util.List;
import java.util.Map;

import jd.cdyjy.mommywant.application.ApplicationImpl;
import jd.cdyjy.mommywant.application.AppPreferences;
import jd.cdyjy.mommywant.json.JsonBuilder;
import jd.cdyjy.mommywant.json.parser.EntityParser;
import jd.cdyjy.mommywant.http.entities.IGetUserSidResult;

import org.json.JSONException;

public class TGetUserSid extends TBaseProtocol {

	public IGetUserSidResult mData;

	/**
	 * 该接口不加sid
	 */
	public TGetUserSid(String url) {
		mRequestUrl = url;
		isAddSid(false);
	}

	@Override
	public void addUrlSubJoin() {
		// The pin is added only when debugging is enabled. The base addUrlSubJoin is not invoked
		// here.
		if (HttpConstant.DEBUG_ENABLED) {
			addUrlSubJoin("pin",AppPreferences.getString(ApplicationImpl.getContext(), "pin"));// 这个参数不签名
		}
	}

	@Override
	public void parseData(JsonBuilder dataJson) throws JSONException {
		mData = EntityParser.parse(dataJson, IGetUserSidResult.class);
	}

	@Override
	public void getHeader(Map<String, List<String>> heards) {
		super.getHeader(heards);
		List<String> cookies = heards.get("Set-Cookie");
        if(cookies!=null){
            // The header list is turned into its toString form, for example "[USER_FLAG_CHECK=ab;
            // Path=/, x=1]", so one scan covers every Set-Cookie line.
            String cookies2 = cookies.toString();
            //获得USER_FLAG_CHECK=的位置，有可能有多个cookie,
            for(int index =cookies2.indexOf("USER_FLAG_CHECK=");index!=-1;
                index= cookies2.indexOf("USER_FLAG_CHECK=",index+1)){
                // A value is taken up to the next semicolon, so "USER_FLAG_CHECK=ab; ..." gives
                // "ab". A match with no semicolon anywhere after it is skipped. Each non-empty
                // match overwrites the stored value, so the last one wins.
                int value = cookies2.indexOf(";", index);//从当前位置开始获取分号的位置
                //可能获取不到分号位置
                if(value!=-1){
                    String result = cookies2.substring(index+"USER_FLAG_CHECK=".length(),value);
                    if(!TextUtils.isEmpty(result)){
                        AppPreferences.putString(ApplicationImpl.getContext(), "USER_FLAG_CHECK",result);
                    }
                }
            }

        }
	}
}
