package jp.garsazo.myworks.progressv2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;

import jp.garsazo.myworks.progressv2.R;

/**
 * row_sub_task_item レイアウトの View Binding クラス。
 */
public final class RowSubTaskItemBinding implements ViewBinding {
    /**
     * The root is held privately and exposed only through getRoot(), so callers reach it through
     * the ViewBinding interface.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final FrameLayout dateRangeContainer;

    @NonNull
    public final ImageView imgSubTaskHeader;

    @NonNull
    public final RelativeLayout imgSubTaskHeaderFrame;

    @NonNull
    public final RoundCornerProgressBar progressBarSubTask;

    @NonNull
    public final LinearLayout progressLayout;

    /**
     * This is the same object as rootView, because bind casts the root itself into this field
     * instead of finding it by ID.
     */
    @NonNull
    public final RelativeLayout subTaskItem;

    @NonNull
    public final RelativeLayout subTaskRow;

    @NonNull
    public final FrameLayout taskHeaderLayout;

    @NonNull
    public final TextView txtChildSubtaskCount;

    @NonNull
    public final TextView txtDateRange;

    @NonNull
    public final TextView txtSubTaskAchieve;

    @NonNull
    public final TextView txtSubTaskTitle;

    @NonNull
    public final TextView txtWeightLabel;

    @NonNull
    public final FrameLayout weightLabelContainer;

    /**
     * This is private, so only bind creates instances, and only after every lookup has succeeded.
     * Because of that, no public field is ever null.
     */
    private RowSubTaskItemBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout dateRangeContainer,
            @NonNull ImageView imgSubTaskHeader, @NonNull RelativeLayout imgSubTaskHeaderFrame,
            @NonNull RoundCornerProgressBar progressBarSubTask, @NonNull LinearLayout progressLayout,
            @NonNull RelativeLayout subTaskItem, @NonNull RelativeLayout subTaskRow,
            @NonNull FrameLayout taskHeaderLayout, @NonNull TextView txtChildSubtaskCount,
            @NonNull TextView txtDateRange, @NonNull TextView txtSubTaskAchieve,
            @NonNull TextView txtSubTaskTitle, @NonNull TextView txtWeightLabel,
            @NonNull FrameLayout weightLabelContainer) {
        this.rootView = rootView;
        this.dateRangeContainer = dateRangeContainer;
        this.imgSubTaskHeader = imgSubTaskHeader;
        this.imgSubTaskHeaderFrame = imgSubTaskHeaderFrame;
        this.progressBarSubTask = progressBarSubTask;
        this.progressLayout = progressLayout;
        this.subTaskItem = subTaskItem;
        this.subTaskRow = subTaskRow;
        this.taskHeaderLayout = taskHeaderLayout;
        this.txtChildSubtaskCount = txtChildSubtaskCount;
        this.txtDateRange = txtDateRange;
        this.txtSubTaskAchieve = txtSubTaskAchieve;
        this.txtSubTaskTitle = txtSubTaskTitle;
        this.txtWeightLabel = txtWeightLabel;
        this.weightLabelContainer = weightLabelContainer;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * There is no parent, so the root gets no LayoutParams from a container. Callers must attach
     * and size it themselves.
     */
    @NonNull
    public static RowSubTaskItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * If attachToParent is true, parent must not be null, or the addView call throws.
     */
    @NonNull
    public static RowSubTaskItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false lets the parent supply LayoutParams while attachment stays under the
        // explicit addView below.
        View root = inflater.inflate(R.layout.row_sub_task_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Every required view is looked up in field order, and the first one missing aborts the bind.
     * Adding a field means adding its lookup and constructor argument in matching positions.
     */
    @NonNull
    public static RowSubTaskItemBinding bind(@NonNull View rootView) {
        // 必須の View が見つからなければブロックを抜け、その ID 名で例外を投げる
        int id = R.id.dateRangeContainer;
        // The labeled block gives all null checks one exit. id is kept current before each lookup
        // so that the error names the failing view.
        missingId: {
            FrameLayout dateRangeContainer = ViewBindings.findChildViewById(rootView, id);
            if (dateRangeContainer == null) { break missingId; }

            id = R.id.imgSubTaskHeader;
            ImageView imgSubTaskHeader = ViewBindings.findChildViewById(rootView, id);
            if (imgSubTaskHeader == null) { break missingId; }

            id = R.id.imgSubTaskHeaderFrame;
            RelativeLayout imgSubTaskHeaderFrame = ViewBindings.findChildViewById(rootView, id);
            if (imgSubTaskHeaderFrame == null) { break missingId; }

            id = R.id.progressBarSubTask;
            RoundCornerProgressBar progressBarSubTask = ViewBindings.findChildViewById(rootView, id);
            if (progressBarSubTask == null) { break missingId; }

            id = R.id.progressLayout;
            LinearLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
            if (progressLayout == null) { break missingId; }

            // The root is a cast, not a lookup, so a root that is not a RelativeLayout throws a
            // ClassCastException here. The lookups after it still run against the same root.
            RelativeLayout subTaskItem = (RelativeLayout) rootView;

            id = R.id.subTaskRow;
            RelativeLayout subTaskRow = ViewBindings.findChildViewById(rootView, id);
            if (subTaskRow == null) { break missingId; }

            id = R.id.taskHeaderLayout;
            FrameLayout taskHeaderLayout = ViewBindings.findChildViewById(rootView, id);
            if (taskHeaderLayout == null) { break missingId; }

            id = R.id.txtChildSubtaskCount;
            TextView txtChildSubtaskCount = ViewBindings.findChildViewById(rootView, id);
            if (txtChildSubtaskCount == null) { break missingId; }

            id = R.id.txtDateRange;
            TextView txtDateRange = ViewBindings.findChildViewById(rootView, id);
            if (txtDateRange == null) { break missingId; }

            id = R.id.txtSubTaskAchieve;
            TextView txtSubTaskAchieve = ViewBindings.findChildViewById(rootView, id);
            if (txtSubTaskAchieve == null) { break missingId; }

            id = R.id.txtSubTaskTitle;
            TextView txtSubTaskTitle = ViewBindings.findChildViewById(rootView, id);
            if (txtSubTaskTitle == null) { break missingId; }

            id = R.id.txtWeightLabel;
            TextView txtWeightLabel = ViewBindings.findChildViewById(rootView, id);
            if (txtWeightLabel == null) { break missingId; }

            id = R.id.weightLabelContainer;
            FrameLayout weightLabelContainer = ViewBindings.findChildViewById(rootView, id);
            if (weightLabelContainer == null) { break missingId; }

            return new RowSubTaskItemBinding((RelativeLayout) rootView, dateRangeContainer, imgSubTaskHeader,
                    imgSubTaskHeaderFrame, progressBarSubTask, progressLayout, subTaskItem, subTaskRow,
                    taskHeaderLayout, txtChildSubtaskCount, txtDateRange, txtSubTaskAchieve, txtSubTaskTitle,
                    txtWeightLabel, weightLabelContainer);
        }
        // This is reached only after a break. The resource name of the last assigned id identifies
        // the missing view in the message.
        String missingIdName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
    }
}
