/*
 * Lifts a toolbar layout inside a CoordinatorLayout so that a Snackbar at the bottom does not
 * cover it. layoutDependsOn tells CoordinatorLayout to track any Snackbar sibling, and
 * onDependentViewChanged then offsets the toolbar each time that Snackbar moves.
 */
package ph.com.calmebex.mysmart.etc.layoutbehavior;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.percent.PercentRelativeLayout;
import android.util.AttributeSet;
import android.view.View;

import com.core.log.Logger;

public class OverviewToolbarLayoutBehavior extends CoordinatorLayout.Behavior {
    public OverviewToolbarLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        Logger.d("OverviewLayoutBehavior", "created!");
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dep) {
        // The cast means this behavior may only be attached to a PercentRelativeLayout.
        return dependsOnSnackbar(parent, (PercentRelativeLayout) child, dep);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dep) {
        return translateForSnackbar(parent, (PercentRelativeLayout) child, dep);
    }

    public boolean dependsOnSnackbar(CoordinatorLayout parent, PercentRelativeLayout lytToolbar, View dep) {
        return dep instanceof Snackbar.SnackbarLayout;
}

    public boolean translateForSnackbar(CoordinatorLayout parent, PercentRelativeLayout lytToolbar, View dep) {

        if (dep.getVisibility() == View.VISIBLE) {
            // Worked values for a Snackbar of height 48: translationY 48 (still below) gives 0,
            // translationY 20 gives -28, and fully shown (0) gives -48. The min keeps the toolbar
            // from ever moving down.
            float tY = Math.min(0, dep.getTranslationY() - dep.getHeight());
            lytToolbar.setTranslationY(tY);
        } else {
            lytToolbar.setTranslationY(0);
        }

        return super.onDependentViewChanged(parent, lytToolbar, dep);
    }
}
