/*
 * Robolectric tests for the permission helper's settings request and for four custom views. The
 * private draw helper gives each view an exact width and an upper bound on height, lays it out,
 * and paints it onto a bitmap canvas. It returns the canvas shadow, and the tests read the
 * recorded circle, arc and round-rect calls back from it. Each test builds its own activity, and
 * the tests share no state.
 */
package com.dk.loansmaket;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dk.hxqb.activity.AboutActivity;
import com.dk.loansmaket.util.permission.PermissionHelper;
import com.dk.loansmaket.view.CircleRingView;
import com.dk.loansmaket.view.CircleView;
import com.dk.loansmaket.view.DownLoadProgressbar;
import com.dk.loansmaket.view.MaxRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCanvas;

/** The app-settings request and the custom views. */
@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

    /**
     * The width is EXACTLY w, so the view must take it. The height is AT_MOST h, so the view picks
     * its own height up to h. That is how the tests see a circle stay square (100 wide against a
     * 300 limit gives 100 high) and see a list grow to its rows.
     */
    private static ShadowCanvas draw(View v, int w, int h) {
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        // Bitmap.createBitmap rejects a zero height, so the bitmap is at least one pixel tall even
        // if the view measures to zero.
        Canvas c = new Canvas(Bitmap.createBitmap(w, Math.max(1, v.getMeasuredHeight()), Bitmap.Config.ARGB_8888));
        v.draw(c);
        return shadowOf(c);
    }

    /** Permission settings: openAppSettings starts this app's details page with the request code. */
    @Test
    public void openAppSettings() {
        Lm.reset(false);
        Activity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The request code 7 should come back unchanged on the intent started for a result.
        PermissionHelper.settingsRequest(a, 7).openAppSettings();
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, r.intent.getAction());
        // Uri.fromParts builds "package:<this app's package>", which points the details page at
        // this app.
        assertEquals(Uri.fromParts("package", a.getPackageName(), null), r.intent.getData());
        assertEquals(7, r.requestCode);
    }

    /** Views: CircleView and CircleRingView read their attributes, stay square and draw. */
    @Test
    public void circles() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        CircleView cv = new CircleView(a, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.circleColor, "#ff0000").addAttribute(R.attr.circleReduce, "3px").build());
        // The first circle is drawn into a 100-wide box with room for up to 300 in height.
        ShadowCanvas.CirclePaintHistoryEvent circle = draw(cv, 100, 300).getDrawnCircle(0);
        assertEquals(100, cv.getMeasuredHeight());
        // With width 100 the centre is (50, 50), and the radius is 50 less the 3px circleReduce,
        // giving 47. The whole result is compared as one string so that a mismatch shows every
        // value at once.
        assertEquals("50.0 50.0 47.0 " + Color.RED, circle.centerX + " " + circle.centerY + " " + circle.radius + " " + circle.paint.getColor());
        CircleRingView ring = new CircleRingView(a, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.fromDegree, "30").addAttribute(R.attr.ringColor, "#00ff00").addAttribute(R.attr.ringReduce, "2px")
                .addAttribute(R.attr.ringWidth, "10px").addAttribute(R.attr.toDegree, "90").build());
        ShadowCanvas.ArcPaintHistoryEvent arc = draw(ring, 100, 300).getDrawnArc(0);
        // The 7 is the 2px ringReduce plus half of the 10px ring width, so the oval runs from 7 to
        // 100 - 7 = 93 on both axes.
        assertEquals(new RectF(7, 7, 93, 93), arc.oval);
        // The start angle equals fromDegree (30), and the sweep equals toDegree (90) rather than
        // the 60 between them.
        assertEquals("30.0 90.0 " + Color.GREEN + " 10.0", arc.startAngle + " " + arc.sweepAngle + " " + arc.paint.getColor() + " " + arc.paint.getStrokeWidth());
    }

    /** Views: DownLoadProgressbar clamps to max and draws the share; MaxRecyclerView measures all its rows. */
    @Test
    public void progressAndList() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        DownLoadProgressbar p = new DownLoadProgressbar(a);
        p.setMaxCount(200);
        // A count of 500 is past the max of 200, so the getter must report 200.
        p.setCurrentCount(500);
        assertEquals(200f, p.getCurrentCount(), 0f);
        p.setCurrentCount(50);
        ShadowCanvas c = draw(p, 400, 1000);
        int h = p.getMeasuredHeight();
        // At 50 of 200, the second round rect drawn covers a quarter of the 400px width (0 to 100)
        // and the full measured height.
        assertEquals(new RectF(0, 0, 100, h), c.getDrawnRoundRect(1).rect);
        MaxRecyclerView list = new MaxRecyclerView(a);
        list.setLayoutManager(new LinearLayoutManager(a));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                View v = new View(a);
                // Each row matches the parent's width (-1) and is 20px tall.
                v.setLayoutParams(new RecyclerView.LayoutParams(-1, 20));
                return new RecyclerView.ViewHolder(v) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                // 50 rows of 20px make the 1000px expected below.
                return 50;
            }
        });
        draw(list, 100, 300);
        // 1000 is over the 300 AT_MOST limit, so the list measured every row instead of clamping.
        // The 50 children show that all rows were laid out.
        assertEquals(1000, list.getMeasuredHeight());
        assertEquals(50, list.getChildCount());
    }
}
