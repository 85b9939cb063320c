/*
 * Loads a subscriber's data usage history for one period and draws it as a line chart.
 * onRefreshClick clears the inline error and requests the history for the display name from
 * App.getSubscription() and the current period. On success it publishes the records and their
 * summed total through observable fields and logs an analytics event. On failure it either sets
 * inline retry text or hands the message to the ErrorView. The static bindChart turns a record
 * list and a period type into a styled, fixed chart with dated x-axis labels and a marker.
 */
package ph.com.calmebex.mysmart.view.usage;

import android.databinding.ObservableField;
import android.databinding.ObservableFloat;
import android.view.View;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import ph.com.calmebex.mysmart.App;
import ph.com.calmebex.mysmart.analytics.AnalyticsEvents;
import ph.com.calmebex.mysmart.etc.callbacks.ListenerAdapter;
import ph.com.calmebex.mysmart.view.OtpPresenter;
import ph.com.calmebex.mysmart.view.custom.ChartMarkerView;
import ph.com.calmebex.smartapi.account.SmartApiRequests;
import ph.com.calmebex.smartapi.models.model.Quota;

import smart.services.android.widget.R;

/**
 * Typed to ErrorView so getData() yields the callback used for every error except the network
 * timeout.
 */
public class UsageHistoryViewModel extends OtpPresenter<ErrorView> {

    /**
     * Inline retry text; null means no error is shown, and each refresh resets it to null before
     * the request goes out.
     */
    public ObservableField<String> errorMessage = new ObservableField<>();
    public ObservableField<List<Quota>> usageRecords = new ObservableField<>();
    /**
     * Sum of every record's formatted value from the last successful load, e.g. records "1.5" and
     * "2" give 3.5.
     */
    public ObservableFloat totalUsage = new ObservableFloat();

    /**
     * Sent with the request and reused as the analytics action, so it must be set before
     * onRefreshClick and must begin with a lowercase ASCII letter for the capitalisation below to
     * work.
     */
    public String period;

    protected UsageHistoryViewModel() {
        super(null, null);
    }

    public void onRefreshClick(View view) {
        errorMessage.set(null);
        // Taken before the request so it can be compared with the response timestamp to tell a
        // cached answer from a fresh one.
        final Date startTime = new Date();
        SmartApiRequests.getDataUsageHistory(App.getSubscription().getDisplayName(), period, "", new ListenerAdapter<List<Quota>>(this) {

            @Override
            public void onSuccess(List<Quota> response, Date timestampFromResponse) {
                usageRecords.set(response);

                // Each value is parsed as a float; a formatted value that is not numeric throws
                // NumberFormatException out of this callback.
                float total = 0;
                for (Quota i : response) {
                    total += Float.parseFloat(i.getFormattedValue());
                }
                totalUsage.set(total);

                // Positive when the response timestamp is older than the request start, e.g. a
                // start of 10:00:05 and a timestamp of 09:58:00 gives 125000 ms and the event is
                // logged as cached; zero or negative counts as fresh.
                long cachedValue = startTime.getTime() - timestampFromResponse.getTime();

                // capitalize the first letter of the period
                char[] charArray = period.toCharArray();
                // Subtracting 32 turns a lowercase ASCII letter into its capital, e.g. 'd' (100)
                // becomes 'D' (68), so "daily" becomes "Daily".
                charArray[0] -= 32;
                String actionName = new String(charArray);

                AnalyticsEvents.sendEvent("Account details", cachedValue > 0 ? "View cached usage history" : "View usage history", actionName);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // The parameter shadows the field, hence the qualified field access; only this
                // exact timeout text is shown inline with the retry prompt, and any other message
                // goes to the ErrorView instead.
                if (errorMessage.equals("The network connection timed out. Make sure your network settings are correct and your network connection is active, then try again."))
                    UsageHistoryViewModel.this.errorMessage.set(UsageHistoryViewModel.this.getContext2().getString(R.string.tap_to_retry, errorMessage));
                else
                    UsageHistoryViewModel.this.getData().showError(errorMessage);
            }
        });
    }

    /**
     * Returns early with only the no-data text when records is null or empty, so no data set, axis
     * or marker is configured in that case.
     */
    public static void bindChart(final LineChart chart, final List<Quota> records, final String type) {
        if (records == null || records.isEmpty()) {
            chart.setNoDataText(chart.getContext().getString(R.string.err_no_usage_data));
            chart.setNoDataTextColor(android.support.v4.content.ContextCompat.getColor(chart.getContext(), R.color.textPrimary));
            chart.invalidate();
            return;
        }

        // Entry x is the record's index, y is its parsed value, and the Quota itself is attached
        // as the entry's data.
        List<Entry> yvalues = new ArrayList<>();
        int counter = 0;
        for (Quota quota : records) {
            yvalues.add(new Entry(counter, Float.parseFloat(quota.getFormattedValue()), quota));
            counter++;
        }

        // same color with 80% and 50% alpha
        int chartColor = chart.getResources().getColor(R.color.promo_data);
        // & binds before |, so the RGB bits are kept and the alpha byte is replaced: 0xCC is 204
        // of 255 (80%) and 0x80 is 128 (50%), e.g. 0xFF3366CC becomes 0xCC3366CC and 0x803366CC.
        int circleBorderColor = 0xFFFFFF & chartColor | 0xCC000000;
        int innerColor = 0xFFFFFF & chartColor | 0x80000000;

        // start dates before July 1, 2017 are shown as that date
        Date startDate = records.get(0).getStartDate();
        Calendar genericCal = Calendar.getInstance();
        // clear() zeroes the time fields so the cutoff is midnight; without it set() would keep
        // the current hour and minute.
        genericCal.clear();
        genericCal.set(2017, Calendar.JULY, 1);
        if (startDate != null && startDate.before(genericCal.getTime()))
            startDate = genericCal.getTime();
        // Dates print like "July 01, 2017"; a missing first start date or last end date prints
        // "-".
        String firstDate = startDate == null ? "-" : new SimpleDateFormat("MMMM dd, yyyy", Locale.US).format(startDate);
        String secondDate = records.get(records.size() - 1).getEndDate() == null ? "-" : new SimpleDateFormat("MMMM dd, yyyy", Locale.US).format(records.get(records.size() - 1).getEndDate());

        // The first format argument is left empty here, unlike the per-page chart, which passes a
        // unit word.
        LineDataSet set1 = new LineDataSet(yvalues, chart.getContext().getString(R.string.lbl_data_from_x_to_y, "", firstDate, secondDate));
        set1.setDrawFilled(true);
        set1.setDrawValues(false);
        set1.setFillColor(innerColor);
        set1.setLineWidth(1.5f);
        set1.setColor(circleBorderColor);
        set1.setCircleColor(chartColor);
        set1.setValueTextSize(10f);
        set1.setCircleHoleRadius(3f);
        set1.setCircleRadius(4f);
        set1.setDrawHighlightIndicators(false);

        LineData data = new LineData(set1);

        // Truncates toward zero, e.g. 12.7 is shown as "12".
        data.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return String.valueOf((int) value);
            }
        });

        chart.setData(data);

        XAxis xAxis = chart.getXAxis();
        xAxis.setGranularity(1f); // one label per record
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                String label = "";

                // For "daily" the label is the record's start date; any other type shows a
                // start-end range such as "07/03-07/09".
                if (type.equals("daily")) {
                    SimpleDateFormat sdf = new SimpleDateFormat("MM/dd", Locale.US);
                    try {
                        label = sdf.format(records.get((int) value).getStartDate());
                    } catch (NullPointerException e) {
                        // Without a start date the label counts back from today so the last index
                        // is today, e.g. with 7 records index 4 is 2 days ago.
                        Calendar cal = Calendar.getInstance();
                        cal.add(Calendar.DAY_OF_YEAR, ((int) value - records.size() + 1));
                        label = sdf.format(cal.getTime());
                    } catch (IndexOutOfBoundsException e) {
                        // An index outside the records gets an empty label.
                        label = "";
                    }
                } else {
                    SimpleDateFormat sdf = new SimpleDateFormat("MM/dd", Locale.US);
                    try {
                        // Any failure here, such as a null end date, leaves the label empty.
                        label = sdf.format(records.get((int) value).getStartDate()) + "-" + sdf.format(records.get((int) value).getEndDate());
                    } catch (Exception e) {
                        //empty
                    }
                }

                return label;
            }
        });
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setLabelRotationAngle(-45);

        chart.getAxisRight().setEnabled(false);

        // The y axis starts at zero and steps in whole units.
        chart.getAxisLeft().setAxisMinimum(0);
        chart.getAxisLeft().setGranularity(1f);

        // Dragging, scaling and every zoom gesture are turned off so the chart stays fixed.
        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);
        chart.setPinchZoom(false);
        chart.setDoubleTapToZoomEnabled(false);

        chart.getDescription().setText("");

        chart.setDrawGridBackground(true);
        chart.setGridBackgroundColor(android.support.v4.content.ContextCompat.getColor(chart.getContext(), R.color.white));

        chart.setNoDataText(chart.getContext().getString(R.string.err_no_usage_data));
        chart.setNoDataTextColor(android.support.v4.content.ContextCompat.getColor(chart.getContext(), R.color.textPrimary));
        chart.invalidate();
        // The marker gets the full-opacity series color.
        ChartMarkerView mv = new ChartMarkerView(chart.getContext(), chartColor);
        mv.setChartView(chart);
        chart.setMarker(mv); // Set the marker to the chart
    }

}
