/*
 * Draws the popup over a highlighted chart entry: the constructor tints its three parts with one
 * colour, refreshContent sets the text from the entry, and getOffsetForDrawingAtPoint centres the
 * bubble above the point and clamps it inside the chart. When the right edge forces the bubble
 * left, it also slides the inner views back under the point.
 */
package ph.com.calmebex.mysmart.view.custom;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import ph.com.calmebex.smartapi.models.model.Displayable;

import smart.services.android.widget.R;

public class ChartMarkerView extends MarkerView {

    private TextView contentView;
    private ImageView pointerView;
    private View markerView;

    public ChartMarkerView(Context context, int color) {
        super(context, R.layout.chart_marker);

        contentView = (TextView) findViewById(R.id.tvContent);
        pointerView = (ImageView) findViewById(R.id.ivPointy);
        markerView = findViewById(R.id.marker);

        // SRC_ATOP keeps each drawable's shape and alpha while replacing its colour with the given
        // one.
        contentView.getBackground().setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
        markerView.getBackground().setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
        pointerView.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Each entry's data must be a Displayable; when its text is empty the y value is shown
        // rounded, so 12.6 reads 13.
        final Displayable displayable = (Displayable) e.getData();
        contentView.setText(TextUtils.isEmpty(displayable.getDisplayText()) ?
                String.format("%.0f", e.getY()) :
                displayable.getDisplayText());

        // The superclass re-measures the marker, so it comes after the text change and positioning
        // sees the new size.
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffsetForDrawingAtPoint(float posX, float posY) {
        final Chart chart = getChartView();
        final int width = getWidth();
        final int height = getHeight();

        // With width 100, height 60 and an inner marker 40 high this starts at (-50, -40): centred
        // on x, with the bottom edge half the inner marker's height below the point.
        final MPPointF point = new MPPointF(-(width >> 1), -getHeight() + (markerView.getHeight() >> 1));

        // Reset, since an earlier right-edge clamp leaves both views shifted.
        markerView.setTranslationX(0);
        pointerView.setTranslationX(0);

        // Keep the marker inside the chart bounds, shifting the pointer when clamped on the right
        if (point.x + posX < 0) {
            point.x = -posX;
        } else if (chart != null && posX + width + point.x > chart.getWidth()) {
            point.x = chart.getWidth() - posX - width;

            // The shift equals the gap from the bubble's centre to the point: chart 400 wide, posX
            // 380 and width 100 give x -80 and a shift of 30 to the right.
            markerView.setTranslationX(-point.x - (width >> 1));
            pointerView.setTranslationX(-point.x - (width >> 1));
        }

        if (point.y + posY < 0) {
            point.y = -posY;
        } else if (chart != null && posY + height + point.y > chart.getHeight()) {
            point.y = chart.getHeight() - posY - height;
        }

        return point;
    }

}
