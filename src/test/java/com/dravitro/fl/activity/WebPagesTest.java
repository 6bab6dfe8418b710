/*
 * Checks the address each web page loads, reading it from the shadow of the first Android WebView
 * found under the page's web_view view. Against a local server with a returning session, the tests
 * reach an activity page through the home pop-up and the agent page from the my tab. They reach a
 * banner page through its start method, and the plain page by its own Intent.
 */
package com.dravitro.fl.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.dravitro.fl.AppHost;
import com.dravitro.fl.R;
import com.dravitro.module.home.activity.H5WebActivity;
import com.dravitro.module.home.activity.HomeActivity;
import com.dravitro.module.home.dialog.ActivityPopDialog;
import com.dravitro.nettylib.constant.NetworkConfig;

import gameserver.GameServer;
import gameserver.Store;

import java.net.URLEncoder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The web pages, each loading its address with what its code adds. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    private GameServer server;
    private Store.User user;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        user = AppHost.returningSession(server);
    }

    @After
    public void tearDown() {
        AppHost.stop(server);
    }

    /** The address the page's web view (Android's, or the one inside X5's) was last told to load. */
    private static String loaded(View view) {
        // The search is depth first: a WebView ends it, any other group has its children searched
        // in order, and the first address found is returned.
        if (view instanceof WebView) {
            return shadowOf((WebView) view).getLastLoadedUrl();
        }
        // The instanceof test in the loop condition makes a view that is not a group skip the loop
        // and return null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String url = loaded(((ViewGroup) view).getChildAt(i));
            if (url != null) {
                return url;
            }
        }
        return null;
    }

    private static String title(android.app.Activity page) {
        return ((TextView) page.findViewById(R.id.title_text)).getText().toString();
    }

    @Test
    public void anActivitysPageCarriesTheUsersSession() throws Exception {
        Store.Act act = new Store.Act();
        act.activityid = "A1";
        act.poptype = "1";
        act.popimg = "";
        // The link wraps the page address, URL-encoded, in a web route; the test expects the page
        // to open that address with userid and sessionid appended.
        act.link = "web?url=" + URLEncoder.encode("http://127.0.0.1/act/a1.html?from=pop", "UTF-8");
        server.store.acts.add(act);
        AppHost.home();
        // The pop-up shows only after home has loaded the activities, so the test waits for it
        // before tapping.
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ActivityPopDialog);
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.image));
        CommonWebActivity page = AppHost.next(CommonWebActivity.class);
        // The page keeps its own query and adds the session parameters after it with &.
        assertEquals("http://127.0.0.1/act/a1.html?from=pop&userid=" + user.userid + "&sessionid=" + user.sessionid,
                loaded(page.findViewById(R.id.web_view)));
        // The title bar's right text closes the page.
        AppHost.tap(page.findViewById(R.id.right_text));
        assertTrue(page.isFinishing());
    }

    @Test
    public void theAgentPageOpensInTheSimplePageAndTheBannerPagesInTheH5Page() throws Exception {
        HomeActivity home = AppHost.home();
        AppHost.waitFor(() -> home.findViewById(R.id.tv_agency) != null);
        AppHost.tap(home.findViewById(R.id.tab_my));
        AppHost.tap(home.findViewById(R.id.tv_agency));
        SimpleWebActivity agent = AppHost.next(SimpleWebActivity.class);
        assertEquals("代理", title(agent));
        // The agent page loads the configured web link as it is, with no session parameters added.
        assertEquals(NetworkConfig.getWebLinkUrl(), loaded(agent.findViewById(R.id.web_view)));
        AppHost.tap(agent.findViewById(R.id.right_text));
        assertTrue(agent.isFinishing());

        // a banner's page
        H5WebActivity.startActivity(home, "活动", "http://127.0.0.1/banner/b1.html");
        H5WebActivity banner = AppHost.next(H5WebActivity.class);
        assertEquals("活动", title(banner));
        assertEquals("http://127.0.0.1/banner/b1.html", loaded(banner.findViewById(R.id.web_view)));
    }

    /** Nothing in the app opens it: started by its own Intent. */
    @Test
    public void thePlainPageLoadsItsAddress() throws Exception {
        WebViewActivity plain = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", "http://127.0.0.1/p.html"))
                .setup().get();
        assertEquals("http://127.0.0.1/p.html", loaded(plain.findViewById(R.id.web_view)));
    }
}
