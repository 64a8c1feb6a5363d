/*
 * Drives the face check screen's auth call end to end against a separate AuthServer process run
 * from stubs/AuthServer.java, whose SOAP answer is a status code. Each IAuthResp callback is
 * recorded in calls, and tests compare that list after await has pumped the main looper until a
 * condition holds or 20 seconds pass. Tests that need the server call startServer first, and the
 * @After hook destroys it; the server's output goes to target/authserver.log, which one test reads
 * to see the parameters the server received. Tests that start no server exercise the failure
 * paths: an unreachable server and no active network.
 */
package com.talvevo.mobile.multi_factor.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.dravelin.CTID.facelivedetection.CTIDMainActivity;
import com.dravelin.CTID.facelivedetection.CTIDMainActivityTest;
import com.dravelin.CTID.facelivedetection.Configuration;
import com.dravelin.CTID.facelivedetection.IAuthResp;
import com.dravelin.CTID.facelivedetection.ManagerConfiguration;
import com.talvevo.mobile.multi_factor.LoginActivity;
import com.talvevo.mobile.multi_factor.LoginActivityTest;
import com.talvevo.mobile.multi_factor.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** The auth call against the stand-in server stubs/AuthServer.java, started here as a process. */
@RunWith(RobolectricTestRunner.class)
public class AuthServiceTest {

    /**
     * Both output streams of the server process are redirected here, and the file is truncated on
     * each start, so a test reading it sees only its own server's lines.
     */
    private static final File LOG = new File("target/authserver.log");

    private Process server;
    /**
     * Synchronized because the listener may be called from a thread other than the test thread;
     * each entry is the callback kind plus its first argument, for example "success 4" for status
     * code 4.
     */
    private final List<String> calls = Collections.synchronizedList(new ArrayList<>());

    private final IAuthResp recorder = new IAuthResp() {
        public void onResponseSuccess(String result) { calls.add("success " + result); }
        public void onResponseFailed(String code, String msg) { calls.add("failed " + code); }
        public void onLocalCancel(String flag, String msg) { calls.add("cancel " + flag); }
    };

    private void startServer() throws Exception {
        // Uses the single-file source launcher of the JDK running the tests, with a path relative
        // to the working directory, so the tests must run from the project root.
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/AuthServer.java")
                .redirectErrorStream(true).redirectOutput(LOG).start();
        // Polls for up to 60 seconds; a successful connection means the server is accepting, and
        // the try-with-resources closes that probe socket at once.
        long deadline = System.currentTimeMillis() + 60000;
        while (true) {
            try (Socket socket = new Socket("127.0.0.1", 18088)) {
                return;
            } catch (Exception e) {
                // Fails early once the process has exited, for example on a compile error, instead
                // of waiting out the deadline.
                assertTrue("AuthServer did not start", System.currentTimeMillis() < deadline && server.isAlive());
                Thread.sleep(200);
            }
        }
    }

    @After
    public void stopServer() throws Exception {
        // server stays null in tests that never call startServer, so this hook does nothing for
        // them.
        if (server != null) {
            server.destroy();
            // Waiting for the process to exit frees the port before the next test's server tries
            // to bind it.
            server.waitFor();
        }
    }

    /**
     * Returns without failing on timeout, so the caller's assertions report what did not happen.
     * Idling the main looper runs posted work, such as UI updates from the background request,
     * which Robolectric's paused looper does not run on its own.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private static String message(Activity activity) {
        return ((TextView) activity.findViewById(R.id.infotest)).getText().toString();
    }

    /** A passed check on the face check screen, configured as the login screen leaves it. */
    private CTIDMainActivity passWith(String name, String id) throws InterruptedException {
        // Builds the name and id parameters, then re-initialises the ManagerConfiguration
        // singleton with the auth URL array and the recorder as listener.
        RequestParameters params = new RequestParameters();
        params.addParameters("name", name);
        params.addParameters("id", id);
        ManagerConfiguration.getInstance().init(new Configuration.Builder().url(R.array.array_authface)
                .requestParameters(params).addListener(recorder).build());
        CTIDMainActivity main = Robolectric.buildActivity(CTIDMainActivity.class).setup().get();
        // Hands a successful liveness result back to the screen as if the capture activity had
        // returned it, which starts the auth request.
        CTIDMainActivityTest.deliver(main, Activity.RESULT_OK, CTIDMainActivityTest.result(true, "", true));
        // Stops at the first callback or when the screen finishes, so callers can check either
        // outcome.
        await(() -> !calls.isEmpty() || main.isFinishing());
        return main;
    }

    @Test
    public void passedCheckFromLoginPostsPhotoAndShowsVerdict() throws Exception {
        startServer();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        android.content.Intent toMain = LoginActivityTest.login(login, "张三", LoginActivityTest.VALID_ID);
        // Keeps the URL and parameters the login left in the configuration but swaps in the
        // recorder as listener, so the callback can be checked.
        Configuration config = ManagerConfiguration.getInstance().getConfig();
        ManagerConfiguration.getInstance().init(new Configuration.Builder().url(config.getUrl())
                .requestParameters(config.getParameters()).addListener(recorder).build());
        CTIDMainActivity main = Robolectric.buildActivity(CTIDMainActivity.class, toMain).setup().get();
        CTIDMainActivityTest.deliver(main, Activity.RESULT_OK, CTIDMainActivityTest.result(true, "", true));
        await(main::isFinishing);
        assertEquals("实人认证通过", message(main));
        assertTrue(main.isFinishing());
        // Exactly one success callback with status 4, the server's answer when every parameter is
        // filled.
        assertEquals(Arrays.asList("success 4"), calls);
        // The server log line shows the SOAP method and the parameter keys, including facePic
        // beside name and id.
        assertTrue(new String(Files.readAllBytes(LOG.toPath()), "UTF-8")
                .contains("method=faceAuth params=[name, id, facePic] -> 4"));
    }

    @Test
    public void emptyParameterGetsParametersEmpty() throws Exception {
        startServer();
        // An empty name makes the server answer 0, which still arrives as a success callback but
        // shows a different message.
        CTIDMainActivity main = passWith("", LoginActivityTest.VALID_ID);
        assertEquals("参数为空", message(main));
        assertEquals(Arrays.asList("success 0"), calls);
    }

    @Test
    public void serverDownReportsFailureToLoginListener() throws Exception {
        // No server is started, so the request fails; the result is a toast with error code
        // 100002, a failure message on screen and a closed progress dialog.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        android.content.Intent toMain = LoginActivityTest.login(login, "张三", LoginActivityTest.VALID_ID);
        CTIDMainActivity main = Robolectric.buildActivity(CTIDMainActivity.class, toMain).setup().get();
        CTIDMainActivityTest.deliver(main, Activity.RESULT_OK, CTIDMainActivityTest.result(true, "", true));
        await(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("状态码=100002----请求失败，请检查请求参数是否正常！", ShadowToast.getTextOfLatestToast());
        assertEquals("检测失败", message(main));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void noNetworkCancelsRequest() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Clearing the active network makes the call fail before any request is sent, so no server
        // is needed; the recorder gets a failed call and then a cancel call, both with code
        // 100001.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        passWith("张三", LoginActivityTest.VALID_ID);
        assertEquals(Arrays.asList("failed 100001", "cancel 100001"), calls);
    }

    @Test
    public void webServiceCallsReachServer() throws Exception {
        // Calls WebService directly with the auth URL array: before the server starts, each of the
        // three call forms returns NETERROR, and once it is up they return its status codes.
        String[] soap = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.array_authface);
        Map<String, Object> param = new HashMap<>();
        param.put("name", "张三");
        List<TreeParas> typed = Arrays.asList(new TreeParas("age", "30", "int"), new TreeParas("name", "张三", "string"));
        WebService service = new WebService();
        assertEquals("NETERROR", service.getWebService(soap, param));
        assertEquals("NETERROR", service.getWebServiceForBase(soap, typed));
        assertEquals("NETERROR", service.getWebService(soap, "{\"name\":\"张三\"}"));

        startServer();
        assertEquals("4", service.getWebService(soap, param));
        // The typed form gets 0 here, which is the server's answer when it finds no filled jsonStr
        // or json parameter.
        assertEquals("0", service.getWebServiceForBase(soap, typed));
        assertEquals("4", service.getWebService(soap, "{\"name\":\"张三\"}"));
        param.put("name", "");
        assertEquals("0", service.getWebService(soap, param));
    }
}
