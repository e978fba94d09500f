/*
 * Two Robolectric flows check suit picking, tied together by the static Const.suit_view that a
 * grid writes and the camera screen reads. The first test confirms the app launches into the
 * inneroffSuitActivity1 grid of 30 cells, that its back button finishes without starting anything,
 * and that a cell tap stores that suit, finishes the grid and starts HomeAcitivity once. The
 * second test starts from a camera screen: its suit button opens the inneroffSuitActivity grid,
 * and a pick there finishes that grid without starting a new screen while the still-open camera
 * screen and Const.suit_view both show the new suit.
 */
package com.jalrania.womendesigner.dressphotoSuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalrania.womendesigner.dressphotoSuit.activities.HomeAcitivity;
import com.jalrania.womendesigner.dressphotoSuit.activities.inneroffSuitActivity;
import com.jalrania.womendesigner.dressphotoSuit.activities.inneroffSuitActivity1;
import com.jalrania.womendesigner.dressphotoSuit.util.Const;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** The suit grids: the first screen picks the suit for a new camera screen, the camera screen's suit button swaps it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SuitGridTest {

    /**
     * Decodes a fresh bitmap on each call, so tests compare with sameAs (same size and pixels),
     * never by identity.
     */
    private static Bitmap suit(int resId) {
        return BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), resId);
    }

    /**
     * The cast assumes the ImageView holds a BitmapDrawable; any other drawable makes the test
     * fail with ClassCastException.
     */
    private static Bitmap shown(Activity a, int id) {
        return ((BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable()).getBitmap();
    }

    private static View cell(Activity grid, int position) {
        // Idling lets the RecyclerView lay out and bind its holders first; for a position that is
        // not laid out, findViewHolderForAdapterPosition gives null and the next line throws.
        ShadowLooper.idleMainLooper();
        RecyclerView list = grid.findViewById(R.id.recycler_view);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void firstScreenTapOpensCameraScreenWithSuitAndBackCloses() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(inneroffSuitActivity1.class.getName(), launch.getComponent().getClassName());
        Activity grid = Robolectric.buildActivity(inneroffSuitActivity1.class, launch).setup().get();
        assertEquals(30, ((RecyclerView) grid.findViewById(R.id.recycler_view)).getAdapter().getItemCount());

        // Back is checked on a second instance so the first grid's started-activity queue stays
        // empty for the asserts after its pick.
        Activity again = Robolectric.buildActivity(inneroffSuitActivity1.class, launch).setup().get();
        again.findViewById(R.id.imgBack).performClick();
        assertTrue(again.isFinishing());
        assertNull(shadowOf(again).getNextStartedActivity());

        View third = cell(grid, 2);
        third.performClick();
        third.performClick(); // one pick per visit
        // Adapter positions start at 0 and suit drawables at 1, so position 2 is suit3.
        assertTrue(Const.suit_view.sameAs(suit(R.drawable.suit3)));
        assertTrue(grid.isFinishing());
        Intent home = shadowOf(grid).getNextStartedActivity();
        assertEquals(HomeAcitivity.class.getName(), home.getComponent().getClassName());
        // Empty here means the second click started no second camera screen.
        assertNull(shadowOf(grid).getNextStartedActivity());
        // Built from the started intent so the camera screen gets exactly what the grid sent.
        Activity camera = Robolectric.buildActivity(HomeAcitivity.class, home).setup().get();
        assertTrue(shown(camera, R.id.image3).sameAs(suit(R.drawable.suit3)));
    }

    @Test
    public void cameraScreenSuitButtonReplacesSuitOverPhoto() {
        // Seeds the shared suit so the camera screen has one to show before any pick.
        Const.suit_view = suit(R.drawable.suit1);
        HomeAcitivity home = Robolectric.buildActivity(HomeAcitivity.class).setup().get();
        home.findViewById(R.id.suit).performClick();
        Intent pick = shadowOf(home).getNextStartedActivity();
        assertEquals(inneroffSuitActivity.class.getName(), pick.getComponent().getClassName());

        Activity grid = Robolectric.buildActivity(inneroffSuitActivity.class, pick).setup().get();
        // Drops whatever the grid started during setup, so the null check after the tap sees only
        // what the pick itself started.
        shadowOf(grid).clearNextStartedActivities();
        cell(grid, 3).performClick();
        assertTrue(grid.isFinishing());
        assertNull(shadowOf(grid).getNextStartedActivity()); // returns to the same camera screen
        // The camera screen built before the grid opened is the one checked, so the new suit
        // (position 3 is suit4) must reach that open screen.
        assertTrue(shown(home, R.id.image3).sameAs(suit(R.drawable.suit4)));
        assertTrue(Const.suit_view.sameAs(suit(R.drawable.suit4)));
    }
}
