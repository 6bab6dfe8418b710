/*
 * Checks the name-card screen reached from the home screen's "my" tab, which shows two pictures
 * with a remark each. The test edits the server's Store.User record before the screens open, then
 * polls that same object to see what the app wrote back. It covers loading the remarks, the edit
 * icon shown only beside a filled remark, uploading a picked picture into the second slot, and
 * saving an edited remark when the screen closes. Reopening the screen shows that the saved remark
 * is read back from the server.
 */
package com.dravitro.module.my.activity;

import static com.dravitro.module.my.activity.EditInfoActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.dravitro.fl.AppHost;
import com.dravitro.fl.R;
import com.dravitro.module.home.activity.HomeActivity;

import gameserver.GameServer;
import gameserver.Store;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The user's name card, two pictures (QR codes) with a remark each. */
@RunWith(RobolectricTestRunner.class)
public class VisitingCardActivityTest {

    private GameServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        AppHost.stop(server);
    }

    @Test
    public void theUserChangesAPictureAndARemark() throws Exception {
        Store.User user = AppHost.returningSession(server);
        // This is set on the server's record before any screen loads, so the card screen receives
        // it in its first fetch.
        user.nameCardRemarks[0] = "微信";
        HomeActivity home = AppHost.home();
        AppHost.waitFor(() -> home.findViewById(R.id.tv_card) != null);
        AppHost.tap(home.findViewById(R.id.tab_my));
        AppHost.tap(home.findViewById(R.id.tv_card));
        VisitingCardActivity card = AppHost.next(VisitingCardActivity.class);
        // The remarks arrive asynchronously from the server, so the test waits for the text rather
        // than asserting at once.
        AppHost.waitFor(() -> "微信".equals(text(card, R.id.et_remark_1)));
        assertEquals("", text(card, R.id.et_remark_2));
        // Slot 1 has a remark and shows its edit icon, while slot 2 has none and hides it.
        assertEquals(View.VISIBLE, card.findViewById(R.id.iv_edit_1).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.iv_edit_2).getVisibility());

        // the second picture is uploaded and saved with both remarks
        AppHost.tap(card.findViewById(R.id.img_qrcode_2));
        // This reuses EditInfoActivityTest's image-pick helper to answer the picker that the tap
        // on the second picture opened.
        EditInfoActivityTest.pickImage(card);
        AppHost.waitFor(() -> user.nameCards[1].contains("/upload/"));
        // Only the tapped slot changes: the first picture stays empty after the upload of the
        // second.
        assertEquals("", user.nameCards[0]);
        AppHost.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));

        // a changed remark is saved on closing
        ((EditText) card.findViewById(R.id.et_remark_2)).setText("QQ 群");
        AppHost.tap(card.findViewById(R.id.btn_close));
        assertTrue(card.isFinishing());
        AppHost.waitFor(() -> "QQ 群".equals(user.nameCardRemarks[1]));
        // The save keeps the first remark unchanged while replacing the second.
        assertEquals("微信", user.nameCardRemarks[0]);

        // The home activity is still alive after the card screen finishes, so its card row can be
        // tapped again.
        AppHost.tap(home.findViewById(R.id.tv_card));
        VisitingCardActivity again = AppHost.next(VisitingCardActivity.class);
        AppHost.waitFor(() -> "QQ 群".equals(text(again, R.id.et_remark_2)));
    }
}
