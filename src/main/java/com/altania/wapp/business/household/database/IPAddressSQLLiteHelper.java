/*
 * Creates and versions a single table of four text columns: loginip, loginuser, saveTime and
 * accessip. Each data method works on a database the caller has already opened. getAccessIp and
 * saveAccessIp leave closing to the caller, while deleteAccessIp closes the database after a
 * delete.
 */
package com.altania.wapp.business.household.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.altania.wapp.platform.logmgr.Log;

import java.util.ArrayList;
import java.util.List;

public class IPAddressSQLLiteHelper extends SQLiteOpenHelper{
    public static final String TAG = IPAddressSQLLiteHelper.class.getSimpleName();
    public static final int DATABASE_VER = 1;
    public static final String TABLE_IP_ADDRESS = "household_ip_address_table";

    public IPAddressSQLLiteHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int databaseVer) {
        super(context, databaseName, factory, databaseVer);
    }

    /**
     * Uses schema version DATABASE_VER and the default (null) cursor factory.
     */
    public IPAddressSQLLiteHelper(Context context, String databaseName){
        this(context, databaseName, DATABASE_VER);
    }

    public IPAddressSQLLiteHelper(Context context, String databaseName, int database_ver){
        this(context, databaseName, null, database_ver);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // There is no key or unique constraint, so saving the same user, login IP and access IP
        // twice stores two rows, and getAccessIp then returns that IP twice.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_IP_ADDRESS
                + "(loginip text,loginuser text,saveTime text,accessip text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change discards every stored row and recreates an empty table.
        db.execSQL(" DROP TABLE IF EXISTS " +  TABLE_IP_ADDRESS);
        onCreate(db);

    }

    public List<String> getAccessIp(SQLiteDatabase db, String loginUser, String loginIp){
        List<String> resultList = new ArrayList<String>();
        String[] selectionArgs = new String[] {loginUser, loginIp};
        // Values are bound to the ? placeholders. Rows are sorted ascending by saveTime as text,
        // so "9" sorts after "10"; values of equal width and format keep their real order.
        Cursor cursor = db.query(TABLE_IP_ADDRESS, new String[]{"accessip"}, "loginuser = ? and loginip = ?",
                selectionArgs, null, null, "saveTime");
        while (cursor.moveToNext()){
            try{
                String keyResult = cursor.getString(cursor.getColumnIndex("accessip"));
                // Rows with a null accessip are skipped, and a row that throws is logged and
                // skipped without ending the loop.
                if(keyResult != null) {
                    resultList.add(keyResult);
                }
            }catch (Exception e){
                Log.i(TAG, e.getMessage());
            }
        }
        cursor.close();
        return resultList;
    }

    public boolean saveAccessIp(SQLiteDatabase db, String loginUser, String loginIp, String accessIp, String saveTime){
        ContentValues contentValues = new ContentValues();
        contentValues.put("loginip", loginIp);
        contentValues.put("loginuser", loginUser);
        contentValues.put("accessip", accessIp);
        contentValues.put("saveTime", saveTime);
        long ret = db.insert(TABLE_IP_ADDRESS, null, contentValues);
        // SQLiteDatabase.insert returns -1 when the row could not be written.
        if(ret == -1){
            return false;
        }else{
            return true;
        }
    }

    public void deleteAccessIp(SQLiteDatabase db, String loginUser, String loginIp, String accessIp){
        // A null or empty accessIp deletes nothing and leaves the database open.
        if(TextUtils.isEmpty(accessIp)){
            return;
        }
        // SQLite matches column names case-insensitively, so accessIp here refers to the accessip
        // column.
        db.delete(TABLE_IP_ADDRESS, "loginuser = ? and loginip = ? and accessIp = ?", new String[]{loginUser, loginIp, accessIp});
        db.close();
    }
}
