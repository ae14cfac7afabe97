/*
 * Stores the app's persisted user and session values as static getters and setters over one
 * private SharedPreferences file, "AmazingNavratriApplication". Each call fetches the file through
 * the context from AmazingNavratriApplication.getAppContext(), so that context must exist before
 * any call. Each setter writes with commit(), which blocks until the value is on disk. A getter
 * returns its default when the key was never written: "" for strings, 0 or 7 for ints, 0 for the
 * timer and false for flags.
 */
package com.alnefen.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alnefen.AmazingNavratriApplication;
import com.alnefen.R;

import java.io.IOException;

@SuppressWarnings({"ALL", "deprecation"})
public class Preferences {
    private static final String KEY1 = "key1";
    private static final String KEY2 = "key2";
    private static final String KEY3 = "key3";
    private static final String KEY4 = "key4";
    private static final String KEY5 = "key5";
    private static final String KEY6 = "key6";
    private static final String GCM_ID = "gcm_id";
    private static final String USERDETAILS = "userDetails";
    private static final String USERID = "user_id";
    private static final String MAIN_BALANCE = "main_balance";
    private static final String timer = "timer";
    private static final String MaxAdClick = "MaxAdClick";
    private static final String CurrentClick = "CurrentClick";
    private static final String DATE = "date";
    private static final String RATINGDATE = "RatingdateDialog";
    private static final String RATINGOPENCLOSE = "RatingOpenCloseDialog";
    private static final String SKIPUSER = "SkipUser";


    // Opens the file by name on each call; Android hands back the same cached SharedPreferences
    // instance for a given name within a process.
    private static SharedPreferences get() {
        return AmazingNavratriApplication.getAppContext().getSharedPreferences("AmazingNavratriApplication", Context.MODE_PRIVATE);
    }


    // Only this setter returns the commit() result: true once the value is written to storage,
    // false otherwise. The others drop it.
    public static boolean setUserDetails(String jsonObjList)
            throws IOException {

        return get().edit().putString(USERDETAILS, jsonObjList).commit();
    }

    // Returns "" if no details were ever stored, so callers must check for that before parsing the
    // string.
    public static String getUserDetails()
            throws ClassNotFoundException, IOException {
        return get().getString(USERDETAILS, "");
    }

    public static void setRatingDateDialog(String CurrDate) {
        get().edit().putString(RATINGDATE, CurrDate).commit();
    }

    public static String getRatingDateDialog() {
        return get().getString(RATINGDATE, "");
    }

    // The Boolean is unboxed for putBoolean, so passing null throws NullPointerException. The same
    // holds for setIsSkipUser.
    public static void setRatingDialogOpenClose(Boolean isOpenDialog) {
        get().edit().putBoolean(RATINGOPENCLOSE, isOpenDialog).commit();
    }

    public static Boolean getRatingDialogOpenClose() {
        return get().getBoolean(RATINGOPENCLOSE, false);
    }

    public static String getMainBalance() {
        // When no balance has been stored, this builds a display string from the R.string.rs
        // resource followed by "0". Stored values come back exactly as the caller passed them to
        // setMainBalance.
        return get().getString(MAIN_BALANCE, AmazingNavratriApplication.getAppContext().getString(R.string.rs) + "0");
    }

    public static void setMainBalance(String main_balance) {
        get().edit().putString(MAIN_BALANCE, main_balance).commit();
    }

    public static String getGCMID() {
        return get().getString(GCM_ID, "");
    }

    public static void setGCMID(String gcm_id) {
        get().edit().putString(GCM_ID, gcm_id).commit();
    }

    // Holds a millisecond count as a long; getTimer returns 0 until one is set.
    public static void setTimer(long milliSecond) {
        get().edit().putLong(timer, milliSecond).commit();
    }

    public static long getTimer() {
        return get().getLong(timer, 0);
    }

    public static void setCurrentClick(int CurrClick) {
        get().edit().putInt(CurrentClick, CurrClick).commit();
    }

    public static int getCurrentClick() {
        return get().getInt(CurrentClick, 0);
    }

    public static void setMaxAdClick(int maxAdClick) {
        get().edit().putInt(MaxAdClick, maxAdClick).commit();
    }

    // Defaults to 7 until setMaxAdClick stores another limit, while getCurrentClick starts at 0.
    public static int getMaxAdClick() {
        return get().getInt(MaxAdClick, 7);
    }

    // The date is kept as a string, so callers compare whatever format they stored.
    public static void setDate(String CurrDate) {
        get().edit().putString(DATE, CurrDate).commit();

    }

    public static String getDate() {
        return get().getString(DATE, "");

    }

    public static String getKey1() {
        return get().getString(KEY1, "");
    }

    public static void setKey1(String key1) {
        get().edit().putString(KEY1, key1).commit();
    }

    public static String getKey2() {
        return get().getString(KEY2, "");
    }

    public static void setKey2(String key2) {
        get().edit().putString(KEY2, key2).commit();
    }

    public static String getKey3() {
        return get().getString(KEY3, "");
    }

    public static void setKey3(String key3) {
        get().edit().putString(KEY3, key3).commit();
    }

    public static String getKey4() {
        return get().getString(KEY4, "");
    }

    public static void setKey4(String key4) {
        get().edit().putString(KEY4, key4).commit();
    }

    public static String getKey5() {
        return get().getString(KEY5, "");
    }

    public static void setKey5(String key5) {
        get().edit().putString(KEY5, key5).commit();
    }

    public static String getKey6() {
        return get().getString(KEY6, "");
    }

    public static void setKey6(String key6) {
        get().edit().putString(KEY6, key6).commit();
    }

    // An empty string here means no user id has been stored.
    public static String getUserId() {
        return get().getString(USERID, "");
    }

    public static void setUserId(String user_id) {
        get().edit().putString(USERID, user_id).commit();
    }

    public static void setIsSkipUser(Boolean isSkip) {
        get().edit().putBoolean(SKIPUSER, isSkip).commit();
    }

    public static Boolean getIsSkipUser() {
        return get().getBoolean(SKIPUSER, false);
    }

}
