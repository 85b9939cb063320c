/*
 * A WebView that calls an EndReachedListener whenever a scroll leaves its bottom edge within the
 * last 5% of the scaled content. With content height 1000, scale 2 and a view 800 high, it fires
 * on every scroll change once scrollY reaches 1100.
 */
package ph.com.calmebex.mysmart.view.custom;

import android.content.Context;
import android.util.AttributeSet;

public class WebView extends android.webkit.WebView {

    private EndReachedListener endReachedListener;

    public WebView(Context context) {
        super(context);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEndReachedListener(EndReachedListener listener) {
        endReachedListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Scrolling past 95% of the scaled content height counts as reaching the end
        if (getMeasuredHeight() + getScrollY() >=
                (int) Math.floor(getContentHeight() * getScale() * .95f))
            notifyEndReached();

        super.onScrollChanged(l, t, oldl, oldt);
    }

    public void notifyEndReached() {
        // Without a listener nothing happens.
        if (endReachedListener != null) endReachedListener.onEndReached();
    }

    public interface EndReachedListener {

        void onEndReached();

    }

}
