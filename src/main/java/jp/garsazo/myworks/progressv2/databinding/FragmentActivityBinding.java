package jp.garsazo.myworks.progressv2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.PieChart;
import com.google.android.material.chip.ChipGroup;

import jp.garsazo.myworks.progressv2.R;
import jp.garsazo.myworks.progressv2.views.activity.ActivityHeatmapView;

/**
 * A view binding class for the "fragment_activity.xml" layout resource.
 * This class provides direct access to views within the layout.
 */
public final class FragmentActivityBinding implements ViewBinding {
    /**
     * This layout's root is a FrameLayout rather than a LinearLayout, and bind() casts to
     * FrameLayout to match.
     */
    @NonNull
    private final FrameLayout rootView;

    // Bindings to views with an id attribute.
    @NonNull
    public final LinearLayout actionLogContainer;
    @NonNull
    public final TextView actionLogEmptyView;
    @NonNull
    public final LinearLayout actionLogNoticeBanner;
    @NonNull
    public final ImageView btnDismissNotice;
    /**
     * heatmapView is typed as the app's ActivityHeatmapView, so the view with that id in the
     * layout must be that class or a subclass of it.
     */
    @NonNull
    public final ActivityHeatmapView heatmapView;
    @NonNull
    public final ProgressBar loadingProgress;
    /**
     * The three PieChart fields are separate views with different ids, found by id rather than by
     * position.
     */
    @NonNull
    public final PieChart pieCompleted;
    @NonNull
    public final ChipGroup pieLegend;
    @NonNull
    public final PieChart pieProgress;
    @NonNull
    public final PieChart pieTime;
    @NonNull
    public final SwipeRefreshLayout pullRefresh;
    @NonNull
    public final NestedScrollView scrollContent;
    @NonNull
    public final TextView summaryCompletedValue;
    @NonNull
    public final TextView summaryProgressValue;
    @NonNull
    public final TextView summaryTimeValue;

    private FragmentActivityBinding(@NonNull FrameLayout rootView,
            @NonNull LinearLayout actionLogContainer, @NonNull TextView actionLogEmptyView,
            @NonNull LinearLayout actionLogNoticeBanner, @NonNull ImageView btnDismissNotice,
            @NonNull ActivityHeatmapView heatmapView, @NonNull ProgressBar loadingProgress,
            @NonNull PieChart pieCompleted, @NonNull ChipGroup pieLegend,
            @NonNull PieChart pieProgress, @NonNull PieChart pieTime,
            @NonNull SwipeRefreshLayout pullRefresh, @NonNull NestedScrollView scrollContent,
            @NonNull TextView summaryCompletedValue, @NonNull TextView summaryProgressValue,
            @NonNull TextView summaryTimeValue) {
        this.rootView = rootView;
        this.actionLogContainer = actionLogContainer;
        this.actionLogEmptyView = actionLogEmptyView;
        this.actionLogNoticeBanner = actionLogNoticeBanner;
        this.btnDismissNotice = btnDismissNotice;
        this.heatmapView = heatmapView;
        this.loadingProgress = loadingProgress;
        this.pieCompleted = pieCompleted;
        this.pieLegend = pieLegend;
        this.pieProgress = pieProgress;
        this.pieTime = pieTime;
        this.pullRefresh = pullRefresh;
        this.scrollContent = scrollContent;
        this.summaryCompletedValue = summaryCompletedValue;
        this.summaryProgressValue = summaryProgressValue;
        this.summaryTimeValue = summaryTimeValue;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with a parent but without attaching lets the parent's layout params apply
        // while the caller controls attachment.
        View root = inflater.inflate(R.layout.fragment_activity, parent, false);
        if(attachToParent) {
            // When attachToParent is true, parent must not be null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentActivityBinding bind(@NonNull View rootView) {
        // 必須ビューが見つからなければ、そのIDを添えて例外を投げる
        int id;
        missingId: {
            // The fifteen lookups run in a fixed order; the first view not found stops the rest
            // from being checked.
            id = R.id.actionLogContainer;
            LinearLayout actionLogContainer = ViewBindings.findChildViewById(rootView, id);
            if (actionLogContainer == null) {
                break missingId;
            }

            id = R.id.actionLogEmptyView;
            TextView actionLogEmptyView = ViewBindings.findChildViewById(rootView, id);
            if (actionLogEmptyView == null) {
                break missingId;
            }

            id = R.id.actionLogNoticeBanner;
            LinearLayout actionLogNoticeBanner = ViewBindings.findChildViewById(rootView, id);
            if (actionLogNoticeBanner == null) {
                break missingId;
            }

            id = R.id.btnDismissNotice;
            ImageView btnDismissNotice = ViewBindings.findChildViewById(rootView, id);
            if (btnDismissNotice == null) {
                break missingId;
            }

            // findChildViewById returns the type declared on the left, so a view of the wrong
            // class at this id fails with a cast error rather than the missing-view exception.
            id = R.id.heatmapView;
            ActivityHeatmapView heatmapView = ViewBindings.findChildViewById(rootView, id);
            if (heatmapView == null) {
                break missingId;
            }

            id = R.id.loadingProgress;
            ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
            if (loadingProgress == null) {
                break missingId;
            }

            id = R.id.pieCompleted;
            PieChart pieCompleted = ViewBindings.findChildViewById(rootView, id);
            if (pieCompleted == null) {
                break missingId;
            }

            id = R.id.pieLegend;
            ChipGroup pieLegend = ViewBindings.findChildViewById(rootView, id);
            if (pieLegend == null) {
                break missingId;
            }

            id = R.id.pieProgress;
            PieChart pieProgress = ViewBindings.findChildViewById(rootView, id);
            if (pieProgress == null) {
                break missingId;
            }

            id = R.id.pieTime;
            PieChart pieTime = ViewBindings.findChildViewById(rootView, id);
            if (pieTime == null) {
                break missingId;
            }

            id = R.id.pullRefresh;
            SwipeRefreshLayout pullRefresh = ViewBindings.findChildViewById(rootView, id);
            if (pullRefresh == null) {
                break missingId;
            }

            id = R.id.scrollContent;
            NestedScrollView scrollContent = ViewBindings.findChildViewById(rootView, id);
            if (scrollContent == null) {
                break missingId;
            }

            id = R.id.summaryCompletedValue;
            TextView summaryCompletedValue = ViewBindings.findChildViewById(rootView, id);
            if (summaryCompletedValue == null) {
                break missingId;
            }

            id = R.id.summaryProgressValue;
            TextView summaryProgressValue = ViewBindings.findChildViewById(rootView, id);
            if (summaryProgressValue == null) {
                break missingId;
            }

            id = R.id.summaryTimeValue;
            TextView summaryTimeValue = ViewBindings.findChildViewById(rootView, id);
            if (summaryTimeValue == null) {
                break missingId;
            }

            // Every view is known to be non-null here, so the @NonNull fields hold.
            return new FragmentActivityBinding((FrameLayout) rootView, actionLogContainer,
                    actionLogEmptyView, actionLogNoticeBanner, btnDismissNotice, heatmapView,
                    loadingProgress, pieCompleted, pieLegend, pieProgress, pieTime, pullRefresh,
                    scrollContent, summaryCompletedValue, summaryProgressValue, summaryTimeValue);
        }
        // id still holds the id of the failed lookup, so the message names the missing resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
