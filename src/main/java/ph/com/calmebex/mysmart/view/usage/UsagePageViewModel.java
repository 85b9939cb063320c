/*
 * Loads usage history for one service page, chosen by page position, and one period, then draws it
 * as a line chart. The constructor fixes the page index and the service-type strings; the daily,
 * weekly and monthly handlers set period and the three checked flags, then reload through
 * onCountChanged2, as retry does. A successful load publishes the records, a unit taken from the
 * first record and a formatted total, and logs an analytics event; a failure shows inline retry
 * text. The static setChartData styles the chart by page index.
 */
package ph.com.calmebex.mysmart.view.usage;

import android.content.Context;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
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

public class UsagePageViewModel extends OtpPresenter<PositionProvider> {

    /**
     * Inline retry text; set to null at the start of each load.
     */
    public ObservableField<String> errorText = new ObservableField<>();
    /**
     * Sent with each request; its first letter is capitalised by subtracting 32, so values must
     * start with a lowercase ASCII letter.
     */
    public String period = "daily";
    public ObservableField<List<Quota>> usageRecords = new ObservableField<>();
    /**
     * Unit string of the first returned record, or "" when the list is empty; it also fills the
     * total label.
     */
    public ObservableField<String> accountLabel = new ObservableField<>();
    /**
     * Captured once at construction; every reload from this page's buttons uses it.
     */
    public int pageIndex;
    public ObservableField<String> totalLabel = new ObservableField<>();
    /**
     * After any period handler exactly one flag is true, matching period; daily starts true to
     * match the default period.
     */
    public ObservableBoolean   dailyChecked = new ObservableBoolean(true),
            weeklyChecked = new ObservableBoolean(false),
            monthlyChecked = new ObservableBoolean(false);

    /**
     * Resource strings indexed by page: entries 0, 1 and 2 give the request type, and entry 1 also
     * selects the integer total and the "SMS" analytics name.
     */
    private String[] serviceTypes;
    private Context context2;


    public UsagePageViewModel(Context context, PositionProvider provider) {
        super(context, provider);
        // Read during construction, so the provider must already know its position, i.e. its
        // arguments must be set.
        pageIndex = getData().getPosition();
        serviceTypes = context.getResources().getStringArray(R.array.arr_berkelium_types);
        context2 = context;
    }

    public void onDailyClick(View view) {
        period = "daily";
        dailyChecked.set(true);
        weeklyChecked.set(false);
        monthlyChecked.set(false);
        // Reloads this page with the new period.
        onCountChanged2(pageIndex);
    }

    public void onWeeklyClick(View view) {
        period = "weekly";
        dailyChecked.set(false);
        weeklyChecked.set(true);
        monthlyChecked.set(false);
        onCountChanged2(pageIndex);
    }

    public void onMonthlyClick(View view) {
        period = "monthly";
        dailyChecked.set(false);
        weeklyChecked.set(false);
        monthlyChecked.set(true);
        onCountChanged2(pageIndex);
    }

    public void onRetryClick(View view) {
        onCountChanged2(pageIndex);
    }

    public void onCountChanged2(int position) {
        // Progress is shown before the request, and each callback hides it first.
        showProgress(null, context2.getString(R.string.lbl_generic_wait));
        errorText.set(null);
        final Date startTime = new Date();
        // Positions 0 and 1 map to their own entries; every other position, including negative
        // ones, uses entry 2.
        final String type = position == 0 ? serviceTypes[0] : position == 1 ? serviceTypes[1] : serviceTypes[2];
        SmartApiRequests.getDataUsageHistory(App.getSubscription().getDisplayName(), period, type, new ListenerAdapter<List<Quota>>(this) {

            @Override
            public void onSuccess(List<Quota> response, Date timestampFromResponse) {
                UsagePageViewModel.this.hideProgress();
                usageRecords.set(response);

                float total = 0;
                // Sum of the parsed formatted values; a non-numeric value throws
                // NumberFormatException.
                for (Quota i : response) {
                    total += Float.parseFloat(i.getFormattedValue());
                }
                // The unit comes from the first record. An empty list leaves the unit blank.
                accountLabel.set(response.isEmpty() ? "" : response.get(0).getUnit());

                // Types 1 and 2 pass the total cast to int, dropping decimals, e.g. 3.75 shows as
                // 3; the data page passes the float, so 3.75 reaches its format string intact.
                if (type.equals(serviceTypes[1])) {
                    totalLabel.set(UsagePageViewModel.this.getContext2().getString(R.string.lbl_total_usage, (int) total, accountLabel.get()));
                } else if (type.equals(serviceTypes[2])) {
                    totalLabel.set(UsagePageViewModel.this.getContext2().getString(R.string.lbl_total_usage, (int) total, accountLabel.get()));
                } else {
                    totalLabel.set(UsagePageViewModel.this.getContext2().getString(R.string.lbl_total_data_usage, total, accountLabel.get()));
                }

                // Positive when the response is older than the request start, which labels the
                // event as cached.
                long cachedValue = startTime.getTime() - timestampFromResponse.getTime();

                // capitalize the first letter of the period
                char[] charArray = period.toCharArray();
                // Same ASCII shift: 'm' (109) becomes 'M' (77), so "monthly" gives "Monthly".
                charArray[0] -= 32;
                String actionName = new String(charArray);
                // Entry 1 is logged as "SMS" and other types by their raw string, giving actions
                // such as "View cached SMS usage history".
                String serviceName = type.equals(serviceTypes[1]) ? "SMS" : type;

                AnalyticsEvents.sendEvent("Account details", cachedValue > 0 ? "View cached " + serviceName + " usage history" : "View " + serviceName + " usage history", actionName);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                UsagePageViewModel.this.hideProgress();
                // Every error, timeout or not, is shown inline with the retry prompt, and
                // onRetryClick reloads.
                errorText.set(UsagePageViewModel.this.getContext2().getString(R.string.tap_to_retry, errorMessage));
            }
        });
    }

    /**
     * pageIndex picks the series color and the unit word in the legend; type picks the x-axis
     * label style, and only "daily" gives single-date labels.
     */
    static public void setChartData(final LineChart chart, final List<Quota> records, final String type, final int pageIndex) {
        // Null or empty records leave only the no-data text and return before any styling.
        if (records == null || records.isEmpty()) {
            chart.setNoDataText(chart.getContext().getString(R.string.err_no_usage_data));
            chart.setNoDataTextColor(android.support.v4.content.ContextCompat.getColor(chart.getContext(), R.color.textPrimary));
            chart.invalidate();
            return;
        }

        List<Entry> yvalues = new ArrayList<>();
        int counter = 0;
        for (Quota quota : records) {
            // x is the record index, y is the parsed value, and the Quota is attached as the
            // entry's data.
            yvalues.add(new Entry(counter, Float.parseFloat(quota.getFormattedValue()), quota));
            counter++;
        }

        // same color with 80% and 50% alpha
        String unit;
        int chartColor, circleBorderColor, innerColor;
        // Each case keeps the RGB of its color and swaps in 0xCC (80%) alpha for the line and 0x80
        // (50%) alpha for the fill.
        switch (pageIndex) {
            case 0:
                unit = "Data";
                chartColor = chart.getResources().getColor(R.color.promo_data);
                circleBorderColor = 0xFFFFFF & chartColor | 0xCC000000;
                innerColor = 0xFFFFFF & chartColor | 0x80000000;
                break;
            case 1:
                unit = "SMS";
                chartColor = chart.getResources().getColor(R.color.promo_text);
                circleBorderColor = 0xFFFFFF & chartColor | 0xCC000000;
                innerColor = 0xFFFFFF & chartColor | 0x80000000;
                break;
            case 2:
                unit = "Call";
                chartColor = chart.getResources().getColor(R.color.promo_call);
                circleBorderColor = 0xFFFFFF & chartColor | 0xCC000000;
                innerColor = 0xFFFFFF & chartColor | 0x80000000;
                break;
            // Any other index uses "Data" and a zero base color, so the line becomes 0xCC000000
            // and the fill 0x80000000.
            default:
                unit = "Data";
                chartColor = 0x00000000;
                circleBorderColor = 0xFFFFFF & chartColor | 0xCC000000;
                innerColor = 0xFFFFFF & chartColor | 0x80000000;
        }

        // start dates before July 1, 2017 are shown as that date
        Date startDate = records.get(0).getStartDate();
        Calendar genericCal = Calendar.getInstance();
        // Zeroes the time fields so the cutoff is midnight on that date rather than the current
        // time of day.
        genericCal.clear();
        genericCal.set(2017, Calendar.JULY, 1);
        if (startDate != null && startDate.before(genericCal.getTime()))
            startDate = genericCal.getTime();
        String firstDate = startDate == null ? "-" : new SimpleDateFormat("MMMM dd, yyyy", Locale.US).format(startDate);
        // The end date comes from the last record; a null prints "-".
        String secondDate = records.get(records.size() - 1).getEndDate() == null ? "-" : new SimpleDateFormat("MMMM dd, yyyy", Locale.US).format(records.get(records.size() - 1).getEndDate());

        // The unit fills the first format argument, followed by the two dates.
        LineDataSet set1 = new LineDataSet(yvalues, chart.getContext().getString(R.string.lbl_data_from_x_to_y, unit, firstDate, secondDate));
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

        data.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                // Truncates values to whole numbers, e.g. 4.9 becomes "4".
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

                // A "daily" type labels each point with its start date; any other type shows a
                // start-end range.
                if (type.equals("daily")) {
                    SimpleDateFormat sdf = new SimpleDateFormat("MM/dd", Locale.US);
                    try {
                        label = sdf.format(records.get((int) value).getStartDate());
                    } catch (NullPointerException e) {
                        // A record without a start date gets today's date shifted back by its
                        // distance from the last index, e.g. index 2 of 5 records is 2 days back.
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
                        // Any failure in the range label, such as a null end date, leaves it
                        // empty.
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

        // The left axis starts at zero with whole-unit steps, and the right axis is hidden.
        chart.getAxisLeft().setAxisMinimum(0);
        chart.getAxisLeft().setGranularity(1f);

        // Panning and every kind of zoom are off so the chart stays fixed.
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
        // The marker uses the opaque base color, which is zero in the default case.
        ChartMarkerView mv = new ChartMarkerView(chart.getContext(), chartColor);
        mv.setChartView(chart);
        chart.setMarker(mv); // Set the marker to the chart
    }
}
