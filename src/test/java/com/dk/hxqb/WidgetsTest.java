/*
 * Robolectric tests of the list adapters, custom views, the bottom bar behaviour and the AgentWeb
 * parts. setUp puts a RecyclerView with a linear layout into a plain Activity. cards() builds bank
 * card beans from JSON, and row() lays the list out at 480 by 800 before reading a child. Other
 * tests lay out a view with exact specs, draw it on a bitmap canvas and read the drawn shapes, or
 * move the AppBarLayout offset and check the bottom bar's translation. The last ones inspect the
 * web clients inside ComWebActivity.
 */
package com.dk.hxqb;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.app.Activity;
import android.content.Intent;
import android.graphics.*;
import android.os.Bundle;
import android.support.design.widget.*;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.*;
import android.view.*;
import android.webkit.*;
import android.widget.*;
import app.util.GsonUtil2;
import com.dk.TestSupport;
import com.dk.hxqb.activity.ComWebActivity;
import com.dk.hxqb.adapter.*;
import com.dk.hxqb.behavior.BottomNavigationViewBehavior;
import com.dk.hxqb.bean.BankListBean.TBean.BankCardListBean;
import com.dk.hxqb.client.MiddlewareChromeClient;
import com.dk.hxqb.common.CustomSettings;
import com.dk.hxqb.fragment.*;
import com.dk.hxqb.view.*;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

/** Adapters, views, AgentWeb parts. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    private Activity a;
    private RecyclerView list;
    private String page;

    @Before
    public void setUp() {
        Hx.reset();
        page = TestSupport.server().baseUrl() + "page/";
        a = Robolectric.setupActivity(Activity.class);
        list = new RecyclerView(a);
        list.setLayoutManager(new LinearLayoutManager(a));
        a.setContentView(list);
    }

    /**
     * Arguments come in pairs of bank name then card number; an odd count would read past the
     * array end at i + 1.
     */
    private static ArrayList<BankCardListBean> cards(String... nameCard) {
        ArrayList<BankCardListBean> out = new ArrayList<>();
        for (int i = 0; i < nameCard.length; i += 2) {
            out.add(GsonUtil2.fromJson("{\"bankName\":\"" + nameCard[i] + "\",\"card\":\"" + nameCard[i + 1] + "\"}", BankCardListBean.class));
        }
        return out;
    }

    private static void layout(View v, int w, int h) {
        // EXACTLY specs offer w and h as fixed sizes, but the view's own measuring may still pick
        // another size, as CircleView does below.
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
    }

    private View row(int i, int id) {
        // Layout is redone before each lookup because RecyclerView creates and rebinds rows during
        // layout, so changes made by adapter calls show up.
        layout(list, 480, 800);
        return list.getChildAt(i).findViewById(id);
    }

    private boolean shown(int i, int id) {
        return row(i, id).getVisibility() == View.VISIBLE;
    }

    /** BankListRcyAdapter rows, dividers, remove and replace. */
    @Test
    public void bankList() {
        ArrayList<BankCardListBean> cards = cards("工商银行", "6222021234567890123", "短卡", "1234");
        BankListRcyAdapter adapter = new BankListRcyAdapter(a, cards);
        list.setAdapter(adapter);
        assertEquals("工商银行", Hx.text(row(0, R.id.item_content)));
        // A 19-digit card keeps its first four and last four digits with 11 asterisks between,
        // while the 4-digit card shows nothing.
        assertEquals("6222***********0123", Hx.text(row(0, R.id.item_content2)));
        assertEquals("", Hx.text(row(1, R.id.item_content2)));
        // The divider depends on position: the first row shows ll_line2, and the last row shows
        // ll_line1.
        assertTrue(shown(0, R.id.ll_line2) && !shown(0, R.id.ll_line1));
        assertTrue(shown(1, R.id.ll_line1) && !shown(1, R.id.ll_line2));
        adapter.removeItem(0);
        assertEquals(1, cards.size());
        // setmList swaps in new data, and the list must show the two new rows.
        adapter.setmList(cards("建设银行", "6217001234567890", "农业银行", "6228481234567890"));
        assertEquals("建设银行", Hx.text(row(0, R.id.item_content)));
        assertEquals(2, list.getChildCount());
    }

    /** BankListRcyForWhitdAdapter marks the card, reports clicks. */
    @Test
    public void selectableBankList() {
        BankListRcyForWhitdAdapter adapter = new BankListRcyForWhitdAdapter(a);
        adapter.setData(cards("工商银行", "6222021234567890123", "建设银行", "6217001234567890"));
        adapter.setCard("6217001234567890");
        int[] clicked = {-1};
        adapter.setOnItemClickListener((v, p) -> clicked[0] = p);
        list.setAdapter(adapter);
        // Only the row whose card equals the setCard value shows the check mark and the 0xFFFF7600
        // name colour, while other rows' numbers are 0xFFB3B3B3.
        assertTrue(shown(1, R.id.iv_select) && !shown(0, R.id.iv_select));
        assertEquals(0xFFFF7600, ((TextView) row(1, R.id.item_content)).getCurrentTextColor());
        assertEquals(0xFFB3B3B3, ((TextView) row(0, R.id.item_content2)).getCurrentTextColor());
        // The 16-digit card also gets 11 asterisks, so the mask length does not follow the card
        // length.
        assertEquals("6217***********7890", Hx.text(row(1, R.id.item_content2)));
        assertTrue(shown(1, R.id.ll_line1) && shown(0, R.id.ll_line2));
        adapter.setCard("6222021234567890123");
        assertTrue(shown(0, R.id.iv_select) && !shown(1, R.id.iv_select));
        // Clicking the second row's view reports adapter position 1 to the listener.
        list.getChildAt(1).performClick();
        assertEquals(1, clicked[0]);
    }

    /** CircleView and CircleRingView draw from their attributes. */
    @Test
    public void circleViewsDraw() {
        CircleView circle = new CircleView(a, Robolectric.buildAttributeSet().addAttribute(R.attr.circleColor, "#FF0000")
                .addAttribute(R.attr.circleReduce, "4px").build());
        layout(circle, 100, 60);
        // Although laid out at 100 by 60, the view reports width 60, and the drawn radius 26
        // matches half of 60 minus circleReduce 4.
        assertEquals(60, circle.getWidth());
        Canvas c = new Canvas(Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888));
        circle.draw(c);
        ShadowCanvas.CirclePaintHistoryEvent dot = shadowOf(c).getDrawnCircle(0);
        assertEquals(26f, dot.radius, 0);
        assertEquals(0xFFFF0000, dot.paint.getColor());
        CircleRingView ring = new CircleRingView(a, Robolectric.buildAttributeSet().addAttribute(R.attr.fromDegree, "90")
                .addAttribute(R.attr.ringColor, "#00FF00").addAttribute(R.attr.ringReduce, "2px").addAttribute(R.attr.ringWidth, "10px")
                .addAttribute(R.attr.toDegree, "180").build());
        layout(ring, 60, 100);
        c = new Canvas(Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888));
        ring.draw(c);
        ShadowCanvas.ArcPaintHistoryEvent arc = shadowOf(c).getDrawnArc(0);
        // The oval is inset 7 on each side of the 60 by 60 canvas, matching ringReduce 2 plus half
        // of ringWidth 10. The start is fromDegree 90, and the sweep equals toDegree 180 as given.
        assertEquals(new RectF(7, 7, 53, 53), arc.oval);
        assertEquals(90f, arc.startAngle, 0);
        assertEquals(180f, arc.sweepAngle, 0);
        assertEquals(0xFF00FF00, arc.paint.getColor());
    }

    /** BottomNavigationViewBehavior follows the AppBarLayout. */
    @Test
    public void bottomBarFollowsAppBar() {
        ContextThemeWrapper ctx = new ContextThemeWrapper(a, R.style.AppTheme);
        CoordinatorLayout parent = new CoordinatorLayout(ctx);
        AppBarLayout bar = new AppBarLayout(ctx);
        CoordinatorLayout.LayoutParams barLp = new CoordinatorLayout.LayoutParams(-1, 200);
        CoordinatorLayout.LayoutParams bottomLp = new CoordinatorLayout.LayoutParams(-1, 56);
        barLp.setBehavior(new AppBarLayout.Behavior());
        bottomLp.setBehavior(new BottomNavigationViewBehavior());
        View bottom = new View(ctx);
        parent.addView(bar, barLp);
        parent.addView(bottom, bottomLp);
        layout(parent, 480, 800);
        // In an 800-high parent, the 56-high bottom view gets topMargin 744 (800 - 56), which puts
        // it at the bottom edge.
        assertEquals(744, bottomLp.topMargin);
        ((AppBarLayout.Behavior) barLp.getBehavior()).setTopAndBottomOffset(-100);
        parent.dispatchDependentViewsChanged(bar);
        // Moving the 200-high app bar up by 100 (half its height) moves the bottom view down 28,
        // half of its 56 height.
        assertEquals(28f, bottom.getTranslationY(), 0);
    }

    /** CustomSettingsFragment shows its page; FragmentKeyDown goes back. */
    @Test
    public void customSettingsFragment() {
        // With a null bundle the fragment has no arguments.
        assertNull(CustomSettingsFragment.getInstance(null).getArguments());
        Bundle args = new Bundle();
        args.putString(AgentWebFragment.URL_KEY, page + "a.html");
        AgentWebFragment f = CustomSettingsFragment.getInstance(args);
        assertTrue(f.getSettings() instanceof CustomSettings);
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        // commitNow attaches the fragment at once, so its view exists on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        WebView w = Hx.webView(f.getView());
        assertEquals(page + "a.html", shadowOf(w).getLastLoadedUrl());
        assertTrue(w.getSettings().getJavaScriptEnabled());
        shadowOf(w).pushEntryToHistory(page + "a.html");
        shadowOf(w).pushEntryToHistory(page + "b.html");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // With history, back steps from b to a and returns true; with none left it returns false
        // so the host can handle the key.
        assertTrue(f.onFragmentKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(page + "a.html", w.getUrl());
        assertFalse(f.onFragmentKeyDown(KeyEvent.KEYCODE_BACK, back));
    }

    /** MiddlewareChromeClient and UIController hooks in ComWebActivity. */
    @Test
    public void comWebHooks() {
        ComWebActivity c = Hx.start(ComWebActivity.class, new Intent(a, ComWebActivity.class).putExtra("url", page + "a.html"));
        // The WebView's parent is the frame that holds it; child 0 is read as the WebView and
        // child 1 as the progress bar.
        ViewGroup frame = (ViewGroup) Hx.webView(c.getWindow().getDecorView()).getParent();
        WebView w = (WebView) frame.getChildAt(0);
        WebChromeClient chrome = shadowOf(w).getWebChromeClient();
        assertTrue(chrome instanceof MiddlewareChromeClient);
        chrome.onProgressChanged(w, 40);
        ProgressBar bar = (ProgressBar) frame.getChildAt(1);
        assertEquals(40, bar.getProgress());
        assertTrue(Hx.on(bar));
        // onJsAlert returns false, so the alert is not taken over by the client.
        assertFalse(chrome.onJsAlert(w, page, "hi", null));
        shadowOf(w).getWebViewClient().onReceivedError(w, -2, "网络错误", page + "a.html");
        assertEquals("网络错误", ShadowToast.getTextOfLatestToast());
        // After the load error the frame is expected to hold a third child.
        assertEquals(3, frame.getChildCount());
    }
}
