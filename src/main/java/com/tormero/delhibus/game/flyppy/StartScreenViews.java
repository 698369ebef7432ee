/*
 * Draws the game's start screen from four bitmaps and maps screen touches to actions. Each bitmap
 * is stretched into a rectangle given as fractions of the view size, computed in onSizeChanged. A
 * press inside the play rectangle starts Game, and a press inside the speaker rectangle calls
 * MainActivityGame.muteToggle, which flips the speaker image through setSpeaker.
 */
package com.tormero.delhibus.game.flyppy;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.tormero.delhibus.R;

public class StartScreenViews extends View {
	private MainActivityGame mainActivity;
	/**
	 * Each region is {left, top, right, bottom} as fractions of view width and height, shared by
	 * drawing and touch hit-testing.
	 */
	private static final float[] REGION_BIRD = { 0.24305555f, 0.31015626f, 0.75972223f, 0.3953125f };
	private static final float[] REGION_PLAY = { 0.23472223f, 0.40234375f, 0.76805556f, 0.54609376f };
	private static final float[] REGION_SPEAKER = { 0.034722224f, 0.890625f, 0.19444445f, 0.98046875f };
	/**
	 * Static, so each bitmap is loaded once through Util and reused by later instances of this
	 * view.
	 */
	private static Bitmap splash, bird, play, speaker;
	private Rect srcSplash, dstSplash;
	private Rect srcBird, dstBird;
	private Rect srcSpeaker, dstSpeaker;
	private Rect srcPlay, dstPlay;
	private boolean online;
	
	public StartScreenViews(MainActivityGame mainActivity) {
		super(mainActivity);
		this.mainActivity = mainActivity;

		if (splash == null) {
			splash = Util.getBitmapAlpha8(this.mainActivity, R.drawable.bg);
		}
		this.srcSplash = new Rect(0, 0, splash.getWidth(), splash.getHeight());

		if (bird == null) {
			bird = Util.getBitmapAlpha8(this.mainActivity, R.drawable.cow2);
		}

		if (play == null) {
			play = Util.getBitmapAlpha8(this.mainActivity, R.drawable.play_button);
		}
		this.srcPlay = new Rect(0, 0, play.getWidth(), play.getHeight());

		if (speaker == null) {
			speaker = Util.getBitmapAlpha8(this.mainActivity, R.drawable.speaker);
		}

		// Needed so onDraw is called for this plain View.
		this.setWillNotDraw(false);
		this.setSpeaker(MainActivityGame.volume != 0);
		this.setBird();
	}

	public void setSpeaker(boolean on) {
		if (on) {
			// The speaker image holds two states stacked vertically: the top half is shown for on
			// and the bottom half for off.
			srcSpeaker = new Rect(0, 0, speaker.getWidth(), speaker.getHeight() / 2);
		} else {
			srcSpeaker = new Rect(0, speaker.getHeight() / 2, speaker.getWidth(), speaker.getHeight());
		}
	}

	public void setBird() {
		// Only the top third of the bird image is drawn.
		this.srcBird = new Rect(0, 0, bird.getWidth(), bird.getHeight() / 3);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The destination rectangles come from onSizeChanged, which runs before the view is first
		// drawn at a real size.
		canvas.drawBitmap(splash, this.srcSplash, this.dstSplash, null);
		canvas.drawBitmap(bird, this.srcBird, this.dstBird, null);
		canvas.drawBitmap(play, this.srcPlay, this.dstPlay, null);
		canvas.drawBitmap(speaker, this.srcSpeaker, this.dstSpeaker, null);
	}

	@Override
	public boolean performClick() {
		return super.performClick();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		this.dstSplash = new Rect(0, 0, this.getWidth(), this.getHeight());
		this.dstBird = new Rect((int) (REGION_BIRD[0] * this.getWidth()), (int) (REGION_BIRD[1] * this.getHeight()), (int) (REGION_BIRD[2] * this.getWidth()), (int) (REGION_BIRD[3] * this.getHeight()));
		// At 720 by 1280 pixels the play rectangle is (169, 515) to (553, 699), since 0.23472223 ×
		// 720 ≈ 169 and 0.40234375 × 1280 = 515.
		this.dstPlay = new Rect((int) (REGION_PLAY[0] * this.getWidth()), (int) (REGION_PLAY[1] * this.getHeight()), (int) (REGION_PLAY[2] * this.getWidth()), (int) (REGION_PLAY[3] * this.getHeight()));
		this.dstSpeaker = new Rect((int) (REGION_SPEAKER[0] * this.getWidth()), (int) (REGION_SPEAKER[1] * this.getHeight()), (int) (REGION_SPEAKER[2] * this.getWidth()), (int) (REGION_SPEAKER[3] * this.getHeight()));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Calls performClick for every touch event, as Android expects of views that handle
		// touches themselves.
		performClick();

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Only ACTION_DOWN is tested, with strict bounds, so a press exactly on an edge does
			// nothing; play is checked before speaker.
			if ((event.getX() > REGION_PLAY[0] * this.getWidth() && event.getX() < REGION_PLAY[2] * this.getWidth()
					&& event.getY() > REGION_PLAY[1] * this.getHeight()
					&& event.getY() < REGION_PLAY[3] * this.getHeight())) {
				mainActivity.startActivity(new Intent(mainActivity, Game.class));
			} else if (event.getX() > REGION_SPEAKER[0] * this.getWidth()
					&& event.getX() < REGION_SPEAKER[2] * this.getWidth()
					&& event.getY() > REGION_SPEAKER[1] * this.getHeight()
					&& event.getY() < REGION_SPEAKER[3] * this.getHeight()) {
				mainActivity.muteToggle();
			}
		}

		// Returns true for every event, so this view keeps receiving the rest of each gesture.
		return true;
	}
}
