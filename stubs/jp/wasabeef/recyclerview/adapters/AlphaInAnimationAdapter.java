/* Stand-in for recyclerview-animators, support-library line (not served here): jp.wasabeef.recyclerview.adapters.
   AlphaInAnimationAdapter, items fade in from alpha 0 to 1. */
package jp.wasabeef.recyclerview.adapters;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class AlphaInAnimationAdapter extends AnimationAdapter {
    /**
     * Fixed here; the library can also take it in its constructor.
     */
    private static final float FROM = 0f;

    public AlphaInAnimationAdapter(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
        super(adapter);
    }

    @Override
    protected Animator[] getAnimators(View view) {
        return new Animator[]{ObjectAnimator.ofFloat(view, View.ALPHA, FROM, 1f)};
    }
}
