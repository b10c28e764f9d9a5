/*
 * Robolectric tests of the call cards: CallCardActivity picks a card by its type extra, and
 * BaseCard.createCard builds the same cards for use in any view. Before each test, register puts
 * into EventDispatcher a dynamic proxy for SpamActions that logs each called method's name in
 * events, and a RecordStatusService that answers 0, then initialises RenreLixSdkHelper. The tests
 * check the text each card shows, that buttons finish the activity or call the dismiss callback,
 * which SpamActions calls arrive and what SpamReporter receives.
 */
package com.renrelix.callmonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.renrelix.callmonitor.card2.BaseCard;
import com.renrelix.callmonitor.card2.FakeSpamCard;
import com.renrelix.callmonitor.component.CallCardActivity;
import com.renrelix.callmonitor.event.EventDispatcher;
import com.renrelix.callmonitor.report.SpamReporter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CallCardsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /** The caller's SpamActions: every event it hears, by method name. */
    private final List<String> events = new ArrayList<>();

    @Before
    public void register() {
        // reports is static, so it is cleared to keep earlier tests' entries out.
        SpamReporter.reports.clear();
        EventDispatcher.getInstance().register(SpamActions.class, (SpamActions) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{SpamActions.class}, (proxy, method, args) -> {
                    // Every SpamActions method is handled the same way: it is logged by name and
                    // returns null.
                    events.add(method.getName());
                    return null;
                }));
        EventDispatcher.getInstance().register(RecordStatusService.class, new RecordStatusService() {
            @Override
            public int getRecordSource(int key) {
                return 0;
            }

            @Override
            public int getShowBackCallCard(int source, int key) {
                return 0;
            }
        });
        RenreLixSdkHelper.init(app);
    }

    private CallCardActivity show(int type) {
        // Every card gets the same number, formatted number, title and location, from which the
        // expected strings below are built.
        Intent intent = new Intent(app, CallCardActivity.class).putExtra("type", type)
                .putExtra("NUMBER", "555-0100").putExtra("format_number", "+1 555 0100")
                .putExtra("TITLE", "Caller").putExtra("LOCATION", "Springfield");
        return Robolectric.buildActivity(CallCardActivity.class, intent).setup().get();
    }

    private static String text(CallCardActivity card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    @Test
    public void eachCardTypeShowsItsOwnLayoutAndText() {
        assertEquals(app.getString(RenreLixIds.StringIds.du_caller_record_content),
                text(show(1), RenreLixIds.ViewIds.record_content_tv));
        assertEquals(app.getString(RenreLixIds.StringIds.du_caller_spam_offhook_content),
                text(show(2), RenreLixIds.ViewIds.du_caller_content));
        // Type 3 formats its content with the number and title, type 7 with the number alone.
        assertEquals(app.getString(RenreLixIds.StringIds.du_caller_strange_content, "555-0100", "Caller"),
                text(show(3), RenreLixIds.ViewIds.du_caller_content));
        assertEquals(app.getString(RenreLixIds.StringIds.du_caller_fakespam_content),
                text(show(6), RenreLixIds.ViewIds.du_caller_content));
        assertEquals(app.getString(RenreLixIds.StringIds.du_caller_spam_miss_content, "555-0100"),
                text(show(7), RenreLixIds.ViewIds.du_caller_content));
        assertNotNull(show(8).findViewById(RenreLixIds.ViewIds.spam_hook_number_tv));
        assertEquals("+1 555 0100", text(show(9), RenreLixIds.ViewIds.formatNumber_tv));
        // Type 0 has no card, so the activity finishes at once.
        assertTrue(show(0).isFinishing());
        assertTrue(events.contains("onRecordIncomingCardShown"));
        assertTrue(events.contains("onFakeSpamCardShown"));
    }

    @Test
    public void confirmFinishesAndReachesTheCallersActions() {
        CallCardActivity card = show(7);
        card.findViewById(RenreLixIds.ViewIds.du_caller_btn).performClick();
        assertTrue(card.isFinishing());
        // The last event shows which card's click reached the caller.
        assertEquals("onSpamMissedCardClicked", events.get(events.size() - 1));

        CallCardActivity close = show(1);
        close.findViewById(RenreLixIds.ViewIds.du_caller_close).performClick();
        assertTrue(close.isFinishing());
    }

    @Test
    public void theSuspectSpamCardsAnswersAreReported() throws Exception {
        show(9).findViewById(RenreLixIds.ViewIds.spam_yes).performClick();
        CallCardActivity no = show(9);
        no.findViewById(RenreLixIds.ViewIds.spam_no).performClick();
        assertTrue(no.isFinishing());
        // Reports may arrive after the click returns, so the test polls every 20 ms until four
        // entries are in or five seconds pass, then checks which ones arrived.
        long end = System.currentTimeMillis() + 5000;
        while (SpamReporter.reports.size() < 4 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // Entries are the formatted number with the answer, or with "shown" when the card
        // appeared.
        assertTrue(SpamReporter.reports.contains("+1 555 0100:true"));
        assertTrue(SpamReporter.reports.contains("+1 555 0100:false"));
        assertTrue(SpamReporter.reports.contains("+1 555 0100:shown"));
    }

    @Test
    public void aCard2CardInAPlainViewDismissesThroughItsCallback() {
        final List<Boolean> dismissed = new ArrayList<>();
        // dismissed::add is the dismiss callback; each dismissal adds one entry, so the count
        // checks both the button path and the close path.
        BaseCard card = BaseCard.createCard(dismissed::add, 6);
        assertTrue(card instanceof FakeSpamCard);
        View view = LayoutInflater.from(app).inflate(card.getLayoutId(), null);
        card.bind(view, false, "555-0100", "Springfield", "+1 555 0100");
        view.findViewById(RenreLixIds.ViewIds.du_caller_btn).performClick();
        assertEquals(1, dismissed.size());
        assertEquals("onFakeSpamCardClicked", events.get(events.size() - 1));

        BaseCard record = BaseCard.createCard(dismissed::add, 1);
        View recordView = LayoutInflater.from(app).inflate(record.getLayoutId(), null);
        record.bind(recordView, false, "555-0100", "Springfield", "+1 555 0100");
        recordView.findViewById(RenreLixIds.ViewIds.du_caller_close).performClick();
        assertEquals(2, dismissed.size());
    }

    @Test
    public void initKeepsTheContextAndBuildsTheClientInfo() throws Exception {
        assertEquals(app, RenreLixSdkHelper.appContext);
        // clientInfo is URL-encoded, so it is decoded before its dash-separated fields are read.
        String info = java.net.URLDecoder.decode(ServerConfig.clientInfo, "utf-8");
        assertTrue(info, info.startsWith("1.0-" + android.os.Build.MODEL + "-"));
        assertTrue(info, info.endsWith("whosdk"));

        // A dash in the model name does not shift the dash-joined fields.
        ShadowBuild.setModel("SM-G960F");
        // Called by reflection to rebuild the info with the changed model.
        info = java.net.URLDecoder.decode(
                (String) ReflectionHelpers.callStaticMethod(ServerConfig.class, "buildClientInfo"), "utf-8");
        // The model's own dash comes out as an underscore, which keeps the total at 9
        // dash-separated fields.
        assertTrue(info, info.startsWith("1.0-SM_G960F-"));
        assertEquals(info, 9, info.split("-").length);
    }
}
