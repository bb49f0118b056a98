package com.cysavan.homectrl.http;

import static org.junit.Assert.assertNull;

import com.cysavan.homectrl.AndroidHost;
import com.cysavan.homectrl.model.ExEventModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestUtilTest {

    @Test
    public void aFailedOrRefusedRequestGivesNull() throws Exception {
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        assertNull(HttpRequestUtil.sendPost("http://127.0.0.1:" + closedPort + "/homectrl/x.action", "devno=1"));
        assertNull(HttpRequestUtil.securityGet("http://127.0.0.1:" + closedPort + "/homectrl/x.action", "appKey=1"));

        AndroidHost.backend();
        assertNull(ReqMethodUtil.insertEvent(new ExEventModel()));
    }
}
