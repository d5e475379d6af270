/*
 * Checks what the completed view draws by handing it a canvas that records only arc calls and
 * drawn text, before and after setProgress.
 */
package com.welvodor.breader.bookview.view.coinDialog;

import static org.junit.Assert.assertEquals;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CompletedViewTest {
    @Test
    public void drawsTheArcAndTextsOfTheProgressItIsGiven() {
        // A null attribute set is passed, so the view draws with its defaults.
        CompletedView view = new CompletedView(Robolectric.buildActivity(android.app.Activity.class).setup().get(), null);
        // The 200 by 200 layout gives the view bounds to draw in.
        view.layout(0, 0, 200, 200);
        List<String> drawn = new ArrayList<>();
        Canvas canvas = new Canvas() {
            @Override
            public void drawArc(RectF oval, float startAngle, float sweepAngle, boolean useCenter, Paint paint) {
                drawn.add("arc " + (int) startAngle + " " + (int) sweepAngle);
            }

            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text);
            }
        };
        view.draw(canvas);
        // With no progress set, two full 360 degree arcs are drawn and the text pieces leave their
        // values empty.
        assertEquals("[arc 0 360, arc 0 360, 再读章, 多得, 金币]", drawn.toString());

        drawn.clear();
        // A progress of 25 adds a third arc starting at -90 with a sweep of 90, a quarter of 360,
        // and the texts take "3" and "50".
        view.setProgress(25, "3", "50");
        view.draw(canvas);
        assertEquals("[arc 0 360, arc 0 360, arc -90 90, 再读3章, 多得, 50金币]", drawn.toString());
    }
}
