/*
 * Robolectric tests of ExamDataService, which keeps exam types (EtInfo) and their subjects
 * (EsInfo) in a local database. The test adds lists of both and reads them back. It checks sort
 * order, the fields that are kept, and which subjects each type id selects.
 */
package com.sydanex.bookstore.db;

import com.sydanex.bookstore.bean.EsInfo;
import com.sydanex.bookstore.bean.EtInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The local exam database behind the courses tab's classify popup. */
@RunWith(RobolectricTestRunner.class)
public class ExamDataServiceTest {
    private ExamDataService mService;

    /** The database helper is one per process and outlives a test, so each test starts and ends with it empty. */
    @Before
    public void setUp() {
        mService = new ExamDataService(RuntimeEnvironment.getApplication());
        mService.clearExamData(null);
    }

    @After
    public void tearDown() {
        mService.clearExamData(null);
    }

    /**
     * name_chn is the alias plus a fixed suffix, so a stored name can be checked against its
     * alias.
     */
    private static EtInfo et(int etid, String alias) {
        EtInfo et = new EtInfo();
        et.etid = etid;
        et.alias = alias;
        et.name_chn = alias + "考试";
        return et;
    }

    private static EsInfo es(int esid, int etid, String alias) {
        EsInfo es = new EsInfo();
        es.esid = esid;
        es.etid = etid;
        es.alias = alias;
        return es;
    }

    @Test
    public void typesComeBackByIdAndSubjectsByTypeOrAll() {
        // Types are inserted out of id order, so reading them back shows the sort by id: 0, 1, 2.
        ArrayList<EtInfo> ets = new ArrayList<>(List.of(et(2, "考研"), et(0, "全部"), et(1, "四级")));
        mService.addEtInfoList(ets);
        mService.addEsInfoList(new ArrayList<>(List.of(es(4, 2, "英语"), es(1, 1, "听力"), es(3, 2, "数学"))));

        ArrayList<EtInfo> stored = mService.getEtList();
        assertEquals("全部 四级 考研", etAliases(stored));
        assertEquals("四级考试", stored.get(1).name_chn);
        // getEsList(2) gives only type 2's subjects, ordered by subject id: 3 and then 4.
        assertEquals("数学 英语", esAliases(mService.getEsList(2)));
        assertEquals(2, mService.getEsList(2).get(0).etid);
        // Type 0 has no subjects of its own, while -1 returns all three, with ids 1, 3 and 4.
        assertEquals("", esAliases(mService.getEsList(0)));
        assertEquals("听力 数学 英语", esAliases(mService.getEsList(-1)));
    }

    /**
     * Joins aliases with single spaces, so one assertEquals checks both content and order. An
     * empty list gives an empty string.
     */
    private static String etAliases(List<EtInfo> ets) {
        List<String> aliases = new ArrayList<>();
        for (EtInfo et : ets) {
            aliases.add(et.alias);
        }
        return String.join(" ", aliases);
    }

    private static String esAliases(List<EsInfo> ess) {
        List<String> aliases = new ArrayList<>();
        for (EsInfo es : ess) {
            aliases.add(es.alias);
        }
        return String.join(" ", aliases);
    }
}
