/*
 * Shows tasks for forwarding as rows, each with a color label chosen from the task's type and a
 * text line filled from its dueDate field. The adapter implements LoadMoreModule, and create
 * returns a BaseLoadMoreModule bound to this adapter, which gives the list the library's load-more
 * support.
 */
package org.garrorio.wowtalkbiz.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;

import org.weldabex.api.Task;
import org.garrorio.wowtalkbiz.R;

import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import unnamed.TaskHelper;
import com.chad.library.adapter.base.module.LoadMoreModule;

/**
 * 任务消息转发列表适配器
 */
@SuppressWarnings({"deprecation", "rawtypes"})
public class TaskForwardListAdapter extends BaseQuickAdapter<Task, TaskForwardListAdapter.ViewHolder> implements LoadMoreModule {

    // Created once per adapter from the context and reused to set every row's label background.
    public final TaskHelper labelColors;

    public static class ViewHolder extends BaseViewHolder {

        public final TextView titleText;
        public final View colorLabel;

        public ViewHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.listitem_task_title);
            colorLabel = view.findViewById(R.id.task_color_label);
        }
    }

    public TaskForwardListAdapter(Context context, ArrayList<Task> taskList) {
        super(R.layout.listitem_task_forward, taskList);
        labelColors = TaskHelper.newInstance(context);
    }

    @Override
    public final void convert(ViewHolder holder, Task item) {
        labelColors.setStatusBackground(item.type, holder.colorLabel);
        // The title view is filled from dueDate.
        holder.titleText.setText(item.dueDate);
    }

    @Override
    public final BaseLoadMoreModule create(BaseQuickAdapter adapter) {
        return new BaseLoadMoreModule(adapter);
    }
}
