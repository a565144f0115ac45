/*
 * Draws a bitmap centered on a point, scaled and faded, as a drawable in a view's overlay, and
 * runs a queue of actions on it one after another. Actions form a singly linked chain: action()
 * appends, and each action calls finish() when done, which runs its successor. The shared
 * finishAction sits at the tail; when it runs, the sprite is idle and the next appended action
 * starts at once. Show and Hide add or remove the sprite from the overlay, Animate tweens
 * position, scale and alpha, Run executes a callback and PlaySound plays an asset. All chain
 * changes happen on the main thread.
 */
package com.callerex.gsl.gslsaascore.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Looper;
import android.view.View;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class Sprite extends Drawable {

    private final View scene;
    private Bitmap texture;
    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Center point of the texture in scene coordinates.
     */
    private int x, y;
    private float scale = 1f;

    public Sprite(View scene) {
        this.scene = scene;
        // Bounds come from the scene's size at construction, so both are 0 if it is not laid out
        // yet; draw() ignores them and positions by x and y.
        setBounds(0, 0, scene.getWidth(), scene.getHeight());
    }

    public Sprite texture(int res) {
        return texture(BitmapFactory.decodeResource(scene.getResources(), res));
    }

    public Sprite texture(Bitmap bitmap) {
        texture = bitmap;
        return this;
    }

    // 动作链的末尾：新动作接入时立即执行，执行到此处时重新成为链尾
    private final Action finishAction = new Action() {
        @Override
        protected void run(Sprite sprite) {
            actionChain = this;
        }

        @Override
        protected void next(Action action) {
            action.run(Sprite.this);
        }
    };
    /**
     * The last action in the queue; it equals finishAction when the sprite is idle.
     */
    private Action actionChain = finishAction;

    public Sprite action(Action action) {
        // The chain fields are not synchronized, so every change is confined to the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("request main thread");
        }
        // The new action ends at the sentinel until another action is appended after it.
        action.next(finishAction);
        // For example, action(Show) on an idle sprite runs Show at once and the chain returns to
        // idle. A following action(Animate) also starts at once. An action(Hide) made during the
        // animation sets Animate's link to Hide, so Hide runs when the animation ends.
        Action before = actionChain;
        // The tail moves before linking. When before is the idle sentinel, the new action runs
        // now, and a synchronous one such as Show, Hide or Run resets actionChain to the sentinel
        // before this returns. In the other order, a finished action would remain the tail and
        // later actions would never start.
        actionChain = action;
        // For a busy chain this only stores the link; the new action starts when the previous one
        // calls finish().
        before.next(action);
        return this;
    }

    public int getX() {
        return x;
    }

    public final void setX(int x) {
        this.x = x;
        invalidateSelf();
    }

    public int getY() {
        return y;
    }

    public final void setY(int y) {
        this.y = y;
        invalidateSelf();
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
        invalidateSelf();
    }

    @Override
    public int getAlpha() {
        return paint.getAlpha();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    public void setAttrs(Attrs attrs) {
        if (attrs.x != null) {
            x = attrs.x;
        }
        if (attrs.y != null) {
            y = attrs.y;
        }
        if (attrs.scale != null) {
            scale = attrs.scale;
        }
        if (attrs.alpha != null) {
            // Alpha is a 0..1 fraction mapped to 0..255 with truncation, so 0.5 gives 127; the
            // fields are written directly and the drawable is invalidated once.
            paint.setAlpha((int) (attrs.alpha * 255));
        }
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        if (texture != null) {
            // The translation puts the texture's center on (x, y), and the scaling pivots on that
            // same point. For example, a 100x60 bitmap at x=200, y=150 with scale 2 spans 100..300
            // horizontally and 90..210 vertically.
            matrix.setTranslate(x - texture.getWidth() / 2f, y - texture.getHeight() / 2f);
            matrix.postScale(scale, scale, x, y);
            canvas.drawBitmap(texture, matrix, paint);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    public static abstract class Action {
        @SuppressWarnings("NullableProblems")
        private Action next;

        /**
         * The private constructor means only the action classes nested in Sprite can extend
         * Action.
         */
        private Action() {}

        /**
         * Implementations must eventually call finish(sprite); otherwise later actions in the
         * chain never start.
         */
        protected abstract void run(Sprite sprite);

        protected void next(Action action) {
            next = action;
        }

        protected void finish(Sprite sprite) {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                throw new IllegalStateException("request main thread");
            }
            // next is null only for an action never passed to Sprite.action(), which then throws
            // NullPointerException.
            Objects.requireNonNull(next).run(sprite);
        }
    }

    public static final class Attrs {
        /**
         * A null field means that property is left unchanged.
         */
        private Float alpha;
        private Float scale;
        private Integer x, y;

        public Attrs x(Integer x) {
            this.x = x;
            return this;
        }

        public Attrs y(Integer y) {
            this.y = y;
            return this;
        }

        public Attrs location(int locationX, int locationY) {
            x = locationX;
            y = locationY;
            return this;
        }

        /**
         * Converts the center of target into coordinates relative to origin using screen
         * positions. For example, a 100x40 target at screen (300, 500) with origin at (0, 200)
         * gives (350, 320).
         */
        public Attrs location(View origin, View target) {
            final int[] struct = new int[2];
            final int[] viewStruct = new int[2];
            target.getLocationOnScreen(struct);
            origin.getLocationOnScreen(viewStruct);
            return location(struct[0] - viewStruct[0] + target.getWidth() / 2, struct[1] - viewStruct[1] + target.getHeight() / 2);
        }

        public Attrs scale(float value) {
            scale = value;
            return this;
        }

        public Attrs alpha(float value) {
            alpha = value;
            return this;
        }
    }

    public static class Show extends Action {

        private final Attrs attrs;

        public Show(Attrs attrs) {
            this.attrs = attrs;
        }

        @Override
        public void run(Sprite sprite) {
            sprite.setAttrs(attrs);
            // The sprite becomes visible by joining the scene's ViewOverlay, which draws it over
            // the scene's content.
            sprite.scene.getOverlay().add(sprite);
            finish(sprite);
        }
    }

    public static final class Hide extends Action {

        @Override
        public void run(Sprite sprite) {
            sprite.scene.getOverlay().remove(sprite);
            finish(sprite);
        }
    }

    public static class Animate extends Action {

        private final long duration;
        private final Attrs attrs;

        public Animate(long duration, Attrs attrs) {
            this.duration = duration;
            this.attrs = attrs;
        }

        @SuppressWarnings("rawtypes")
        @Override
        public void run(Sprite sprite) {
            // Start values are read when the action runs, not when it is created, so a queued
            // animation continues from wherever earlier actions left the sprite.
            final List<Animator> anims = new ArrayList<>();
            if (attrs.x != null) {
                // ObjectAnimator finds setX, setY, setScale and setAlpha by property name, so
                // these names and value types must match the Sprite setters.
                anims.add(ObjectAnimator.ofInt(sprite, "x", sprite.getX(), attrs.x));
            }
            if (attrs.y != null) {
                anims.add(ObjectAnimator.ofInt(sprite, "y", sprite.getY(), attrs.y));
            }
            if (attrs.scale != null) {
                anims.add(ObjectAnimator.ofFloat(sprite, "scale", sprite.getScale(), attrs.scale));
            }
            if (attrs.alpha != null) {
                anims.add(ObjectAnimator.ofInt(sprite, "alpha", sprite.getAlpha(), (int) (attrs.alpha * 255)));
            }
            final AnimatorSet animatorset = new AnimatorSet();
            animatorset.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Completion is signalled once, when the whole set ends, and every property
                    // shares the same duration.
                    finish(sprite);
                }
            });
            animatorset.playTogether(anims);
            animatorset.setDuration(duration);
            animatorset.start();
        }
    }

    public static class Run extends Action {

        private final Runnable runnable;

        public Run(Runnable runnable) {
            this.runnable = runnable;
        }

        @Override
        protected void run(Sprite sprite) {
            // The callback runs synchronously on the main thread before the chain continues.
            runnable.run();
            finish(sprite);
        }
    }

    public static final class PlaySound extends Action {

        private final SoundPool soundPool;

        private final Context context;

        private final String res;

        public PlaySound(Context context, String res) {
            // Each PlaySound owns its own SoundPool with room for one stream on the music stream
            // type.
            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
            this.context = context;
            this.res = res;
        }

        @Override
        protected void run(Sprite sprite) {
            try {
                // The listener is set before load so the completion callback is in place; the
                // chain continues whether loading succeeded or not.
                soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                    @Override
                    public void onLoadComplete(SoundPool pool, int sampleId, int status) {
                        // Status 0 means the sample loaded; it plays at full left and right
                        // volume, priority 1, no loop and normal rate.
                        if (status == 0) {
                            pool.play(sampleId, 1, 1, 1, 0, 1);
                        }
                        finish(sprite);
                    }
                });
                AssetFileDescriptor afd = context.getAssets().openFd(res);
                soundPool.load(afd, 0);
                afd.close();
            } catch (IOException ex) {
                ex.printStackTrace();
                // If the asset cannot be opened, the chain moves on without sound.
                finish(sprite);
            }
        }
    }
}
