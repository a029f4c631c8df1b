package com.obratix.android.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Bundle;

import com.obratix.android.SdkTestCase;
import com.obratix.android.callbacklistener.TaskCallBackListener;
import com.obratix.android.helper.TaskHelper;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Host failover of the account requests (DomainSwitchRequest) against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HostFailoverTest extends SdkTestCase {

    /** "http://127.0.0.1:PORT" of a port nothing listens on. */
    static String closedHost() throws Exception {
        ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        int port = socket.getLocalPort();
        socket.close();
        return "http://127.0.0.1:" + port;
    }

    /** Keeps the task's last result: "success" or "failed:<e_code>". */
    static class TaskResult implements TaskCallBackListener {
        volatile String result;

        public void onStart() {
        }

        public void onFinish() {
        }

        public void onSuccess(Bundle data) {
            result = "success";
        }

        public void onFailed(Bundle data) {
            result = "failed:" + data.getInt("e_code");
        }
    }

    private String await(final TaskResult task) throws Exception {
        return idleUntil(new Callable<String>() {
            public String call() {
                return task.result;
            }
        });
    }

    @Test
    public void requestWhoseFirstHostIsDownReachesTheSecondAfterItsProbe() throws Exception {
        TaskResult task = new TaskResult();
        // An order host list given by the caller: a closed port first, the stand-in second.
        TaskHelper.getInstance().queryPayment(closedHost() + "," + server.url(), "no-such-order", "1", task);
        // The stand-in's own answer (unknown order), not a network error.
        assertEquals("failed:500040", await(task));
        assertEquals(1, server.requests("/api/client/verify_channel").size());
        assertEquals(1, server.requests("/api/client/queryorder").size());
    }

    @Test
    public void answer800011MovesTheRequestToTheBackupHostList() throws Exception {
        server.failNext("sms_code", 800011);
        TaskResult task = new TaskResult();
        TaskHelper.getInstance().sendResetSms("13800000001", "", "86", "1", task);
        assertEquals("success", await(task));
        // The first answer named the backup list; the second request there sent the code.
        assertEquals(2, server.requests("/api/client/sms_code").size());
        assertNotNull(server.smsCode("13800000001"));
    }

    @Test
    public void answer600000AppliesItsConfigAndRetriesOnce() throws Exception {
        server.setConfig("service_url", server.url() + "/terms600000");
        server.failNext("sms_code", 600000);
        TaskResult task = new TaskResult();
        TaskHelper.getInstance().sendResetSms("13800000002", "", "86", "1", task);
        assertEquals("success", await(task));
        assertEquals(2, server.requests("/api/client/sms_code").size());
        assertEquals(server.url() + "/terms600000", ErrorMessages.getInstance().getServiceUrl());
    }
}
