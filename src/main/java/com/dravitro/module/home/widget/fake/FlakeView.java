package com.dravitro.module.home.widget.fake;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;

import com.dravitro.fl.R;

import java.util.ArrayList;

/**
 * View that drops a set of bitmap flakes from top to bottom, driven by a single ValueAnimator
 * that calls invalidate once per frame.
 */
public class FlakeView extends View {

    /**
     * Must always equal flakes.size(). The update loop and onDraw both index flakes up to
     * numFlakes, so a mismatch throws IndexOutOfBoundsException.
     */
    int numFlakes = 0;

    ArrayList<Flake> flakes = new ArrayList<Flake>();

    // Used by ValueAnimator to drive flake movement
    public ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);

    // For measuring the animation speed
    int frames = 0;
    long startTime;
    float fps = 0;

    // For recording the most recent time
    long prevTime;
    Bitmap droid;

    // For drawing flakes
    Matrix matrix = new Matrix();

    // For drawing text onscreen
    Paint textPaint;

    String fpsString = "";
    String numFlakesString = "";

    public FlakeView(Context context) {
        super(context);
        // Load the flake bitmap
        droid = BitmapFactory.decodeResource(getResources(),
                R.drawable.icon_sign_coin);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(24);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Calculate how much real time has passed since the last frame
                // and scale it to get how far the flakes move during this frame.
                long curTime = System.currentTimeMillis();
                // Elapsed wall-clock milliseconds divided by 100, so flake.speed is scaled per
                // tenth of a second. For example, a 16 ms frame gives deltaTime 0.16.
                float deltaTime = (float) (curTime - prevTime) / 100;
                prevTime = curTime;
                for (int i = 0; i < numFlakes; ++i) {
                    Flake flake = flakes.get(i);
                    // A dropped flake is parked and never moves again. Nothing in this class
                    // clears isDrop, so each flake falls once per onSizeChanged.
                    if (!flake.isDrop) {
                        flake.y += flake.speed * deltaTime;
                        // y is the top edge, so the flake is fully below the view only once y
                        // passes the height.
                        if (flake.y > getHeight()) {
                            // Once the flake goes offscreen, park it above the top
                            // and stop moving it
                            flake.y = 0 - flake.height;
                            flake.isDrop = true;
                        }
                    }
                }
                // Each animation frame requests a redraw, and onDraw draws the new positions.
                invalidate();
            }
        });
        // Movement comes from wall-clock time, not from the animated 0..1 value. The duration only
        // sets how often the animator repeats, not how fast flakes fall.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(2500);

    }

    /**
     * This constructor takes the flake bitmap from the given drawable and uses a 3000 ms cycle
     * instead of 2500.
     */
    public FlakeView(Context context, int resourceId) {
        super(context);
        // Load the flake bitmap
        droid = BitmapFactory.decodeResource(getResources(),
                resourceId);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(24);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Calculate how much real time has passed since the last frame
                // and scale it to get how far the flakes move during this frame.
                long curTime = System.currentTimeMillis();
                float deltaTime = (float) (curTime - prevTime) / 100;
                prevTime = curTime;
                for (int i = 0; i < numFlakes; ++i) {
                    Flake flake = flakes.get(i);
                    if (!flake.isDrop) {
                        flake.y += flake.speed * deltaTime;
                        if (flake.y > getHeight()) {
                            // Once the flake goes offscreen, park it above the top
                            // and stop moving it
                            flake.y = 0 - flake.height;
                            flake.isDrop = true;
                        }
                    }
                }
                invalidate();
            }
        });
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(3000);

    }

    int getNumFlakes() {
        return numFlakes;
    }

    private void setNumFlakes(int num) {
        numFlakes = num;
        numFlakesString = "numFlakes: " + numFlakes;
    }

    public void addFlakes(int amount) {
        // Add the appropriate number of Flakes
        for (int i = 0; i < amount; ++i) {
            flakes.add(Flake.createFlake(getWidth(), droid,getContext()));
        }
        setNumFlakes(numFlakes + amount);
    }

    /**
     * Removes from the end. amount must not exceed numFlakes. numFlakes is updated only after the
     * loop, so with 25 flakes and amount 3, indices 24, 23 and 22 are removed.
     */
    void subtractFlakes(int amount) {
        for (int i = 0; i < amount; ++i) {
            // Remove the last Flake
            int lastFlake = numFlakes - i - 1;
            flakes.remove(lastFlake);
        }
        setNumFlakes(numFlakes - amount);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Flakes are spread using getWidth(), which is only known once the view has a size. That
        // is why they are created here and not in the constructor.
        super.onSizeChanged(w, h, oldw, oldh);

        // Once we've got our dimensions, add in the appropriate number
        // of flakes and restart the animator.
        flakes.clear();
        // Reset before addFlakes, because addFlakes adds amount on top of the current numFlakes.
        numFlakes = 0;
        addFlakes(25);
        animator.cancel();
        startTime = System.currentTimeMillis();
        // prevTime restarts with the animator, so the first frame's delta measures from now and
        // not from an earlier run.
        prevTime = startTime;
        frames = 0;
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draw each Flake
        for (int i = 0; i < numFlakes; ++i) {
            Flake flake = flakes.get(i);
            // Moves the bitmap centre to the origin, rotates there, then moves it to (x, y). Each
            // flake spins about its own centre.
            matrix.setTranslate(-flake.width / 2, -flake.height / 2);
            matrix.postRotate(flake.rotation);
            matrix.postTranslate(flake.width / 2 + flake.x, flake.height / 2 + flake.y);
            canvas.drawBitmap(flake.bitmap, matrix, null);
        }
        ++frames;
        long currentTime = System.currentTimeMillis();
        // Every second, recalculate average fps
        long elapsedTime = (currentTime - startTime);
        if (elapsedTime > 1000) {
            // Average fps over the last window. For example, 62 frames in 1033 ms gives about
            // 60.0.
            fps = (float) frames / ((float) elapsedTime / 1000f);
            startTime = currentTime;
            frames = 0;
        }

    }

    public void pause() {
        animator.cancel();
    }

    public void resume() {
        prevTime = System.currentTimeMillis();
        animator.start();
    }
}
