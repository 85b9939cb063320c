/*
 * Binds one page of a usage-statistics layout to a UsagePageViewModel: a line chart of quota
 * records, a text label, a footer message, and three period buttons whose backgrounds and click
 * handlers follow the view model. Each observable field the view model exposes owns one bit in
 * dirtyFlags. setViewModel sets the view-model bit, the change callbacks set the field bits, and
 * each then requests a rebind. executeBindings later takes and clears those bits under the lock,
 * re-reads and re-registers only the dirty fields, and then pushes the values into the views. The
 * nested listener classes forward view clicks to the current view model.
 */
package ph.com.calmebex.mysmart.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;

import java.util.List;

import ph.com.calmebex.mysmart.view.usage.UsagePageViewModel;
import ph.com.calmebex.smartapi.models.model.Quota;
import smart.services.android.widget.R;

public class UsageStatisticsPagerBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Views are looked up once in the constructor from the index array built by mapBindings; the
     * public ones let callers reach the buttons, chart and footer directly.
     */
    public final Button buttonOne;
    public final Button buttonTwo;
    public final Button buttonThree;
    public final LineChart chart;
    private final LinearLayout rootLayout;
    private final TextView emptyText;
    public final TextView footerText;
    private UsagePageViewModel viewModel;
    /**
     * Listener instances are created on the first bind that has a view model and reused
     * afterwards; each later rebind only swaps the view model they forward to.
     */
    private DailyClickListener dailyClickListener;
    private RetryClickListener retryClickListener;
    private WeeklyClickListener weeklyClickListener;
    private MonthlyClickListener monthlyClickListener;
    // one bit per observed field and for the view model; set bits are re-bound on the next pass
    private long dirtyFlags = -1L;

    /**
     * The 6 passed up is the number of observable slots this binding can register, which are ids 0
     * to 5 in onFieldChange. mapBindings then collects 7 views from the tree by their layout
     * index. Each view's tag is cleared after lookup, and invalidateAll sets the full-rebind bit
     * so the first pass fills every view.
     */
    public UsageStatisticsPagerBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 6);
        Object[] bindings = mapBindings(bindingComponent, view, 7, sIncludes, sViewsWithIds);
        this.buttonOne = (Button) bindings[ 1];
        this.buttonOne.setTag(null);
        this.buttonTwo = (Button) bindings[ 3];
        this.buttonTwo.setTag(null);
        this.buttonThree = (Button) bindings[ 2];
        this.buttonThree.setTag(null);
        this.chart = (LineChart) bindings[ 6];
        this.chart.setTag(null);
        this.rootLayout = (LinearLayout) bindings[ 0];
        this.rootLayout.setTag(null);
        this.emptyText = (TextView) bindings[ 5];
        this.emptyText.setTag(null);
        this.footerText = (TextView) bindings[ 4];
        this.footerText.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    /**
     * Replaces, rather than ORs, all pending bits with 0x80, a bit outside the six field bits and
     * the view-model bit. Every read and write block in executeBindings tests a mask that contains
     * it (0xc0 plus its own bit), so the next pass rebinds everything.
     */
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 128;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit means a pass is still owed, including one set by a change that arrived after
        // the last pass.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 26 belongs to this layout and goes to setViewModel; any other id is
        // left unset and reported with false.
        boolean variableSet = true;
        if (26 == variableId) {
            setViewModel((UsagePageViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(UsagePageViewModel viewModel) {
        // Bit 0x40 makes every block in executeBindings run, because each mask includes it. For
        // example, after setViewModel alone dirtyFlags is 0x40, and 0x40 & 0xc1, 0xc2, 0xc4 and so
        // on are all non-zero, so all six fields are re-read from the new model and re-registered.
        // notifyPropertyChanged then tells observers of this binding that id 26 changed.
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    public UsagePageViewModel getViewModel() {
        return viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration in executeBindings: 0 usageRecords,
        // 1 totalLabel, 2 dailyChecked, 3 weeklyChecked, 4 errorText, 5 monthlyChecked. An unknown
        // slot returns false, so no rebind is scheduled.
        switch (localFieldId) {
            case 0 : {
                return onChangeChartData((ObservableField<List<Quota>>) object, fieldId);
            }
            case 1 : {
                return onChangeTitle((ObservableField<String>) object, fieldId);
            }
            case 2 : {
                return onChangeButtonOneActive((ObservableBoolean) object, fieldId);
            }
            case 3 : {
                return onChangeButtonThreeActive((ObservableBoolean) object, fieldId);
            }
            case 4 : {
                return onChangeFooter((ObservableField<String>) object, fieldId);
            }
            case 5 : {
                return onChangeButtonTwoActive((ObservableBoolean) object, fieldId);
            }
        }
        return false;
    }

    /**
     * Each onChange method follows one pattern. A notification with fieldId 0 sets that slot's bit
     * (here 0x1) and returns true, and other field ids are ignored. The bit values 0x1 to 0x20
     * match the masks tested in executeBindings.
     */
    private boolean onChangeChartData(ObservableField<List<Quota>> ChartData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeTitle(ObservableField<String> Title, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeButtonOneActive(ObservableBoolean ButtonOneActive, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeButtonThreeActive(ObservableBoolean ButtonThreeActive, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeFooter(ObservableField<String> Footer, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeButtonTwoActive(ObservableBoolean ButtonTwoActive, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Bits are copied and cleared in one locked step, so a field change that lands during this
        // pass sets a fresh bit and triggers another pass rather than being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        UsagePageViewModel viewModel = this.viewModel;
        List<Quota> dataChartData = null;
        int pageIndex = 0;
        String period = null;
        boolean dataChartDataIsSet = false;
        String viewModelTotalLabelToString = null;
        boolean dataButtonOneActive = false;
        boolean dataButtonThreeActive = false;
        boolean dataButtonTwoActive = false;
        Drawable dataButtonOneActiveBgUsageGreenBgUsageBlack = null;
        Drawable dataButtonThreeActiveBgUsageGreenBgUsageBlack = null;
        Drawable dataButtonTwoActiveBgUsageGreenBgUsageBlack = null;
        String dataFooter = null;
        boolean dataFooterIsSet = false;
        ObservableField<List<Quota>> ChartData1 = null;
        ObservableField<String> Title = null;
        ObservableBoolean ButtonOneActive = null;
        ObservableBoolean ButtonThreeActive = null;
        ObservableField<String> Footer = null;
        ObservableBoolean ButtonTwoActive = null;
        DailyClickListener viewModelOnDailyClick = null;
        RetryClickListener viewModelOnRetryClick = null;
        WeeklyClickListener viewModelOnWeeklyClick = null;
        MonthlyClickListener viewModelOnMonthlyClick = null;

        // 0xff covers every field bit plus the view-model and full-rebind bits. The block below
        // only computes values; all view writes happen after it.
        if ((dirtyFlags & 0xffL) != 0) {


            // Listeners are rebuilt only when the view model changed or on a full rebind, and only
            // for a non-null model. With a null model the locals stay null, and the write phase
            // below clears the click listeners.
            if (((dirtyFlags & 0xc0L) != 0) && (viewModel != null)) {
                // read viewModel::onDailyClick(android.view.View)
                viewModelOnDailyClick = (((dailyClickListener == null) ? (dailyClickListener = new DailyClickListener()) : dailyClickListener).setViewModel(viewModel));
                // read viewModel::onRetryClick(android.view.View)
                viewModelOnRetryClick = (((retryClickListener == null) ? (retryClickListener = new RetryClickListener()) : retryClickListener).setViewModel(viewModel));
                // read viewModel::onWeeklyClick(android.view.View)
                viewModelOnWeeklyClick = (((weeklyClickListener == null) ? (weeklyClickListener = new WeeklyClickListener()) : weeklyClickListener).setViewModel(viewModel));
                // read viewModel::onMonthlyClick(android.view.View)
                viewModelOnMonthlyClick = (((monthlyClickListener == null) ? (monthlyClickListener = new MonthlyClickListener()) : monthlyClickListener).setViewModel(viewModel));
            }


            // usageRecords is re-registered on slot 0 so that its later changes set 0x1. pageIndex
            // and period are copied plainly, not observed, so changing them alone does not redraw
            // the chart. With a null view model, slot 0 is registered with null and the chart data
            // stays null.
            if ((dirtyFlags & 0xc1L) != 0) {
                if (viewModel != null) {
                    // read viewModel.usageRecords
                    ChartData1 = viewModel.usageRecords;
                    // read viewModel.pageIndex
                    pageIndex = viewModel.pageIndex;
                    // read viewModel.period
                    period = viewModel.period;
                }


                updateRegistration(0, ChartData1);


                if (ChartData1 != null) {
                    // read viewModel.usageRecords.get()
                    dataChartData = ChartData1.get();
                }


                // read viewModel.usageRecords.get() != null
                dataChartDataIsSet = (dataChartData != null);
            }


            if ((dirtyFlags & 0xc2L) != 0) {
                if (viewModel != null) {
                    // read viewModel.totalLabel
                    Title = viewModel.totalLabel;
                }


                updateRegistration(1, Title);


                if (Title != null) {
                    // read viewModel.totalLabel.get()
                    viewModelTotalLabelToString = Title.get();
                }
            }


            // dailyChecked drives buttonOne's background: true picks bg_usage_green, while false
            // or a missing field picks bg_usage_black.
            if ((dirtyFlags & 0xc4L) != 0) {
                if (viewModel != null) {
                    // read viewModel.dailyChecked
                    ButtonOneActive = viewModel.dailyChecked;
                }


                updateRegistration(2, ButtonOneActive);


                if (ButtonOneActive != null) {
                    // read viewModel.dailyChecked.get()
                    dataButtonOneActive = ButtonOneActive.get();
                }
                if ((dirtyFlags & 0xc4L) != 0) {
                    if (dataButtonOneActive) {
                        dirtyFlags |= 0x200L;
                    } else {
                        dirtyFlags |= 0x100L;
                    }
                }


                // read viewModel.dailyChecked.get() ? @drawable/bg_usage_green : @drawable/bg_usage_black
                dataButtonOneActiveBgUsageGreenBgUsageBlack = ((dataButtonOneActive) ? (getDrawableFromResource(buttonOne, R.drawable.bg_usage_green)) : (getDrawableFromResource(buttonOne, R.drawable.bg_usage_black)));
            }


            // weeklyChecked drives buttonThree, not buttonTwo, with the same green/black choice.
            if ((dirtyFlags & 0xc8L) != 0) {
                if (viewModel != null) {
                    // read viewModel.weeklyChecked
                    ButtonThreeActive = viewModel.weeklyChecked;
                }


                updateRegistration(3, ButtonThreeActive);


                if (ButtonThreeActive != null) {
                    // read viewModel.weeklyChecked.get()
                    dataButtonThreeActive = ButtonThreeActive.get();
                }
                if ((dirtyFlags & 0xc8L) != 0) {
                    if (dataButtonThreeActive) {
                        dirtyFlags |= 0x800L;
                    } else {
                        dirtyFlags |= 0x400L;
                    }
                }


                // read viewModel.weeklyChecked.get() ? @drawable/bg_usage_green : @drawable/bg_usage_black
                dataButtonThreeActiveBgUsageGreenBgUsageBlack = ((dataButtonThreeActive) ? (getDrawableFromResource(buttonThree, R.drawable.bg_usage_green)) : (getDrawableFromResource(buttonThree, R.drawable.bg_usage_black)));
            }


            // errorText feeds the footer: its string becomes the footer text, and whether that
            // string is non-null sets the footer's visibility.
            if ((dirtyFlags & 0xd0L) != 0) {
                if (viewModel != null) {
                    // read viewModel.errorText
                    Footer = viewModel.errorText;
                }


                updateRegistration(4, Footer);


                if (Footer != null) {
                    // read viewModel.errorText.get()
                    dataFooter = Footer.get();
                }


                // read viewModel.errorText.get() != null
                dataFooterIsSet = (dataFooter != null);
            }


            // monthlyChecked drives buttonTwo; a null model leaves the flag false, so the button
            // shows bg_usage_black.
            if ((dirtyFlags & 0xe0L) != 0) {
                if (viewModel != null) {
                    // read viewModel.monthlyChecked
                    ButtonTwoActive = viewModel.monthlyChecked;
                }


                updateRegistration(5, ButtonTwoActive);


                if (ButtonTwoActive != null) {
                    // read viewModel.monthlyChecked.get()
                    dataButtonTwoActive = ButtonTwoActive.get();
                }
                if ((dirtyFlags & 0xe0L) != 0) {
                    if (dataButtonTwoActive) {
                        dirtyFlags |= 0x2000L;
                    } else {
                        dirtyFlags |= 0x1000L;
                    }
                }


                // read viewModel.monthlyChecked.get() ? @drawable/bg_usage_green : @drawable/bg_usage_black
                dataButtonTwoActiveBgUsageGreenBgUsageBlack = ((dataButtonTwoActive) ? (getDrawableFromResource(buttonTwo, R.drawable.bg_usage_green)) : (getDrawableFromResource(buttonTwo, R.drawable.bg_usage_black)));
            }
        }


        // In the write phase each view is written only when the bits it depends on are set, so a
        // change to one field touches only its own views.
        if ((dirtyFlags & 0xc4L) != 0) {
            ViewBindingAdapter.setBackground(this.buttonOne, dataButtonOneActiveBgUsageGreenBgUsageBlack);
        }


        // Pairs buttonOne with daily, buttonThree with weekly and buttonTwo with monthly, and
        // makes the footer text the retry target. All four are replaced together, and are null
        // when there is no view model.
        if ((dirtyFlags & 0xc0L) != 0) {
            this.buttonOne.setOnClickListener(viewModelOnDailyClick);
            this.buttonThree.setOnClickListener(viewModelOnWeeklyClick);
            this.buttonTwo.setOnClickListener(viewModelOnMonthlyClick);
            this.footerText.setOnClickListener(viewModelOnRetryClick);
        }


        if ((dirtyFlags & 0xe0L) != 0) {
            ViewBindingAdapter.setBackground(this.buttonTwo, dataButtonTwoActiveBgUsageGreenBgUsageBlack);
        }


        if ((dirtyFlags & 0xc8L) != 0) {
            ViewBindingAdapter.setBackground(this.buttonThree, dataButtonThreeActiveBgUsageGreenBgUsageBlack);
        }


        // The chart is redrawn through the view model's static setChartData with the records,
        // period and pageIndex read above; a null records list reaches it unchanged.
        if ((dirtyFlags & 0xc1L) != 0) {
            this.chart.setVisibility(com.bindingkit.common.converters.VisibilityConverter.toVisibility(dataChartDataIsSet));
            UsagePageViewModel.setChartData(this.chart, dataChartData, period, pageIndex);
            this.emptyText.setVisibility(com.bindingkit.common.converters.VisibilityConverter.toVisibility(dataChartDataIsSet));
        }


        // totalLabel is shown in emptyText.
        if ((dirtyFlags & 0xc2L) != 0) {
            TextViewBindingAdapter.setText(this.emptyText, viewModelTotalLabelToString);
        }


        if ((dirtyFlags & 0xd0L) != 0) {
            TextViewBindingAdapter.setText(this.footerText, dataFooter);
            this.footerText.setVisibility(com.bindingkit.common.converters.VisibilityConverter.toVisibility(dataFooterIsSet));
        }
    }

    /**
     * Accepts only a root whose tag is this layout's tag; any other tag, null included, throws
     * before a binding is made.
     */
    public static UsageStatisticsPagerBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/fragment_usage_statistics_pager_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new UsageStatisticsPagerBinding(bindingComponent, view);
    }

    /**
     * Each listener holds the view model it forwards to. setViewModel returns the listener itself,
     * or null for a null model, so the caller can pass the result straight to setOnClickListener.
     */
    public static class MonthlyClickListener implements android.view.View.OnClickListener {

        private UsagePageViewModel viewModel;

        public MonthlyClickListener setViewModel(UsagePageViewModel viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // The listener is attached only after setViewModel was given a non-null model, which
            // this call relies on.
            viewModel.onMonthlyClick(arg0);
        }
    }

    /**
     * Forwards buttonThree clicks to onWeeklyClick under the same null rule.
     */
    public static class WeeklyClickListener implements android.view.View.OnClickListener {

        private UsagePageViewModel viewModel;

        public WeeklyClickListener setViewModel(UsagePageViewModel viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            viewModel.onWeeklyClick(arg0);
        }
    }

    /**
     * Forwards footerText clicks to onRetryClick under the same null rule.
     */
    public static class RetryClickListener implements android.view.View.OnClickListener {

        private UsagePageViewModel viewModel;

        public RetryClickListener setViewModel(UsagePageViewModel viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            viewModel.onRetryClick(arg0);
        }
    }

    /**
     * Forwards buttonOne clicks to onDailyClick under the same null rule.
     */
    public static class DailyClickListener implements android.view.View.OnClickListener {

        private UsagePageViewModel viewModel;

        public DailyClickListener setViewModel(UsagePageViewModel viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            viewModel.onDailyClick(arg0);
        }
    }
}
