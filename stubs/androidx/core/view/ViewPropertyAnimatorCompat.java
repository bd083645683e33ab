// Stand-in for androidx.core:core's ViewPropertyAnimatorCompat, returned by ViewCompat.animate in
// this app's screens.
package androidx.core.view;

import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Interpolator;

/** Hands every call to the view's framework ViewPropertyAnimator (view.animate()). */
public final class ViewPropertyAnimatorCompat {
    private final View view;

    ViewPropertyAnimatorCompat(View view) {
        this.view = view;
    }

    private ViewPropertyAnimator a() { return view.animate(); }

    public ViewPropertyAnimatorCompat setDuration(long value) { a().setDuration(value); return this; }
    public long getDuration() { return a().getDuration(); }
    public ViewPropertyAnimatorCompat setStartDelay(long value) { a().setStartDelay(value); return this; }
    public ViewPropertyAnimatorCompat setInterpolator(Interpolator value) { a().setInterpolator(value); return this; }
    public ViewPropertyAnimatorCompat alpha(float value) { a().alpha(value); return this; }
    public ViewPropertyAnimatorCompat alphaBy(float value) { a().alphaBy(value); return this; }
    public ViewPropertyAnimatorCompat translationX(float value) { a().translationX(value); return this; }
    public ViewPropertyAnimatorCompat translationY(float value) { a().translationY(value); return this; }
    public ViewPropertyAnimatorCompat translationXBy(float value) { a().translationXBy(value); return this; }
    public ViewPropertyAnimatorCompat translationYBy(float value) { a().translationYBy(value); return this; }
    public ViewPropertyAnimatorCompat scaleX(float value) { a().scaleX(value); return this; }
    public ViewPropertyAnimatorCompat scaleY(float value) { a().scaleY(value); return this; }
    public ViewPropertyAnimatorCompat rotation(float value) { a().rotation(value); return this; }
    public ViewPropertyAnimatorCompat withEndAction(Runnable runnable) { a().withEndAction(runnable); return this; }
    public ViewPropertyAnimatorCompat withStartAction(Runnable runnable) { a().withStartAction(runnable); return this; }
    public void cancel() { a().cancel(); }
    public void start() { a().start(); }
}
