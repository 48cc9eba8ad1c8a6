package com.gardeno.ansoorbhaislucky.ImageClasses;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * ImageView that shows its picture a little larger than the view and slowly pans it along a path
 * of moves. The pan position runs from 0 (left, top edge of the picture showing) to 1 (right,
 * bottom edge showing) on each axis, starting at the top left.
 */
public class MovingImageView extends ImageView {

    /**
     * How much larger than needed to cover the view the picture is drawn, leaving room to pan in
     * both directions.
     */
    private static final float EXTRA_SCALE = 1.3f;

    /**
     * Pan position on each axis, from 0 to 1; both start at 0, the top left.
     */
    private float offsetX = 0f, offsetY = 0f;
    private final Matrix matrix = new Matrix();
    private MovingAnimator movingAnimator;

    public MovingImageView(Context context) {
        super(context);
        init();
    }

    public MovingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Only the MATRIX scale type makes ImageView draw with the matrix set in updateMatrix; any
        // other type ignores it.
        setScaleType(ScaleType.MATRIX);
        movingAnimator = new MovingAnimator();
    }

    public MovingAnimator getMovingAnimator() {
        return movingAnimator;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The scale and the spare room depend on the view size, so a resize needs a new matrix.
        updateMatrix();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the endless animator so it no longer moves a view that is off screen.
        movingAnimator.stop();
    }

    private void setOffset(float x, float y) {
        offsetX = x;
        offsetY = y;
        updateMatrix();
    }

    /**
     * Scales the picture to cover the view with room to spare and shifts it by the pan position.
     */
    private void updateMatrix() {
        Drawable drawable = getDrawable();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // With no picture, no size yet or a picture without intrinsic size, the matrix is left as
        // it was; this also keeps the divisions below from dividing by zero.
        if (drawable == null || viewWidth <= 0 || viewHeight <= 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        // Example: view 1000x500, picture 500x500: max(2, 1) * 1.3 = 2.6, drawn 1300x1300, spareX
        // 300, spareY 800.
        float scale = Math.max((float) viewWidth / drawable.getIntrinsicWidth(),
                (float) viewHeight / drawable.getIntrinsicHeight()) * EXTRA_SCALE;
        float spareX = drawable.getIntrinsicWidth() * scale - viewWidth;
        float spareY = drawable.getIntrinsicHeight() * scale - viewHeight;

        matrix.reset();
        matrix.postScale(scale, scale);
        // Negative shift, so offset 1 moves the picture left and up by all the spare room. At
        // offset 0.5 in the example above the shift is -150, -400.
        matrix.postTranslate(-spareX * offsetX, -spareY * offsetY);
        setImageMatrix(matrix);
    }

    /**
     * Runs the pan path built with addCustomMovement over and over.
     */
    public class MovingAnimator {

        /**
         * Time each move takes, in milliseconds.
         */
        private static final long MOVE_DURATION = 8000;

        private ValueAnimator animator;

        public Builder addCustomMovement() {
            return new Builder();
        }

        private void start(final ArrayList<float[]> points) {
            // Cancels any running path first, so starting again never leaves two animators moving
            // the same view.
            stop();
            final int moves = points.size() - 1;
            // A builder with no moves holds only its starting point, so nothing animates.
            if (moves < 1) {
                return;
            }
            // The whole part of the value is the current move and the rest is how far into it; 3
            // moves take 24 seconds.
            animator = ValueAnimator.ofFloat(0f, moves);
            animator.setDuration(MOVE_DURATION * moves);
            animator.setInterpolator(new LinearInterpolator());
            // Each repeat starts again from the first point, so a path not ending at the top left
            // jumps back to it.
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (Float) animation.getAnimatedValue();
                    // At the very end the value equals moves; without the clamp, move + 1 would
                    // run past the last point.
                    int move = Math.min((int) value, moves - 1);
                    // Eases in and out of every move.
                    float fraction = (float) (1 - Math.cos((value - move) * Math.PI)) / 2f;
                    float[] from = points.get(move);
                    float[] to = points.get(move + 1);
                    setOffset(from[0] + (to[0] - from[0]) * fraction,
                            from[1] + (to[1] - from[1]) * fraction);
                }
            });
            animator.start();
        }

        private void stop() {
            if (animator != null) {
                animator.cancel();
                animator = null;
            }
        }

        /**
         * Collects the moves of the path, each going from where the previous one ended.
         */
        public class Builder {

            private final ArrayList<float[]> points = new ArrayList<>();
            private float x = 0f, y = 0f;

            Builder() {
                // The path starts where the view starts, at the top left.
                points.add(new float[]{x, y});
            }

            private Builder moveTo(float toX, float toY) {
                x = toX;
                y = toY;
                points.add(new float[]{x, y});
                return this;
            }

            public Builder addDiagonalMoveToDownRight() {
                return moveTo(1f, 1f);
            }

            public Builder addDiagonalMoveToUpRight() {
                return moveTo(1f, 0f);
            }

            public Builder addHorizontalMoveToLeft() {
                // Keeps the current vertical position; the vertical moves keep the horizontal one.
                return moveTo(0f, y);
            }

            public Builder addVerticalMoveToDown() {
                return moveTo(x, 1f);
            }

            public Builder addVerticalMoveToUp() {
                return moveTo(x, 0f);
            }

            public void start() {
                // Replaces any path already running on this view.
                MovingAnimator.this.start(points);
            }
        }
    }
}
