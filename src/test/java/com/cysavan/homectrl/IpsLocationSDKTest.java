package com.cysavan.homectrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.cysavan.homectrl.http.ReqMethodUtil;
import com.cysavan.homectrl.model.DevInfo;
import com.cysavan.homectrl.model.ResponseModel;
import com.cysavan.homectrl.uploadlocation.impl.TraceServiceImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class IpsLocationSDKTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AndroidHost.backend();
        AndroidHost.newDevice("sdk-device");
    }

    @Test
    public void initStartsTheTraceServiceAndEndsInTheLicenceRefusal() throws Exception {
        IpsLocationSDK.init(new IpsLocationSDK.Configuration.Builder(app).appKey("host-key").env("env_show").build());

        assertEquals("env_show", IpsLocationSDK.env);
        assertEquals(app, IpsLocationSDK.context);
        assertEquals(TraceServiceImpl.class.getName(), shadowOf(app).peekNextStartedService().getComponent().getClassName());
        AndroidHost.await("the refusal toast", () -> ShadowToast.showedToast("拒绝使用 SDK,接入方不合法,请联系管理员!!!!"));
    }

    @Test
    public void bindDevnoReachesTheBackend() {
        IpsLocationSDK.context = app;
        DevInfo devInfo = new DevInfo();
        devInfo.setDevno("sdk-device");
        devInfo.setOrgCode("org-1");

        ResponseModel response = ReqMethodUtil.bindDevno(devInfo);

        assertEquals("操作成功", response.getMsg());
        List<Map<String, String>> records = AndroidHost.records(StubBackend.BIND, "sdk-device");
        assertEquals(1, records.size());
        assertEquals("org-1", records.get(0).get("orgCode"));
        assertTrue(!records.get(0).containsKey("appCode"));
    }
}
