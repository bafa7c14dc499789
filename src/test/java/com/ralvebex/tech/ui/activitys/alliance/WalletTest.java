/*
 * Exercises the institution wallet screens: reward statistics and their three tabs, paging of the
 * reward list, withdrawal with an SMS code, and adding, editing and deleting bank cards. Each test
 * builds its own data on the test server: an institution account, a fan registered with its
 * invitation code, and the fan's orders driven to received, unpaid or cancelled, which decide the
 * rewards. openRewards then reaches the screens from the personal tab. What they show is compared
 * with the server's own statistics and card list. The helpers wait on visible text, play touch
 * gestures and hand activity results back by hand.
 */
package com.ralvebex.tech.ui.activitys.alliance;

import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bririvan.cc.common.view.PageScrollView;
import com.bririvan.cc.common.view.PageSwipeListView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralvebex.tech.R;
import com.ralvebex.tech.testing.App;
import com.ralvebex.tech.testing.AppTestRunner;
import com.ralvebex.tech.ui.activitys.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class WalletTest {

    @Test
    public void rewardsPageShowsTheStatisticsAndTheThreeRewardTabs() {
        String phone = institution();
        String fan = invitedBy(phone);
        receivedOrder(fan, 1011, 101101, 5);   // 5 x 48 EUR = 1872.00 yuan: 187.20 paid out
        order(fan, 1011, 101102, 1);           // 374.40 yuan: 37.44 waiting
        cancelledOrder(fan, 1011, 101103, 2);  // lapsed
        // openRewards logs the institution in on the app and waits for the statistics, so the
        // figures below are already loaded.
        AllianceStatisticsActivity rewards = openRewards(phone);
        final View page = rewards.getWindow().getDecorView();

        // balance, invited fans, this month's rewards (paid and waiting), last month's
        assertEquals(Arrays.asList("187.20", "1", "224.64", "0.00"), Arrays.asList(text(rewards, R.id.balance),
                text(rewards, R.id.invitePersonCount), text(rewards, R.id.currentIncomeCount), text(rewards, R.id.preMouthIncome)));
        assertTrue(App.texts(page).containsAll(Arrays.asList("待发放", "已发放", "已失效")));
        ViewPager tabs = (ViewPager) rewards.findViewById(R.id.award_viewPager);
        // The pager is checked on its shown page only, since neighbouring pages may be laid out as
        // children too.
        waitForText(tabs, "奖励待发放");
        // The waiting reward is 10% of the unpaid order's 374.40.
        assertTrue(App.texts(shownPage(tabs)).contains("预计奖励：¥37.44"));
        App.tap(rewards, "已发放");
        waitForText(tabs, "奖励已发放");
        // The paid tab shows the received order's 187.20, which is 10% of 1872.00.
        assertTrue(App.texts(shownPage(tabs)).contains("实际奖励：¥187.20"));
        App.tap(rewards, "已失效");
        waitForText(tabs, "奖励失效");
    }

    @Test
    public void pullingUpTheRewardListLoadsItsNextPage() {
        String phone = institution();
        String fan = invitedBy(phone);
        // Eleven lapsed rewards, one more than the first page holds; the next assertion shows that
        // page has 10 rows.
        for (int i = 0; i < 11; i++) {
            cancelledOrder(fan, 1011, 101101, 1);
        }
        AllianceStatisticsActivity rewards = openRewards(phone);
        ViewPager tabs = (ViewPager) rewards.findViewById(R.id.award_viewPager);
        App.tap(rewards, "已失效");
        waitForText(tabs, "奖励失效");
        // The list is taken from the shown page of the lapsed tab, not from a neighbouring one.
        final ListView list = (ListView) shownPage(tabs).findViewById(R.id.awardList);
        assertEquals(10, list.getCount());

        // the list scrolled to its end, a finger drags it up
        PageScrollView pull = (PageScrollView) rewards.findViewById(R.id.allanceScroll);
        pull.getRefreshableView().scrollTo(0, 100000);
        long t = android.os.SystemClock.uptimeMillis();
        // A 300-pixel upward drag from y 400 to y 100 over 100 ms, sent to the pull view itself so
        // that its own touch handling sees it.
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 100, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 100, 0));
        App.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The eleventh row appears only once the next page has been fetched and added.
                return list.getCount() == 11;
            }
        });
    }

    @Test
    public void withdrawWithTheSmsCodeLowersTheBalanceAndShowsInTheHistory() {
        String phone = institution();
        receivedOrder(invitedBy(phone), 1009, 100901, 3);   // 3 x 1050 EUR = 24570.00 yuan: 2457.00 paid out
        addCard(phone);
        final AllianceStatisticsActivity rewards = openRewards(phone);
        rewards.findViewById(R.id.btn_withdraw).performClick();
        final WithdrawActivity withdraw = App.waitForActivity(WithdrawActivity.class);
        // The form picks up the card bound through the server, shown by bank name and the last
        // four digits of its number.
        waitForText(withdraw, "中国工商银行 尾号0123");
        assertEquals("当前可提现金额2457.00元", text(withdraw, R.id.banance));

        // under the minimum: refused on the spot
        ((EditText) withdraw.findViewById(R.id.withdrawMoney)).setText("1999");
        withdraw.findViewById(R.id.btn_withdraw).performClick();
        assertEquals("填写的金额小于最低提现金额", ShadowToast.getTextOfLatestToast());
        // The refusal is only a toast: no screen is started, so the too-low amount never reaches
        // the SMS step.
        assertNull(shadowOf(App.app()).getNextStartedActivity());

        ((EditText) withdraw.findViewById(R.id.withdrawMoney)).setText("2000");
        // 2000 passes, so the minimum lies above 1999 and at most at 2000.
        withdraw.findViewById(R.id.btn_withdraw).performClick();
        WithdrawCheckActivity check = App.waitForActivity(WithdrawCheckActivity.class);
        final View send = check.findViewById(R.id.sendIdentifyingCode);
        send.performClick();
        App.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !send.isEnabled();   // the code is on its way: the button counts down
            }
        });
        ((EditText) check.findViewById(R.id.smsCode)).setText(AppTestRunner.server().lastSmsCode(phone));
        check.findViewById(R.id.btn_withdraw).performClick();
        App.waitForActivity(WithdrawResultActivity.class);
        // Reaching the result screen also ends the withdraw form.
        assertTrue(withdraw.isFinishing());
        // 2457.00 less the 2000 withdrawn leaves 457.00 on the server, and the rewards screen must
        // come to the same figure.
        assertEquals("457.00", statistics(phone).get("availableAmount").getAsString());
        App.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The rewards screen stays open under the result screen and updates its balance
                // without being reopened, so it is polled.
                return text(rewards, R.id.balance).equals("457.00");
            }
        });

        rewards.findViewById(R.id.lookWithdraw).performClick();
        WithdrawDetailActivity history = App.waitForActivity(WithdrawDetailActivity.class);
        waitForText(history, "审核中");
        // The history row shows the amount and the card's last four digits while its state reads
        // 审核中.
        assertTrue(App.texts(history.getWindow().getDecorView()).containsAll(Arrays.asList("¥2000.00", "0123")));
    }

    @Test
    public void bankCardsAreAddedEditedAndDeleted() {
        String phone = institution();
        openRewards(phone).findViewById(R.id.btn_withdraw).performClick();
        WithdrawActivity withdraw = App.waitForActivity(WithdrawActivity.class);
        App.tap(withdraw, "银行卡");
        final BankListActivity banks = App.waitForActivity(BankListActivity.class);
        // A fresh institution has no cards, so the list opens on its empty text.
        waitForText(banks, "暂未绑定银行卡");

        // add: the real name left empty is refused before anything is sent
        banks.findViewById(R.id.button_right).performClick();
        BindBankInfoActivity add = App.waitForActivity(BindBankInfoActivity.class);
        type(add, R.id.layout_bindIdentify, R.id.bindIdentify, "110101199001011234");
        type(add, R.id.layout_bindAccount, R.id.bindAccount, "6222021234567890123");
        type(add, R.id.layout_bankAddress, R.id.bankAddress, "北京西单支行");
        add.findViewById(R.id.layout_bankName).performClick();   // the bank's name comes from the card number
        App.idle(1000);
        assertEquals("中国工商银行", text(add, R.id.bankName));
        // Commits with the real name still empty; the toast and the empty server list show that
        // the form stopped before sending.
        add.findViewById(R.id.btn_commit).performClick();
        App.idle(500);
        assertEquals("请填写真实姓名!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, cards(phone).size());
        type(add, R.id.layout_bindRealName, R.id.bindRealName, "王芳");
        add.findViewById(R.id.btn_commit).performClick();
        // The form finishes on success, and its result is delivered to the card list, which must
        // then show the card.
        returnResult(add, banks);
        waitForText(banks, "6222021234567890123");
        assertTrue(App.texts(banks.getWindow().getDecorView()).containsAll(Arrays.asList("王芳", "中国工商银行")));

        // edit: swipe the card open, tap 编辑, change the bank's address
        swipeOpen(banks);
        // The swipe has exposed the row's 编辑 entry, which opens the same form used for adding.
        App.tap(banks, "编辑");
        BindBankInfoActivity edit = App.waitForActivity(BindBankInfoActivity.class);
        App.idle(1000);
        // The edit form opens filled with the saved card, so the name typed when adding is back.
        assertEquals("王芳", text(edit, R.id.bindRealName));
        ((EditText) edit.findViewById(R.id.bankAddress)).setText("上海浦东支行");
        edit.findViewById(R.id.btn_commit).performClick();
        returnResult(edit, banks);
        // Only the address changed; the server's first card now carries the new one.
        assertEquals("上海浦东支行", cards(phone).get(0).getAsJsonObject().get("bankAddress").getAsString());

        // delete
        swipeOpen(banks);
        App.tap(banks, "删除");
        // Deleting the last card brings back the empty-list text and leaves the server with no
        // cards.
        waitForText(banks, "暂未绑定银行卡");
        assertEquals(0, cards(phone).size());
        assertFalse(App.texts(banks.getWindow().getDecorView()).contains("6222021234567890123"));
    }

    @Test
    public void aCardDeletedFromTheBankListIsNotUsedForTheWithdrawal() {
        String phone = institution();
        receivedOrder(invitedBy(phone), 1009, 100902, 3);   // the other size: the withdrawal test takes all of 100901
        addCard(phone);
        openRewards(phone).findViewById(R.id.btn_withdraw).performClick();
        WithdrawActivity withdraw = App.waitForActivity(WithdrawActivity.class);
        waitForText(withdraw, "中国工商银行 尾号0123");
        App.tap(withdraw, "银行卡");
        BankListActivity banks = App.waitForActivity(BankListActivity.class);
        waitForText(banks, "6222021234567890123");
        // Swipes the single card open to reach 删除.
        swipeOpen(banks);
        App.tap(banks, "删除");
        waitForText(banks, "暂未绑定银行卡");
        // Closing the card list returns to the withdraw form, which must drop the deleted card and
        // show its no-card text.
        banks.finish();
        waitForText(withdraw, "亲！您还未绑定提现的银行卡哦！");

        ((EditText) withdraw.findViewById(R.id.withdrawMoney)).setText("2000");
        // Empties the queue of started activities so that the check after the click sees only what
        // the click started.
        while (shadowOf(App.app()).getNextStartedActivity() != null) {
        }
        withdraw.findViewById(R.id.btn_withdraw).performClick();
        // With no card, the amount 2000 is refused by a toast even though it is valid, and no
        // screen opens.
        assertEquals("请选择一张提现的银行卡", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(App.app()).getNextStartedActivity());
    }

    // ------------------------------------------------------------------ steps

    /** A new account that the back office made an institution. */
    private static String institution() {
        // App.newAccount returns the new account's phone, which later steps log in with.
        String phone = App.newAccount();
        // The server flag makes the fresh account an institution before any screen asks.
        AppTestRunner.server().setInstitution(phone, true);
        return phone;
    }

    /**
     * A counter added to the time-based phone number, so two accounts made in the same microsecond
     * still differ; every test in the class shares it.
     */
    private static int fans;

    /** Registers a new account with the institution's invitation code, as the invited user would; returns its phone. */
    private static String invitedBy(String institutionPhone) {
        // The institution's invitation code comes from its own server login.
        String code = App.serverLogin(institutionPhone).get("code").getAsString();
        // Prefix 138 followed by eight zero-padded digits: a sum of 1234 gives 13800001234, and
        // the modulus keeps the number to at most eight digits.
        String phone = String.format("138%08d", (System.nanoTime() / 1000 + fans++) % 100000000L);
        App.ok(App.post("shop/api/v2/user/register", "{\"countryCode\":\"+86\",\"phone\":\"" + phone + "\",\"email\":\"" + phone
                + "@mail.test\",\"password\":\"secret12\",\"invitationCode\":\"" + code + "\"}"));
        return phone;
    }

    /** The invited user orders (from another device) and the order stays unpaid; returns the order id. */
    private static String order(String phone, int productId, int skuId, int qty) {
        // Each call logs in on the server afresh to get a token for the fan.
        String token = App.serverLogin(phone).get("token").getAsString();
        App.ok(App.post("shop/api/v1/user/address/add", "{\"token\":\"" + token
                + "\",\"consigneeName\":\"Li Lei\",\"consigneePhone\":\"13800000000\",\"address\":\"1 Road\"}"));
        JsonObject order = App.ok(App.post("shop/api/v1/order/create", "{\"token\":\"" + token + "\",\"products\":[{\"productId\":"
                + productId + ",\"skuId\":" + skuId + ",\"productQty\":" + qty + "}]}")).getAsJsonObject("data");
        return order.get("orderId").getAsString();
    }

    /** The invited user's order is paid, shipped and received: its reward is paid out to the inviter. */
    private static void receivedOrder(String phone, int productId, int skuId, int qty) {
        String orderId = order(phone, productId, skuId, qty);
        // Payment and shipping are set on the server directly; only the receipt goes through the
        // user API, as the fan would send it.
        AppTestRunner.server().payOrder(orderId);
        AppTestRunner.server().shipOrder(orderId);
        App.ok(App.post("shop/api/v1/order/receive", "{\"token\":\"" + App.serverLogin(phone).get("token").getAsString()
                + "\",\"orderId\":\"" + orderId + "\"}"));
    }

    /** The invited user orders and cancels the order before paying: its reward lapses. */
    private static void cancelledOrder(String phone, int productId, int skuId, int qty) {
        String orderId = order(phone, productId, skuId, qty);
        App.ok(App.post("shop/api/v1/order/cancel", "{\"token\":\"" + App.serverLogin(phone).get("token").getAsString()
                + "\",\"orderId\":\"" + orderId + "\"}"));
    }

    /** Opens a row of the form and types into its field. */
    private static void type(android.app.Activity form, int row, int field, String text) {
        form.findViewById(row).performClick();
        // Gives the row's click time to take effect before the field is filled.
        App.idle(1000);
        ((EditText) form.findViewById(field)).setText(text);
    }

    /** The wallet statistics the stand-in holds for the account. */
    private static JsonObject statistics(String phone) {
        // Reads the wallet figures from the server itself, so a test can compare them with what
        // the screen shows.
        return App.ok(App.post("shop/api/v5/institution/wallet/statistics", "{\"token\":\"" + App.serverLogin(phone).get("token").getAsString() + "\"}"))
                .getAsJsonObject("data");
    }

    /** The account binds a card (from another device). */
    private static void addCard(String phone) {
        String token = App.serverLogin(phone).get("token").getAsString();
        App.ok(App.post("shop/api/v5/institution/bankcard/add", "{\"token\":\"" + token + "\",\"realName\":\"王芳\",\"idCard\":\"110101199001011234\","
                + "\"bankcard\":\"6222021234567890123\",\"bankName\":\"中国工商银行\",\"bankAddress\":\"北京西单支行\"}"));
    }

    /** The bank cards the stand-in holds for the account. */
    private static JsonArray cards(String phone) {
        // Lists the account's cards on the server, independently of what the app screens show.
        return App.ok(App.post("shop/api/v5/institution/bankcard/list", "{\"token\":\"" + App.serverLogin(phone).get("token").getAsString() + "\"}"))
                .getAsJsonArray("data");
    }

    /** Waits until the form finished with a result, and hands the result to the screen that asked for it, as Android would. */
    private static void returnResult(final android.app.Activity child, android.app.Activity parent) {
        App.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return child.isFinishing();
            }
        });
        // Uses the child's own intent as the request, together with the result code and data it
        // set before finishing.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Swipes the first row of the card list to the left, so that its menu shows. */
    private static void swipeOpen(BankListActivity banks) {
        ListView list = (ListView) ((PageSwipeListView) banks.findViewById(R.id.bankList)).getRefreshableView();
        View row = list.getChildAt(0);
        // Starts at the row's vertical middle, 10 pixels in from its right edge.
        float y = row.getTop() + row.getHeight() / 2f;
        float x = row.getWidth() - 10;
        long t = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves of 40 pixels each, 10 ms apart, then the lift 400 pixels left of the start at
        // 120 ms.
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * 40, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x - 400, y, 0));
        // Lets the row settle open before the caller taps its menu.
        App.idle(500);
    }

    private static void waitForText(android.app.Activity activity, String text) {
        waitForText(activity.getWindow().getDecorView(), text);
    }

    /** Waits until the view shows the text; in a pager, on the page it shows. */
    private static void waitForText(final View view, final String text) {
        App.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // A pager is searched only on its shown page, so text on a neighbouring page does
                // not end the wait.
                return App.texts(view instanceof ViewPager ? shownPage((ViewPager) view) : view).contains(text);
            }
        });
    }

    /** The page the pager shows, or scrolls to (Robolectric does not draw, so a smooth scroll stays at its start). */
    private static View shownPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // A page sits at its index times the pager width: with item 2 and a width of 1080, the
            // page at left 2160 is returned.
            if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) {
                return pager.getChildAt(i);
            }
        }
        // Fails the test when no child sits at that offset.
        throw new AssertionError("no page on screen");
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Logs in, opens the personal tab and taps the rewards entry. */
    private static AllianceStatisticsActivity openRewards(String phone) {
        // Every account made here has the password secret12, so the phone alone picks the account.
        MainActivity main = App.login(phone, "secret12");
        main.findViewById(R.id.rb_personal).performClick();
        App.idle(100);
        main.findViewById(R.id.alliance).performClick();
        final AllianceStatisticsActivity rewards = App.waitForActivity(AllianceStatisticsActivity.class);
        App.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return text(rewards, R.id.balance).length() > 0;   // the statistics came in
            }
        });
        return rewards;
    }
}
