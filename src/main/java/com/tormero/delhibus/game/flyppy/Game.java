/*
 * A Handler on the main looper drives play: onResume posts the frame runnable, which calls step,
 * invalidates the view and reposts itself every FRAME_MILLIS until onPause removes it. The custom
 * view routes size changes to newRound, touches to tap and drawing to drawGame, which paints the
 * fields that step leaves behind. Every piece of state is a plain field touched only on the main
 * thread. The bitmaps and tone generator are made in onCreate, and the tone is released in
 * onDestroy.
 */
package com.tormero.delhibus.game.flyppy;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.tormero.delhibus.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The game: the cow flies through the gaps of obstacles that scroll in from the right. Gravity
 * pulls it down and a tap lifts it. Each obstacle passed scores a point; touching one or the
 * ground ends the round, and a tap then starts the next.
 */
public class Game extends BaseFlyppyGameActivity {
    /**
     * This is the delay after each step, so there are at most about 33 steps a second; speeds are
     * per step, so late frames slow the game itself.
     */
    static final long FRAME_MILLIS = 30;
    /*
     * Sizes and speeds are fractions of the view: heights and vertical speeds of its height,
     * widths and the scrolling speed of its width. Speeds are per frame.
     */
    static final float COW_LEFT = 0.25f, COW_HEIGHT = 0.06f, GROUND_TOP = 0.9f;
    /**
     * With a view 1000 px tall, gravity adds 1.2 px to the speed each frame and a flap sets it to
     * -18 px; the speed climbs back to 0 after 15 frames, and the cow has risen 126 px by then.
     */
    static final float GRAVITY = 0.0012f, FLAP_SPEED = -0.018f;
    /**
     * With a view 1000 px wide, obstacles are 180 px wide, 600 px apart and move 12 px a frame, so
     * one reaches the cow about every 50 frames; the gap is 30% of the height.
     */
    static final float OBSTACLE_WIDTH = 0.18f, OBSTACLE_SPACING = 0.6f, OBSTACLE_SPEED = 0.012f, GAP = 0.3f;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Random random = new Random();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap background, cow;
    private ToneGenerator tone;
    private View view;
    private int width, height, frameCount;

    /** Top of the cow and its speed, in pixels; each obstacle is {left, top of its gap}. */
    float cowY, cowSpeed;
    /**
     * Oldest first: step removes from the front and appends at the back.
     */
    final List<float[]> obstacles = new ArrayList<>();
    int score;
    /**
     * While over is set, step does nothing and the next tap starts a new round.
     */
    boolean over;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            step();
            view.invalidate();
            handler.postDelayed(this, FRAME_MILLIS);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        background = Util.getBitmapAlpha8(this, R.drawable.bg);
        cow = Util.getBitmapAlpha8(this, R.drawable.cow2);
        tone = new ToneGenerator(AudioManager.STREAM_MUSIC, (int) (MainActivityGame.volume * 100));
        // The size is known only in onSizeChanged, which starts the first round; until then height
        // is 0 and step returns at once.
        view = new View(this) {
            @Override
            protected void onSizeChanged(int w, int h, int oldw, int oldh) {
                width = w;
                height = h;
                newRound();
            }

            @Override
            protected void onDraw(Canvas canvas) {
                drawGame(canvas);
            }

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    tap();
                    performClick();
                }
                // Returning true for every event keeps the rest of the gesture coming, but only
                // ACTION_DOWN acts.
                return true;
            }

            @Override
            public boolean performClick() {
                return super.performClick();
            }
        };
        setContentView(view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        handler.post(frame);
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(frame);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        tone.release();
    }

    private void newRound() {
        cowY = 0.4f * height;
        cowSpeed = 0;
        score = 0;
        over = false;
        obstacles.clear();
        // The first obstacle starts at the right edge, just off screen.
        addObstacle(width);
    }

    private void addObstacle(float left) {
        // The gap top lies between 0.1 and 0.5 of the height, so the gap bottom lies between 0.4
        // and 0.8, always above the ground at 0.9.
        float gapTop = (0.1f + random.nextFloat() * (GROUND_TOP - GAP - 0.2f)) * height;
        obstacles.add(new float[]{left, gapTop});
    }

    private void tap() {
        if (over) {
            newRound();
        } else {
            // The speed is set rather than added to, so quick taps don't stack into a faster
            // climb.
            cowSpeed = FLAP_SPEED * height;
            tone.startTone(ToneGenerator.TONE_PROP_BEEP, 80);
        }
    }

    private void step() {
        if (over || height == 0) {
            return;
        }
        frameCount++;
        cowSpeed += GRAVITY * height;
        // The top of the view stops the cow without ending the round, but the upward speed is kept
        // until gravity uses it up.
        cowY = Math.max(0, cowY + cowSpeed);
        float cowLeft = COW_LEFT * width, cowRight = cowLeft + cowWidth(), cowBottom = cowY + COW_HEIGHT * height;
        float obstacleWidth = OBSTACLE_WIDTH * width;
        for (float[] obstacle : obstacles) {
            // The right edge is taken before the move, so a point is scored in exactly the one
            // frame in which the obstacle's right edge crosses the cow's left edge.
            float right = obstacle[0] + obstacleWidth;
            obstacle[0] -= OBSTACLE_SPEED * width;
            if (right >= cowLeft && obstacle[0] + obstacleWidth < cowLeft) {
                score++;
            }
            boolean besideCow = obstacle[0] < cowRight && obstacle[0] + obstacleWidth > cowLeft;
            // Collision needs horizontal overlap and either the cow's top above the gap or its
            // bottom below it.
            if (besideCow && (cowY < obstacle[1] || cowBottom > obstacle[1] + GAP * height)) {
                over = true;
            }
        }
        // At most one obstacle is removed per frame, which is enough because they are 0.6 of the
        // width apart.
        if (obstacles.get(0)[0] + obstacleWidth < 0) {
            obstacles.remove(0);
        }
        float lastLeft = obstacles.get(obstacles.size() - 1)[0];
        // Once the last obstacle has moved more than 0.6 of the width from the right edge, the
        // next one is placed 0.6 of the width behind it, just inside that edge.
        if (lastLeft < width - OBSTACLE_SPACING * width) {
            addObstacle(lastLeft + OBSTACLE_SPACING * width);
        }
        if (cowBottom >= GROUND_TOP * height) {
            over = true;
        }
    }

    /** The cow keeps the proportions of one of cow2's three stacked frames. */
    private float cowWidth() {
        // Example: a 90×180 bitmap has 90×60 frames, so in a view 1000 px tall the cow is 60 px
        // high and 90 px wide.
        return COW_HEIGHT * height * cow.getWidth() / (cow.getHeight() / 3f);
    }

    private void drawGame(Canvas canvas) {
        canvas.drawBitmap(background, null, new Rect(0, 0, width, height), null);
        float obstacleWidth = OBSTACLE_WIDTH * width, groundTop = GROUND_TOP * height;
        paint.setColor(Color.rgb(46, 125, 50));
        for (float[] obstacle : obstacles) {
            // Each obstacle is two rectangles, one above the gap and one from the gap's bottom
            // down to the ground.
            canvas.drawRect(obstacle[0], 0, obstacle[0] + obstacleWidth, obstacle[1], paint);
            canvas.drawRect(obstacle[0], obstacle[1] + GAP * height, obstacle[0] + obstacleWidth, groundTop, paint);
        }
        paint.setColor(Color.rgb(121, 85, 72));
        canvas.drawRect(0, groundTop, width, height, paint);

        // The wings beat through the three frames, a few game frames each.
        int frameHeight = cow.getHeight() / 3, wing = (frameCount / 4) % 3;
        float cowLeft = COW_LEFT * width;
        // wing advances every 4 frames, so a full beat takes 12 frames, about 360 ms.
        canvas.drawBitmap(cow, new Rect(0, wing * frameHeight, cow.getWidth(), (wing + 1) * frameHeight),
                new RectF(cowLeft, cowY, cowLeft + cowWidth(), cowY + COW_HEIGHT * height), null);

        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setShadowLayer(4, 2, 2, Color.BLACK);
        paint.setTextSize(0.08f * height);
        canvas.drawText(String.valueOf(score), width / 2f, 0.12f * height, paint);
        if (over) {
            paint.setTextSize(0.06f * height);
            canvas.drawText("Game Over", width / 2f, 0.4f * height, paint);
            canvas.drawText("Score: " + score, width / 2f, 0.5f * height, paint);
            paint.setTextSize(0.04f * height);
            canvas.drawText("Tap to play again", width / 2f, 0.6f * height, paint);
        }
        // The shadow is meant only for the text; without clearing it, the next frame's obstacles
        // and ground would be drawn with it.
        paint.clearShadowLayer();
    }
}
