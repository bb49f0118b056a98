/*
 * Checks the JSON and form-string helpers used by the HTTP layer, comparing exact output text.
 * CommonUtil.escapeBlank strips blank fields from JSON text, HeartBeatMap turns a model into a
 * query string, and the two Gson instances from GsonUtil decide how beans, DynaBeans, nulls and
 * dates are written.
 */
package com.cysavan.homectrl.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.cysavan.homectrl.http.requestmap.GsonUtil;
import com.cysavan.homectrl.http.requestmap.HeartBeatMap;
import com.cysavan.homectrl.model.HeartbeatAliveModel;

import org.apache.commons.beanutils.BasicDynaBean;
import org.apache.commons.beanutils.BasicDynaClass;
import org.apache.commons.beanutils.DynaProperty;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class JsonHelpersTest {

    @Test
    public void escapeBlankDropsEmptyAndNullFieldsWhereverTheyStand() {
        // An empty string and a null both count as blank, whether first or last. Upper-case NULL
        // is dropped too, leaving an empty object, and null input gives null back.
        assertEquals("{\"b\":1}", CommonUtil.escapeBlank("{\"a\":\"\",\"b\":1}"));
        assertEquals("{\"b\":1}", CommonUtil.escapeBlank("{\"b\":1,\"a\":null}"));
        assertEquals("{}", CommonUtil.escapeBlank("{\"a\":NULL}"));
        assertNull(CommonUtil.escapeBlank(null));
    }

    @Test
    public void getReqStringLeavesOutEmptyValuesAndTrimsTheRest() {
        HeartbeatAliveModel model = new HeartbeatAliveModel();
        model.setDevno(" dev-1 ");
        model.setOrgCode("");
        model.setUpdt("2026-12-15 10:00:00");

        // The pairs go into a TreeSet because this test does not fix the order of fields in the
        // query string.
        Set<String> pairs = new TreeSet<>(Arrays.asList(HeartBeatMap.getReqString(model).split("&")));

        // The blank orgCode is left out and devno loses its spaces, while toJson on the next line
        // keeps those spaces.
        assertEquals(new TreeSet<>(Arrays.asList("devno=dev-1", "updt=2026-12-15 10:00:00")), pairs);
        assertEquals("{\"devno\":\" dev-1 \",\"updt\":\"2026-12-15 10:00:00\"}", CommonUtil.toJson(model));
        assertEquals("", HeartBeatMap.mapToString(new HashMap<String, String>()));
    }

    @Test
    public void dynaBeanSerializersWriteTextValuesAndListsAsJsonText() throws Exception {
        BasicDynaClass type = new BasicDynaClass("row", BasicDynaBean.class, new DynaProperty[]{
                new DynaProperty("count", Integer.class), new DynaProperty("note", String.class),
                new DynaProperty("items", List.class)});
        BasicDynaBean bean = (BasicDynaBean) type.newInstance();
        bean.set("count", 5);
        bean.set("items", Collections.singletonList(Collections.singletonMap("a", "1")));

        // The default Gson puts resultflag "1" and an empty resultmsg ahead of the bean's
        // properties. It writes the number 5 as a string, the unset note as an empty string and
        // the list as escaped JSON text.
        assertEquals("{\"resultflag\":\"1\",\"resultmsg\":\"\",\"count\":\"5\",\"note\":\"\",\"items\":\"[{\\\"a\\\":\\\"1\\\"}]\"}",
                GsonUtil.getDefaultGson().toJson(bean));
        assertEquals("{\"count\":\"5\",\"note\":\"\",\"items\":\"[{\\\"a\\\":\\\"1\\\"}]\"}",
                GsonUtil.getDefaultGson_noresult().toJson(bean));
    }

    static class Upload {
        String fileKey = "secret";
        String name = null;
        java.util.Date at = new GregorianCalendar(2026, 0, 2, 13, 5, 0).getTime();
    }

    @Test
    public void bothGsonsSkipFileKeyKeepNullsAndWriteTwentyFourHourDates() {
        // Both Gsons leave out fileKey but keep the null name. Month index 0 is January in
        // GregorianCalendar, and hour 13 shows the 24-hour clock.
        assertEquals("{\"name\":null,\"at\":\"2026-01-02 13:05:00\"}", GsonUtil.getDefaultGson().toJson(new Upload()));
        assertEquals("{\"name\":null,\"at\":\"2026-01-02 13:05:00\"}", GsonUtil.getDefaultGson_noresult().toJson(new Upload()));
    }
}
