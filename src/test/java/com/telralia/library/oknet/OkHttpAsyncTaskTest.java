/*
 * Tests OkHttpAsyncTask by sending init requests from a bare activity to the stub server and
 * recording every IResponse callback in one list. awaitResult pumps the looper until the list ends
 * in something other than the start marker, checks that start came first, and clears the list for
 * the next request. The cases cover moving on between hosts, server and HTTP errors mapped to
 * DoogosException codes, and the retry-or-cancel dialog shown on a connection failure.
 */
package com.telralia.library.oknet;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.telralia.library.SdkTestCase;
import com.telralia.library.common.Constant;
import com.telralia.library.common.HostList;
import com.telralia.library.common.SdkContext;
import com.telralia.library.dto.BaseRequest;
import com.telralia.library.dto.InitResponse;
import com.telralia.library.exception.DoogosException;
import com.telralia.library.rx.IResponse;
import com.telralia.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class OkHttpAsyncTaskTest extends SdkTestCase {

    private Activity mActivity;
    private final List<Object> mResults = new ArrayList<>();

    @Before
    public void setUp() {
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        // The error messages compared below come from Constant.Message, which is initialised with
        // this activity before any request.
        Constant.Message.init(mActivity);
        // Points requests at the stub server; the host test clears this so that the task uses
        // HostList instead.
        SdkContext.sdk_domain = "http://127.0.0.1:" + StubServer.DEFAULT_PORT;
    }

    private IResponse<InitResponse> collect() {
        return new IResponse<InitResponse>() {
            @Override
            public void onStart() {
                mResults.add("start");
            }

            @Override
            public void onComplete(InitResponse response) {
                mResults.add(response);
            }

            @Override
            public void onError(DoogosException exception) {
                mResults.add(exception);
            }
        };
    }

    /** 等到onComplete或onError，返回其结果；之前必有onStart */
    private Object awaitResult() {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The request has finished when the last entry is not the start marker, meaning a
                // response or an exception was added.
                return !mResults.isEmpty() && !"start".equals(mResults.get(mResults.size() - 1));
            }
        });
        assertEquals("start", mResults.get(0));
        Object result = mResults.get(mResults.size() - 1);
        mResults.clear();
        return result;
    }

    private void execute(String appid, boolean showRetryTips) {
        // NetMsg builds a real init request for the given appid, and showRetryTips decides whether
        // a connection failure shows a dialog.
        new OkHttpAsyncTask<InitResponse>(collect(), InitResponse.class, mActivity, showRetryTips)
                .execute(NetMsg.createInitRequest(mActivity, appid, "key", "1", "1", null, null));
    }

    @Test
    public void fallsOverToTheNextHostThatAnswers() {
        // With sdk_domain null, the task takes hosts from the cn list. The first entry on port 1
        // gets no answer, so success shows that the task moved on to the second host. The original
        // list is restored in finally because HOSTS is shared static state.
        SdkContext.sdk_domain = null;
        List<HostList.Host> cn = HostList.HOSTS.get("cn");
        List<HostList.Host> hosts = new ArrayList<>();
        hosts.add(new HostList.Host("http://127.0.0.1:1", 1, ""));
        hosts.add(new HostList.Host("http://127.0.0.1:" + StubServer.DEFAULT_PORT, 5, ""));
        HostList.HOSTS.put("cn", hosts);
        try {
            execute("10001", false);
            assertTrue(awaitResult() instanceof InitResponse);
        } finally {
            HostList.HOSTS.put("cn", cn);
        }
    }

    @Test
    public void serverCodeAndStatusErrorsReachOnError() {
        // An empty appid is rejected by the stub server with ERROR_PARAM and its message, and both
        // reach onError unchanged.
        execute("", false);
        DoogosException e = (DoogosException) awaitResult();
        assertEquals(StubServer.ERROR_PARAM, e.getErrorCode());
        assertEquals("appid或appkey为空", e.getMessage());

        // A request to a path the server lacks gets HTTP 404, which surfaces as that status code
        // with the generic HTTP status message.
        BaseRequestWithPath request = new BaseRequestWithPath();
        new OkHttpAsyncTask<InitResponse>(collect(), InitResponse.class, mActivity, false).execute(request);
        e = (DoogosException) awaitResult();
        assertEquals(404, e.getErrorCode());
        assertEquals(Constant.Message.HTTP_STATUS_ERROR, e.getMessage());
    }

    /** 服务器没有的路径 */
    static class BaseRequestWithPath extends BaseRequest {
        BaseRequestWithPath() {
            setApiUrl("/nothing");
        }
    }

    @Test
    public void connectErrorOffersRetryOrCancel() throws Exception {
        // With showRetryTips true, a connection failure opens an alert, and its negative button
        // ends the request with ERROR_CANCEL.
        server.stop();
        execute("10001", true);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        AlertDialog tips = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("网络异常", org.robolectric.Shadows.shadowOf(tips).getTitle());
        tips.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        DoogosException e = (DoogosException) awaitResult();
        assertEquals(OkHttpAsyncTask.ERROR_CANCEL, e.getErrorCode());

        // Reset so the wait below sees only the alert from the second request.
        ShadowAlertDialog.reset();
        execute("10001", true);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        // The server is restarted while the second alert is open, so the retry from the positive
        // button reaches it and completes with an InitResponse.
        server = new StubServer(StubServer.DEFAULT_PORT, false, null);
        server.start();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(awaitResult() instanceof InitResponse);
    }
}
