/*
 * Draws one usage type as a filled line chart. The fragment fills usageRecords and selectedTab.
 * The static bindChart takes a chart, the records and a color index, and turns each record into a
 * point at its list position. One palette entry colors the line, fill and marker, and the x axis
 * is labelled with record dates. A null or empty list clears the chart and shows the no-data
 * message instead.
 */
package ph.com.calmebex.mysmart.view.hermosa.usage;

import android.content.Context;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.support.v4.content.ContextCompat;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import ph.com.calmebex.mysmart.view.OtpPresenter;
import ph.com.calmebex.mysmart.view.custom.ChartMarkerView;
import ph.com.calmebex.smartapi.models.hermosa.UsageResponse;

import smart.services.android.widget.R;

public class UsageChartPresenter extends OtpPresenter<Object> {

    /**
     * Records for one usage type, set by the fragment; null until data arrives.
     */
    public ObservableField<List<UsageResponse.UsageItem>> usageRecords;
    /**
     * Page position of the owning fragment.
     */
    public ObservableInt selectedTab;

    public UsageChartPresenter(Context context) {
        super(context,null);
        usageRecords = new ObservableField<>();
        selectedTab = new ObservableInt();
    }

    public static void bindChart(final LineChart chart, final List<UsageResponse.UsageItem> records, int index){
        if (records != null && !records.isEmpty()){
            // Reverses the passed list in place, so the caller's list changes order, and both the
            // entries and the x-axis labels below read the reversed order.
            Collections.reverse(records);
            List<Entry> entries = new ArrayList<Entry>();

            int c=0;
            for (UsageResponse.UsageItem data : records){
                // x is the list position and y is the record's display text, which must parse as a
                // float; the record itself rides along as entry data.
                entries.add(new Entry(c,Float.parseFloat(data.getDisplayText()),data));
                c++;
            }

            // index must fall within the arr_color_usage array.
            int color = chart.getResources().getIntArray(R.array.arr_color_usage)[index];

            // After the reversal, the label comes from what was the last record.
            LineDataSet dataSet = new LineDataSet(entries, records.get(0).getDescription());

            dataSet.setDrawFilled(true);
            dataSet.setDrawValues(false);

            // fill at half opacity, line at 80% opacity
            dataSet.setFillColor((color & 0x00ffffff) + 0x80000000);
            dataSet.setLineWidth(1.5f);
            dataSet.setColor((color & 0x00ffffff) + 0xCC000000);
            dataSet.setCircleColor(color);
            dataSet.setValueTextSize(10f);
            dataSet.setCircleHoleRadius(3f);
            dataSet.setCircleRadius(4f);
            dataSet.setDrawHighlightIndicators(false);


            LineData lineData = new LineData(dataSet);

            lineData.setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float v, Entry entry, int i, ViewPortHandler viewPortHandler) {
                    // Casting truncates toward zero, so 3.7 shows as 3.
                    return String.valueOf((int)  v);
                }
            });

            chart.setData(lineData);

            XAxis xAxis = chart.getXAxis();
            xAxis.setGranularity(1f);
            xAxis.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    // Built anew on each label call and uses the default locale.
                    SimpleDateFormat sdf = new SimpleDateFormat("MMM dd");
                    String xVal = "";
                    try {
                        // A fractional axis value is truncated to an index; granularity 1 keeps
                        // labels on whole positions.
                        xVal = sdf.format(records.get((int) value).getDate());
                    } catch (NullPointerException e){
                            // no date on the record: derive it from its position, counting back from today
                            Calendar cal = Calendar.getInstance();
                            // Example: with 7 records, value 6 gives an offset of 0 (today) and
                            // value 0 gives -6.
                            cal.add(Calendar.DAY_OF_YEAR, (int) value-records.size()+1);
                            xVal = sdf.format(cal.getTime());
                    } catch (IndexOutOfBoundsException e){

                    }
                    // A value outside the list reaches here with an empty label.
                    return xVal;
                }
            });
            xAxis.setDrawGridLines(false);
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

            YAxis rightYAxis = chart.getAxisRight();
            rightYAxis.setEnabled(false);

            YAxis leftYAxis = chart.getAxisLeft();
            // Usage cannot be negative, so the axis starts at zero, and granularity 1 keeps
            // whole-number steps.
            leftYAxis.setAxisMinimum(0);
            leftYAxis.setGranularity(1f);

            // Dragging and every kind of zoom are off, so the chart stays fixed.
            chart.setDragEnabled(false);
            chart.setScaleEnabled(false);
            chart.setPinchZoom(false);
            chart.setDoubleTapToZoomEnabled(false);
            chart.getDescription().setText("");
            chart.setDrawGridBackground(true);
            chart.setGridBackgroundColor(ContextCompat.getColor(chart.getContext(), R.color.white));
            chart.setNoDataText(chart.getContext().getString(R.string.err_no_usage_data));
            chart.setNoDataTextColor(ContextCompat.getColor(chart.getContext(), R.color.textPrimary));
            chart.invalidate();
            // The marker uses the same full-opacity palette color as the circles.
            ChartMarkerView mv = new ChartMarkerView(chart.getContext(), color);
            mv.setChartView(chart); // For bounds control
            chart.setMarker(mv); // Set the marker to the chart
        } else {
            // Clearing removes earlier data, so a page that had a chart now shows the no-data
            // text.
            chart.clear();
            chart.setNoDataText(chart.getContext().getString(R.string.err_no_usage_data));
            chart.setNoDataTextColor(ContextCompat.getColor(chart.getContext(), R.color.textPrimary));
            chart.invalidate();
        }
    }
}
