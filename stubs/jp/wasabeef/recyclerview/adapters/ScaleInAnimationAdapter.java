/* Stand-in for recyclerview-animators, support-library line (not served here): jp.wasabeef.recyclerview.adapters.
   ScaleInAnimationAdapter, items scale from 0.5 to 1. */
package jp.wasabeef.recyclerview.adapters;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The start scale is fixed at 0.5 here, while the library class also has a constructor that takes
 * the start scale.
 */
public class ScaleInAnimationAdapter extends AnimationAdapter {
    private static final float FROM = 0.5f;

    public ScaleInAnimationAdapter(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
        super(adapter);
    }

    @Override
    protected Animator[] getAnimators(View view) {
        return new Animator[]{
                ObjectAnimator.ofFloat(view, View.SCALE_X, FROM, 1f),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, FROM, 1f)
        };
    }
}
