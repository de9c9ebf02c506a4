/*
 * Fetches a package's store listing and extracts its published version string. getMarketVersion
 * picks the Play Store web page or the OneStore version API by MarketType, reads the whole body on
 * a 200 response, then hands it to getVersionGoogle, which scrapes HTML, or getVersionOneStore,
 * which parses JSON. Network and JSON failures yield null.
 */
package com.torrivex.yesformtools;

import android.os.Build;

import com.torrivex.yesformtools.setting.MarketType;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class MarketVersionChecker {

    private static final String VERSION_PROPNAME = "softwareVersion";
    private static final String PLAYSTORE_DETAIL_URL = "https://play.google.com/store/apps/details?id=";
    private static final String ONESTORE_DETAIL_URL = "http://m.onestore.co.kr/mobilepoc/api/getAppVersion.omp?pkgNm=%1$s&deviceModelCd=%2$s&osVer=%3$s";

    public static String getMarketVersion(String packageName, MarketType build_flavor) {

        URL mUrl;
        HttpURLConnection mConnection = null;
        BufferedReader mReader;
        String mData = "";
        String mVer = null;

        try {
            // Every value other than Google uses the OneStore URL, filled with package name,
            // device code and OS release.
            if(build_flavor == MarketType.Google)
                mUrl = new URL(PLAYSTORE_DETAIL_URL+ packageName);
            else
                mUrl = new URL(String.format(ONESTORE_DETAIL_URL, packageName, Build.DEVICE, Build.VERSION.RELEASE));

            //HttpURLConnection 취득
            mConnection = (HttpURLConnection) mUrl.openConnection();
            if (mConnection == null)
                return mVer;

            // Only connecting has a timeout here; reads keep the default.
            mConnection.setConnectTimeout(5000);
            mConnection.setUseCaches(false);
            mConnection.setDoOutput(false);

            // Other status codes leave mData empty, so the Google parser finds no tag and the JSON
            // parse fails, both giving null.
            if (mConnection.getResponseCode() == 200) {
                //데이터 읽어오기
                mReader = new BufferedReader(new InputStreamReader(mConnection.getInputStream()));

                while (true) {
                    String line = mReader.readLine();
                    if (line == null)
                        break;
                    mData += line;
                }
                mReader.close();
            }

            mConnection.disconnect();
        } catch (Exception ex) {
            ex.printStackTrace();
            return mVer;
        } finally {
            if (mConnection != null)
                mConnection.disconnect();
        }

        //버전처리

        if(build_flavor == MarketType.Google)
            mVer = getVersionGoogle(mData);
        else
            mVer = getVersionOneStore(mData);

        return mVer;

    }

    private static String getVersionGoogle(String mString) {

        // Matches the attribute followed by the quote and '>'; the +2 below skips those two
        // characters.
        int index = mString.indexOf(VERSION_PROPNAME + "\">");

        if (index == -1)
            return null;

        // 태그 뒤 100자 안에서 버전 문자열을 찾는다
        mString = mString.substring(VERSION_PROPNAME.length() + index + 2, VERSION_PROPNAME.length() + index + 2 + 100);
        // The value ends at the next tag, so softwareVersion"> 1.2.3 </div> yields "1.2.3" after
        // trim; the page must hold 100 characters after the tag for the window above.
        index = mString.indexOf("<");
        mString = mString.substring(0, index);
        mString = mString.trim();

        return mString;
    }

    private static String getVersionOneStore(String mString) {

        String version = null;

        try {
            // A missing verNm field or non-JSON body is caught and leaves version null.
            JSONObject jsonObject = new JSONObject(mString);
            version = jsonObject.getString("verNm");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return version;
    }
}
