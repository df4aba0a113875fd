/*
 * Reads and writes the ET and ES exam tables through the shared ExamDataDB helper. Each public
 * method wraps its SQL in an anonymous TableWriteOperator or TableReadOperator, and the helper
 * supplies the database, transaction and lock. Inserts bind values through ? placeholders, and
 * each list variant inserts all its items within one operator, so one failing item rolls back the
 * whole batch. Reads build their list inside doWork, park it in return_value and collect it after
 * readOperator returns. Errors never reach the caller: writes return nothing, and reads return
 * null when doWork failed before storing its list.
 */
package com.sydanex.bookstore.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.sydanex.bookstore.bean.EsInfo;
import com.sydanex.bookstore.bean.EtInfo;
import com.sydanex.bookstore.util.common.MyLog;

import java.util.ArrayList;

public class ExamDataService {
    /**
     * The shared singleton, so every service instance goes through the same lock.
     */
    private ExamDataDB mOpenHelper;
    private Context mContext;


    public ExamDataService(Context context) {
        mContext = context;
        mOpenHelper = ExamDataDB.getInstance(mContext);
    }


    /********************************************************* Base Data ***********************************************************/
    /**
     * addEt
     */
    public void addEt(final EtInfo et) {
        // Reads et.alias before any database work, so a null et throws here rather than being
        // logged by the helper.
        MyLog.d(getClass(), "addEt:"+et.alias);
        TableWriteOperator operator = new TableWriteOperator() {

            @Override
            public void doWork(SQLiteDatabase db) {
                // Array order must match the column list: etid, alias, name_chn, name_eng; _id is
                // filled in by SQLite.
                db.execSQL("insert into " + ExamDataDB.TABLE_ET_DATA
                                + " (" + ExamDataDB.KEY_ETID + " , " + ExamDataDB.KEY_ALIAS
                                + " , " + ExamDataDB.KEY_NAME_CHN + " , " + ExamDataDB.KEY_NAME_ENG
                                + ") values (?,?,?,?)",
                        new Object[]{
                                et.etid , et.alias , et.name_chn , et.name_eng
                        });
                MyLog.d(getClass(), "addSystemData insert disklist is OK");
            }
        };

        // The boolean from writeOperator is discarded, so the caller cannot tell whether the row
        // was stored.
        mOpenHelper.writeOperator(operator);
    }

    /**
     * addEtList
     */
    public void addEtInfoList(final ArrayList<EtInfo> ets){
        // A null or empty list returns before the database is opened.
        if (ets == null || ets.size() == 0) {
            return;
        }
        MyLog.d(getClass(), "addEtInfoList ets.size(:" + ets.size());
        TableWriteOperator operator = new TableWriteOperator() {

            @Override
            public void doWork(SQLiteDatabase db) {
                // Every insert runs in the same transaction, so if the second of three rows fails,
                // the first is rolled back too and nothing is saved.
                for (int i = 0; i < ets.size(); i++) {
                    EtInfo et = ets.get(i);
                    db.execSQL("insert into " + ExamDataDB.TABLE_ET_DATA
                                    + " (" + ExamDataDB.KEY_ETID + " , " + ExamDataDB.KEY_ALIAS
                                    + " , " + ExamDataDB.KEY_NAME_CHN + " , " + ExamDataDB.KEY_NAME_ENG
                                    + ") values (?,?,?,?)",
                            new Object[]{
                                    et.etid , et.alias , et.name_chn , et.name_eng
                            });
                }
                MyLog.d(getClass(), "addEtInfoList is OK");
            }
        };

        mOpenHelper.writeOperator(operator);
    }

    /**
     * addEs
     */
    public void addEs(final EsInfo es) {
        MyLog.d(getClass(), "addEs:"+es.alias);
        TableWriteOperator operator = new TableWriteOperator() {

            @Override
            public void doWork(SQLiteDatabase db) {
                // Only esid, etid and alias are bound; _id is assigned automatically.
                db.execSQL("insert into " + ExamDataDB.TABLE_ES_DATA
                                + " (" + ExamDataDB.KEY_ESID + " , " + ExamDataDB.KEY_ETID
                                + " , " + ExamDataDB.KEY_ALIAS
                                + ") values (?,?,?)",
                        new Object[]{
                                es.esid , es.etid , es.alias
                        });
                MyLog.d(getClass(), "addSystemData insert disklist is OK");
            }
        };

        mOpenHelper.writeOperator(operator);
    }

    /**
     * addEsList
     */
    public void addEsInfoList(final ArrayList<EsInfo> ess){
        // Same early return as addEtInfoList for a null or empty list.
        if (ess == null || ess.size() == 0) {
            return;
        }
        MyLog.d(getClass(), "addEtInfoList ets.size(:" + ess.size());
        TableWriteOperator operator = new TableWriteOperator() {

            @Override
            public void doWork(SQLiteDatabase db) {
                // One transaction for the whole list, as in addEtInfoList.
                for (int i = 0; i < ess.size(); i++) {
                    EsInfo es = ess.get(i);
                    db.execSQL("insert into " + ExamDataDB.TABLE_ES_DATA
                                    + " (" + ExamDataDB.KEY_ESID + " , " + ExamDataDB.KEY_ETID
                                    + " , " + ExamDataDB.KEY_ALIAS
                                    + ") values (?,?,?)",
                            new Object[]{
                                    es.esid , es.etid , es.alias
                            });
                }
                MyLog.d(getClass(), "addEsInfoList is OK");
            }
        };

        mOpenHelper.writeOperator(operator);
    }

    /**
     * get EtInfoList
     */
    public ArrayList<EtInfo> getEtList() {
        MyLog.d(getClass(), "getEtList");
        TableReadOperator operator = new TableReadOperator() {

            @Override
            public void doWork(SQLiteDatabase db) {
                ArrayList<EtInfo> etList = new ArrayList<>();
                // No unique constraint exists, so several rows may share an etid; they all come
                // back, ordered by etid.
                cursor = db.rawQuery("select * from " + ExamDataDB.TABLE_ET_DATA + " ORDER BY "+ExamDataDB.KEY_ETID+" ASC ", null);
                while (cursor != null && cursor.moveToNext()) {
                    EtInfo et = new EtInfo();
                    // Columns are looked up by name, so the column order of select * does not
                    // matter.
                    et.etid = cursor.getInt(cursor.getColumnIndex(ExamDataDB.KEY_ETID));
                    et.alias = cursor.getString(cursor.getColumnIndex(ExamDataDB.KEY_ALIAS));
                    et.name_chn = cursor.getString(cursor.getColumnIndex(ExamDataDB.KEY_NAME_CHN));
                    et.name_eng = cursor.getString(cursor.getColumnIndex(ExamDataDB.KEY_NAME_ENG));
                    etList.add(et);
                }
                MyLog.d(getClass(), "etList size:"+etList.size());
                // Set only after the loop finishes, so a failure while reading leaves return_value
                // null and the caller gets null rather than a partial list.
                return_value = etList;
                if (cursor != null)
                    cursor.close();
            }
        };
        mOpenHelper.readOperator(operator);
        // An empty table yields an empty list, while a failed read yields null; callers must
        // handle both.
        if (null != operator.return_value) {
            return (ArrayList<EtInfo>) operator.return_value;
        } else {
            return null;
        }
    }

    /**
     * get EsInfoList
     */
    public ArrayList<EsInfo> getEsList(final int etid) {
        MyLog.d(getClass(), "getEsList etid:"+etid);
        TableReadOperator operator = new TableReadOperator() {

            @Override
            public void doWork(SQLiteDatabase db) {
                ArrayList<EsInfo> esList = new ArrayList<>();
                // A non-negative etid filters by that ET: getEsList(3) returns only rows with etid
                // 3. Any negative value, such as -1, returns every ES row.
                if (etid >= 0) {
                    cursor = db.rawQuery("select * from " + ExamDataDB.TABLE_ES_DATA + " where "
                                    + ExamDataDB.KEY_ETID + " = '" + etid + "' ORDER BY "
                                    + ExamDataDB.KEY_ESID + " ASC ", null);
                }else{
                    cursor = db.rawQuery("select * from " + ExamDataDB.TABLE_ES_DATA + " ORDER BY "+ExamDataDB.KEY_ESID+" ASC ", null);
                }
                while (cursor != null && cursor.moveToNext()) {
                    EsInfo es = new EsInfo();
                    es.esid = cursor.getInt(cursor.getColumnIndex(ExamDataDB.KEY_ESID));
                    es.etid = cursor.getInt(cursor.getColumnIndex(ExamDataDB.KEY_ETID));
                    es.alias = cursor.getString(cursor.getColumnIndex(ExamDataDB.KEY_ALIAS));
                    esList.add(es);
                }
                MyLog.d(getClass(), "etList size:"+esList.size());
                return_value = esList;
                if (cursor != null)
                    cursor.close();
            }
        };
        mOpenHelper.readOperator(operator);
        // Same null-versus-empty distinction as getEtList.
        if (null != operator.return_value) {
            return (ArrayList<EsInfo>) operator.return_value;
        } else {
            return null;
        }
    }

    /**
     * Empties both tables within one transaction, so either both are cleared or neither is. With
     * AUTOINCREMENT, new ids keep counting up after the delete instead of restarting at 1.
     */
    public void clearExamData(final String dataType){
        MyLog.d(getClass(), "clearbasicInfo");
        TableWriteOperator operator = new TableWriteOperator() {

            @Override
            public void doWork(SQLiteDatabase db) {
                db.execSQL("delete from " + ExamDataDB.TABLE_ET_DATA + " where "
                        + ExamDataDB._ID + " > ?", new Object[]{0});
                db.execSQL("delete from " + ExamDataDB.TABLE_ES_DATA + " where "
                        + ExamDataDB._ID + " > ?", new Object[]{0});
            }
        };
        mOpenHelper.writeOperator(operator);
    }
}
