/*
 * Reads a region hierarchy (provinces, their subordinate areas and the business areas under those)
 * from an SQLite file that initDatabase copies from the app assets into
 * AppConstants.Paths.dbDirPath. initDatabase runs on TaskExecutor, checks any existing file with a
 * lookup and replaces it if that fails, then runs the callback, so queries are meant to follow
 * that callback. All query methods share one static handle obtained through openDatabase and are
 * synchronized on the class. The load methods fill Citys trees only along the first branch at each
 * level, while the find methods resolve names to codes, and getAddressInfo chains them to turn a
 * province, city, district and street into records.
 */
package com.ralvebex.tech.ui.views.widget.citypick;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.bririvan.cc.common.utils.Logger;
import com.bririvan.cc.common.utils.TaskExecutor;
import com.ralvebex.tech.config.AppConstants;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class AddressDatabase {

    /**
     * One handle shared by every caller. It is reopened on demand by openDatabase and closed in
     * this class only before the database file is deleted.
     */
    private static SQLiteDatabase db = null;

    /**
     * Opens the database file in AppConstants.Paths.dbDirPath on first use and returns the cached handle
     * after that.
     */
    private static synchronized SQLiteDatabase openDatabase(Context context) throws Exception {

        // Null on first use and again after closeDatabase, so the file is opened lazily at the
        // same fixed path each time.
        if (db == null) {
            db = SQLiteDatabase.openOrCreateDatabase(AppConstants.Paths.dbDirPath
                    + "fashion_ssfk_area_db2.db3", null);
        }
        // A handle closed somewhere else stays non-null in the field, so it is replaced with a
        // freshly opened one instead of being returned closed.
        if (!db.isOpen()) {
            db = null;
            db = SQLiteDatabase.openOrCreateDatabase(AppConstants.Paths.dbDirPath
                    + "fashion_ssfk_area_db2.db3", null);
        }

        if (db == null) {
            throw new Exception("db File is can't Read");
        }
        return db;
    }

    /**
     * Clears the cached field as well as closing it, so the next openDatabase opens the file
     * again; initDatabase relies on this before deleting the file.
     */
    private static synchronized void closeDatabase() {
        if (db != null) {
            db.close();
            db = null;
        }
    }

    /**
     * Reads rows with level '1' as the top level, setting only name and code; level is left unset
     * on these records. It then preloads the first province's children, that first child's
     * children and that grandchild's business areas, so a picker can show default columns without
     * more queries. Example: provinces [A, B] gives A.children, A.children[0].children and
     * business areas under A.children[0].children[0], while B stays without children.
     */
    public static synchronized List<Citys> loadProvinces(Context context) throws Exception {

        List<Citys> citysList = new ArrayList<Citys>();
        SQLiteDatabase db = openDatabase(context);
        if (db == null) {
            throw new Exception("数据库文件读取异常");
        }
        // The transaction wraps only reads; endTransaction in finally runs even when a query
        // throws, and marking it successful first ends it as a commit.
        db.beginTransaction();
        try {
        Cursor cursor = db.rawQuery("select * from area where level = '1'",
                null);
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                Citys citys = new Citys();
                citys.name = cursor.getString(cursor
                        .getColumnIndex("name"));
                citys.code = cursor.getString(cursor
                        .getColumnIndex("code"));
                citysList.add(citys);
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        //加载第一个省份下的市、区县及小区
        if (citysList.size() > 0) {
            // Each deeper load runs only when the level above produced at least one child, so a
            // province without rows stops the chain here.
            loadChildren(context, db, citysList.get(0));
            if (citysList.get(0).children != null && citysList.get(0).children.size() > 0) {
                loadChildren(context, db, citysList.get(0).children.get(0));
                if (citysList.get(0).children.get(0).children != null && citysList.get(0).children.get(0).children.size() > 0) {
                    loadBizAreas(context, db, citysList.get(0).children.get(0).children.get(0));
                }
            }
        }

        db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return citysList;
    }

    /**
     * 加载下级地区
     */
    private synchronized static void loadChildren(Context context, SQLiteDatabase db, Citys parent) throws Exception {
        // Replaces parent.children with a new list only when the query returns rows; with no rows
        // any earlier children list on parent is left as it was. Unlike the top-level load,
        // children get their level column as well.
        if (db == null || parent == null) {
            return;
        }

        // String.valueOf turns a null code into the text "null", so a parent without a code is
        // queried by that text rather than failing.
        Cursor cursor2 = db.rawQuery("select * from area where PARENT_CODE = ?",
                new String[]{String.valueOf(parent.code)});
        if (cursor2 != null && cursor2.getCount() > 0) {
            parent.children = new ArrayList<Citys>();
            while (cursor2.moveToNext()) {
                Citys citys = new Citys();
                citys.name = cursor2.getString(cursor2
                        .getColumnIndex("name"));
                citys.code = cursor2.getString(cursor2
                        .getColumnIndex("code"));
                citys.level = cursor2.getInt(cursor2
                        .getColumnIndex("level"));
                parent.children.add(citys);
            }
            if (cursor2 != null) {
                cursor2.close();
            }
        }

    }

    /**
     * Fills area's children, the first child's children and the first grandchild's business areas
     * inside one transaction, then returns area.children. When the area has no child rows the
     * return is whatever children list the area already held, which may be null.
     */
    public synchronized static List<Citys> loadAreaTree(Context context, Citys area) throws Exception {

        SQLiteDatabase db = openDatabase(context);
        if (db == null) {
            throw new Exception("数据库文件读取异常");
        }
        db.beginTransaction();
        try {
        if (db != null && area != null) {
            loadChildren(context, db, area);

            if (area.children != null && area.children.size() > 0) {
                loadChildren(context, db, area.children.get(0));
            }

            if (area.children != null && area.children.size() > 0
                    && area.children.get(0).children != null && area.children.get(0).children.size() > 0) {
                loadBizAreas(context, db, area.children.get(0).children.get(0));
            }

        }
        db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return area.children;
    }

    /**
     * Two levels only: the city's children, then business areas under the first child; returns
     * city.children with the same no-rows behaviour as loadAreaTree.
     */
    public synchronized static List<Citys> loadCityTree(Context context, Citys city) throws Exception {

        SQLiteDatabase db = openDatabase(context);
        if (db == null) {
            throw new Exception("数据库文件读取异常");
        }
        db.beginTransaction();
        try {
        if (db != null && city != null) {
            loadChildren(context, db, city);
            if (city.children != null && city.children.size() > 0) {
                loadBizAreas(context, db, city.children.get(0));
            }
        }
        db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return city.children;
    }

    /**
     * Uses the caller's handle, so it can run inside the caller's transaction; the biz_area table
     * uses upper-case column names NAME and CODE. As with loadChildren, area.children is replaced
     * only when rows exist.
     */
    public synchronized static void loadBizAreas(Context context, SQLiteDatabase db, Citys area) throws Exception {

        if (db == null || area == null) {
            return;
        }
        Cursor cursor3 = db.rawQuery("select * from biz_area where  AREA_CODE=?",
                new String[]{String.valueOf(area.code)});
        if (cursor3 != null && cursor3.getCount() > 0) {
            area.children = new ArrayList<Citys>();
            while (cursor3.moveToNext()) {
                Citys citys = new Citys();
                citys.name = cursor3.getString(cursor3
                        .getColumnIndex("NAME"));
                citys.code = cursor3.getString(cursor3
                        .getColumnIndex("CODE"));
                area.children.add(citys);
            }
            if (cursor3 != null) {
                cursor3.close();
            }
        }

    }

    /**
     * Runs the same query as loadBizAreas but returns a new list and leaves area untouched; the
     * list is empty when area is null or has no rows. No transaction is opened here.
     */
    public synchronized static List<Citys> queryBizAreas(Context context, Citys area) throws Exception {

        SQLiteDatabase db = openDatabase(context);
        if (db == null) {
            throw new Exception("数据库文件读取异常");
        }
        List<Citys> citysList = new ArrayList<Citys>();
        if (area != null) {
            Cursor cursor3 = db.rawQuery("select * from biz_area where  AREA_CODE=?",
                    new String[]{String.valueOf(area.code)});
            if (cursor3 != null && cursor3.getCount() > 0) {
                while (cursor3.moveToNext()) {
                    Citys citys = new Citys();
                    citys.name = cursor3.getString(cursor3
                            .getColumnIndex("NAME"));
                    citys.code = cursor3.getString(cursor3
                            .getColumnIndex("CODE"));
                    citysList.add(citys);
                }
                if (cursor3 != null) {
                    cursor3.close();
                }
            }
        }
        return citysList;
    }

    /**
     * Scans every child of parentId and returns a record whenever any child exists, even if no
     * name matched, in which case its name and code stay unset. With several equal names the last
     * one wins; index is the row position, e.g. rows [X, Y, Z] and name Y give index 1.
     */
    public synchronized static Citys findCityByName(Context context, String parentId, String name) throws Exception {
        SQLiteDatabase db = openDatabase(context);
        if (db == null) {
            throw new Exception("数据库文件读取异常");
        }
        Citys citys = null;
        Cursor cursor2 = db.rawQuery("select * from area where PARENT_CODE=?",
                new String[]{String.valueOf(parentId)});
        if (cursor2 != null && cursor2.getCount() > 0) {
            citys = new Citys();
            for (int i = 0; i < cursor2.getCount(); i++) {
                cursor2.moveToNext();
                String cityName = cursor2.getString(cursor2
                        .getColumnIndex("name"));
                if (cityName.equals(name)) {
                    citys.name = cityName;
                    citys.code = cursor2.getString(cursor2
                            .getColumnIndex("code"));
                    citys.index = i;
                }
            }
            if (cursor2 != null) {
                cursor2.close();
            }
        }
        return citys;
    }

    /**
     * Unlike findCityByName, the record is created only on a name match, so no match returns null;
     * the last match still wins.
     */
    public synchronized static Citys findBizAreaByName(Context context, String parentId, String name) throws Exception {
        SQLiteDatabase db = openDatabase(context);
        if (db == null) {
            throw new Exception("数据库文件读取异常");
        }
        Citys citys = null;
        Cursor cursor2 = db.rawQuery("select * from biz_area where AREA_CODE=?",
                new String[]{String.valueOf(parentId)});
        if (cursor2 != null && cursor2.getCount() > 0) {

            for (int i = 0; i < cursor2.getCount(); i++) {
                cursor2.moveToNext();
                String cityName = cursor2.getString(cursor2
                        .getColumnIndex("NAME"));
                if (cityName.equals(name)) {
                    citys = new Citys();
                    citys.name = cityName;
                    citys.code = cursor2.getString(cursor2
                            .getColumnIndex("CODE"));
                    citys.index = i;
                }
            }

            if (cursor2 != null) {
                cursor2.close();
            }
        }

        return citys;
    }

    /**
     * Every row is visited but only the last one (isLast) is kept, so index ends as count minus
     * one, e.g. five rows give index 4. The result is non-null whenever the area has any business
     * areas, which initDatabase uses as its file check.
     */
    public synchronized static Citys findLastBizArea(Context context, String code) throws Exception {
        SQLiteDatabase db = openDatabase(context);
        if (db == null) {
            throw new Exception("数据库文件读取异常");
        }
        Citys citys = null;
        Cursor cursor2 = db.rawQuery("select * from biz_area where AREA_CODE=?",
                new String[]{String.valueOf(code)});
        if (cursor2 != null && cursor2.getCount() > 0) {
            citys = new Citys();
            for (int i = 0; i < cursor2.getCount(); i++) {
                cursor2.moveToNext();
                if (cursor2.isLast()) {
                    citys.name = cursor2.getString(cursor2
                            .getColumnIndex("NAME"));
                    citys.code = cursor2.getString(cursor2
                            .getColumnIndex("CODE"));
                    citys.index = i;
                }
            }
            if (cursor2 != null) {
                cursor2.close();
            }
        }
        return citys;
    }

    /**
     * Returns at once; the work and the callback both run on the executor thread. The callback
     * runs only when an existing file passes the check or the asset copy succeeds; on a copy
     * failure it is never called.
     */
    public static void initDatabase(final Context context, final Runnable callback) {

        TaskExecutor.executor.execute(new Runnable() {
            @Override
            public void run() {

                File file = new File(AppConstants.Paths.dbDirPath
                        + "fashion_ssfk_area_db2.db3");
                // An existing file counts as usable only if looking up business areas for a fixed
                // area code returns a record; a null result or any exception leads to the file
                // being replaced.
                if (file.exists()) {
                    //数据库文件已存在
                    try {
                        Citys citys = findLastBizArea(context, "430104000000");
                        //校验数据库
                        if (citys != null) {
                            callback.run();
                            return;
                        } else {
                            // The cached handle is closed and cleared before the delete so the
                            // next openDatabase opens the newly copied file instead of reusing a
                            // handle to the removed one.
                            closeDatabase();
                            file.delete();
                        }
                    } catch (Exception e) {
                        closeDatabase();
                        file.delete();
                        Logger.error("load address db error ", e);
                    }
                }

                try {
                    // Copies the bundled asset of the same name into dbDirPath; if this throws,
                    // any partly written file at the target path is deleted so the next start
                    // copies again.
                    InputStream inputStream = context.getResources().getAssets().open("fashion_ssfk_area_db2.db3");
                    if (inputStream != null)
                        FileUtils.writeToFile(inputStream, AppConstants.Paths.dbDirPath,
                                "fashion_ssfk_area_db2.db3");
                } catch (Exception e) {
                    if (file != null && file.exists()) {
                        file.delete();
                    }
                    Logger.error("move load address db error ", e);
                    return;
                }
                callback.run();
            }
        });
    }

    /**
     * 根据区县编码前缀查找小区，没有同名小区时返回第一条
     *
     * @param bizName        小区名称, 如果中间有空格或其他符号会影响查询
     * @param cityAreaPrefix 区县的行政区划编码前缀
     * @return 小区信息
     */
    public synchronized static Citys findBizAreaByPrefix(SQLiteDatabase db, String bizName, String cityAreaPrefix) {
        // LIKE with prefix + "%" matches every business area whose AREA_CODE starts with the
        // prefix, e.g. prefix "ab" matches "ab1" and "ab2". Returns the row whose name equals
        // bizName exactly, otherwise the first row; null only for an empty prefix or no rows.
        Citys citys = null;
        if (TextUtils.isEmpty(cityAreaPrefix)) {
            return citys;
        }
        Cursor cursor = db.rawQuery("SELECT CODE,AREA_CODE,NAME FROM biz_area where AREA_CODE like ?",
                new String[]{cityAreaPrefix + "%"});
        if (cursor != null && cursor.getCount() > 0) {
            Citys first = null;
            while (cursor.moveToNext()) {
                citys = new Citys();
                citys.name = cursor.getString(cursor.getColumnIndex("NAME"));
                citys.code = cursor.getString(cursor.getColumnIndex("CODE"));
                citys.parentId = cursor.getString(cursor.getColumnIndex("AREA_CODE"));
                if (first == null) {
                    first = citys;
                }

                // With no name to compare there is nothing to search for, so the loop stops after
                // the first row and that row is returned.
                if (TextUtils.isEmpty(bizName)) {
                    break;
                }

                if (citys.name.equals(bizName)) {
                    cursor.close();
                    return citys;
                } else {
                    continue;
                }

            }
            // The loop ended without an exact match, so the first row serves as the fallback
            // result.
            citys = first;
        }
        cursor.close();

        return citys;
    }

    /**
     * 根据上级名称查找下级地区，没有同名地区时返回第一条
     */
    public synchronized static Citys findAreaByParentName(SQLiteDatabase db, String cityName, String areaName) {

        // The subquery collects the codes of every area named cityName, so if several share that
        // name their children are all searched together. Returns the exact areaName match or else
        // the first child, and null for an empty cityName or no rows.
        Citys citys = null;
        if (TextUtils.isEmpty(cityName)) {
            return citys;
        }
        Cursor cursor = db.rawQuery("SELECT name,code,PARENT_CODE FROM area where PARENT_CODE in " +
                "(SELECT code FROM area where name = ?)", new String[]{cityName});
        if (cursor != null && cursor.getCount() > 0) {
            Citys first = null;
            while (cursor.moveToNext()) {
                citys = new Citys();
                citys.name = cursor.getString(cursor.getColumnIndex("name"));
                citys.code = cursor.getString(cursor.getColumnIndex("code"));
                citys.parentId = cursor.getString(cursor.getColumnIndex("PARENT_CODE"));
                if (first == null) {
                    first = citys;
                }

                if (TextUtils.isEmpty(areaName)) {
                    break;
                }

                if (citys.name.equals(areaName)) {
                    cursor.close();
                    return citys;
                } else {
                    continue;
                }

            }
            citys = first;
        }
        cursor.close();
        return citys;
    }


    /**
     * 根据上级编码查找下级地区，没有同名地区时返回第一条
     */
    public synchronized static Citys findAreaByParentCode(SQLiteDatabase db, String code, String areaName) {

        Citys citys = null;
        if (TextUtils.isEmpty(code)) {
            return citys;
        }
        // Same matching and fallback as findAreaByParentName, but keyed by an exact parent code
        // instead of a parent name.
        Cursor cursor = db.rawQuery("SELECT name,code,PARENT_CODE FROM area where PARENT_CODE = ?",
                new String[]{code});
        if (cursor != null && cursor.getCount() > 0) {
            Citys first = null;
            while (cursor.moveToNext()) {
                citys = new Citys();
                citys.name = cursor.getString(cursor.getColumnIndex("name"));
                citys.code = cursor.getString(cursor.getColumnIndex("code"));
                citys.parentId = cursor.getString(cursor.getColumnIndex("PARENT_CODE"));
                if (first == null) {
                    first = citys;
                }

                if (TextUtils.isEmpty(areaName)) {
                    break;
                }

                if (citys.name.equals(areaName)) {
                    cursor.close();
                    return citys;
                } else {
                    continue;
                }

            }
            citys = first;
        }
        cursor.close();
        return citys;
    }


    /**
     * @param province 省
     * @param city     市
     * @param area     城区
     * @param street   具体街道|小区
     * @return 依次为市、区、街道的信息。出错时返回null
     */
    public synchronized static Citys[] getAddressInfo(Context context, String province, String city, String area, String street, String defaultTitle) {

        // Each lookup feeds the next: the province name gives the city, the city code gives the
        // district, and the district code is the prefix for business areas. A missing level leaves
        // that slot and all later ones null, while any exception, including a null province,
        // returns null instead of the array. Because each find method falls back to its first row,
        // a name that is not found still yields a record.
        try {
            SQLiteDatabase db = openDatabase(context);
            if (db == null) {
                throw new Exception("数据库文件读取异常");
            }
            Citys[] result = new Citys[3];

            // The province name without its suffix is what the subquery compares against the name
            // column of the area table.
            Citys cityInfo = findAreaByParentName(db, stripAdminSuffix(province), city);
            Citys areaInfo = null;
            if (cityInfo != null) {
                Logger.debug("AddressDb", "cityInfo=" + cityInfo.name + "," + cityInfo.code);
                areaInfo = findAreaByParentCode(db, cityInfo.code, area);
            } else {
                Logger.debug("AddressDb", "cityInfo=" + "null");
            }
            Citys streetInfo = null;
            if (areaInfo != null) {
                Logger.debug("AddressDb", "areaInfo=" + areaInfo.name + "," + areaInfo.code);
                streetInfo = findBizAreaByPrefix(db, street, areaInfo.code);
            } else {
                Logger.debug("AddressDb", "areaInfo=" + "null");
            }
            if (streetInfo != null) {
                Logger.debug("AddressDb", "streetInfo=" + streetInfo.name + "," + streetInfo.code);
            } else {
                Logger.debug("AddressDb", "streetInfo is null");
            }

            result[0] = cityInfo;
            result[1] = areaInfo;
            result[2] = streetInfo;

            return result;

        } catch (Exception e) {
            Logger.error("AddressDb", "getAddressInfo error", e);
        }

        return null;
    }

    /**
     * Removes at most one trailing "省" and then at most one trailing "市", in that order, e.g.
     * "广东省" becomes "广东" and "北京市" becomes "北京". A null input throws, which getAddressInfo
     * catches.
     */
    private static String stripAdminSuffix(String str) {
        if (str.endsWith("省")) {
            str = str.substring(0, str.length() - 1);
        }

        if (str.endsWith("市")) {
            str = str.substring(0, str.length() - 1);
        }

        return str;
    }

}
