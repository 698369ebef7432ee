/*
 * Checks the game: the start screen's speaker toggle and play button, and in Game the falling,
 * flapping, round end, restart and scoring. tap sends a touch-down placed by fractions of the
 * view's size. frames advances the paused main looper by whole multiples of Game.FRAME_MILLIS, so
 * the game's scheduled ticks run. The tests read Game's fields cowY, over, score and obstacles
 * directly.
 */
package com.tormero.delhibus.game.flyppy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

    private static View content(Activity activity) {
        // The first child of the content frame is the view the activity set as its content.
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Touches the view at the given fractions of its width and height. */
    private static void tap(View view, float x, float y) {
        // This sends a single down event at time zero; for example, 0.5f, 0.5f touches the centre
        // of the view.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x * view.getWidth(), y * view.getHeight(), 0));
    }

    private static void frames(int count) {
        // For example, frames(5) idles the looper for five times FRAME_MILLIS of simulated time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Game.FRAME_MILLIS * count));
    }

    /** The colour of the speaker icon as drawn: green while sound is on, red while muted. */
    private static int speaker(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Samples one pixel at 11% of the width and 93% of the height, near where the taps at 0.1,
        // 0.93 toggle the sound.
        return bitmap.getPixel((int) (0.11f * view.getWidth()), (int) (0.93f * view.getHeight()));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void speakerTogglesMuteAndPlayStartsTheGame() {
        MainActivityGame start = Robolectric.setupActivity(MainActivityGame.class);
        View screen = content(start);
        int on = speaker(screen);
        tap(screen, 0.1f, 0.93f);
        // Muting sets the static volume to exactly zero.
        assertEquals(0f, MainActivityGame.volume, 0f);
        int off = speaker(screen);
        assertNotEquals(on, off);

        // Opened again while muted, the start screen shows the speaker muted.
        View again = content(Robolectric.setupActivity(MainActivityGame.class));
        assertEquals(off, speaker(again));
        tap(again, 0.1f, 0.93f);
        assertEquals(MainActivityGame.DEFAULT_VOLUME, MainActivityGame.volume, 0f);
        assertEquals(on, speaker(again));

        // Tapping the first screen near its centre, at 47% of the height, starts Game.
        tap(screen, 0.5f, 0.47f);
        assertEquals(Game.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutTapsTheCowFallsAndTheRoundEndsThenATapStartsANewOne() {
        Game game = Robolectric.setupActivity(Game.class);
        float startY = game.cowY;
        // Up to 200 frames without a tap are allowed for the cow to fall until the round ends.
        for (int i = 0; i < 200 && !game.over; i++) {
            frames(1);
        }
        assertTrue(game.over);
        assertTrue(game.cowY > startY);
        View view = content(game);
        // The game-over frame is drawn once, so drawing in that state must not throw.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));

        tap(view, 0.5f, 0.5f);
        assertFalse(game.over);
        // A tap after the round ends starts a new round with the cow back at its start height,
        // rather than lifting it.
        assertEquals(startY, game.cowY, 0f);
        frames(5);
        assertFalse(game.over);
    }

    @Test
    public void aTapLiftsTheCow() {
        Game game = Robolectric.setupActivity(Game.class);
        frames(5);
        float before = game.cowY;
        tap(content(game), 0.5f, 0.5f);
        // A few frames after the tap are enough for the lift to show as a smaller cowY, since y
        // grows downward.
        frames(3);
        assertTrue(game.cowY < before);
    }

    @Test
    public void passingAnObstacleScores() {
        Game game = Robolectric.setupActivity(Game.class);
        View view = content(game);
        float width = view.getWidth(), height = view.getHeight();
        // Frames are played one at a time, at most 300, until the first point is scored.
        for (int i = 0; i < 300 && game.score == 0; i++) {
            // Flap whenever the cow sinks into the lower part of the next gap.
            for (float[] obstacle : game.obstacles) {
                // Picks the first obstacle whose right edge has not yet passed the cow's left
                // edge. obstacle[0] is in pixels, while the Game constants are fractions of the
                // view size.
                if (obstacle[0] + Game.OBSTACLE_WIDTH * width >= Game.COW_LEFT * width) {
                    // obstacle[1] is the gap's top in pixels. A flap comes once the cow's bottom
                    // drops below 85% of the way down the gap.
                    if (game.cowY + Game.COW_HEIGHT * height > obstacle[1] + 0.85f * Game.GAP * height) {
                        tap(view, 0.5f, 0.5f);
                    }
                    break;
                }
            }
            frames(1);
            // The steering must keep the cow alive on every frame; an ended round fails the test
            // at once.
            assertFalse(game.over);
        }
        assertEquals(1, game.score);
    }
}
