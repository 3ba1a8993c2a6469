/*
 * Shows operation-ticket to-do entries in a RecyclerView, one row per entry filled with task,
 * start time, code, station name and task name. Callers replace the list with setData, append with
 * setMoreData or drop a row with removeItem, and each of these notifies the view so rows rebind
 * through onBindViewHolder. A row click passes the list and the row's current position to the
 * registered listener, and records that position in a static field shared by every instance.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.operationticket;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.operationticket.bean.TodoOrDoneListBean;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.EllipsizingTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 操作票列表
 */
public class OpreateTodoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{

    /**
     * Backing list; with the two-argument constructor it is the caller's own list, so setData and
     * setMoreData change that list in place.
     */
    private List<TodoOrDoneListBean.TodoOrDoneList> beanList;


    private OnItemClickListener mOnItemClickListener = null;

    private Context mContext;

    private LayoutInflater inflater;

    public OpreateTodoListAdapter(Context mContext)
    {
        this.mContext = mContext;
    }

    public OpreateTodoListAdapter(Context mContext,List<TodoOrDoneListBean.TodoOrDoneList> beanList)
    {
        this.mContext = mContext;
        this.beanList = beanList;
    }

    /**
     * Replaces all entries by clearing and then copying from list, so a null list leaves the
     * adapter empty; the list is created here when no constructor supplied one.
     */
    public void setData(List<TodoOrDoneListBean.TodoOrDoneList> list)
    {
        if (beanList == null)
        {
            beanList = new ArrayList<>();
        }
        beanList.clear();

        if (list != null)
        {
            beanList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setMoreData(List<TodoOrDoneListBean.TodoOrDoneList> list)
    {
        if (beanList == null)
        {
            beanList = new ArrayList<>();
        }
        beanList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list, not a copy; changes made to it show only after a notify call.
     */
    public List<TodoOrDoneListBean.TodoOrDoneList> getData()
    {
        return beanList;
    }

    public void removeItem(int position)
    {
        beanList.remove(position);
        // Notifies only the removed row, so later rows move up and their positions drop by one;
        // removing 2 from five entries turns the old 3 and 4 into 2 and 3.
        notifyItemRemoved(position);
    }

    @Override
    public int getItemViewType(int position)
    {
        // Returns the default type, so every row uses the single layout inflated below.
        return super.getItemViewType(position);

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_listview_ticket_xiexin_todolist, parent, false);

        final MyViewHolder viewHolder = new MyViewHolder(view);
        // The listener is set once per holder and reads the position at click time, so it stays
        // correct after insertions and removals without a rebind.
        viewHolder.linearLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                int position = viewHolder.getAdapterPosition();
                // A negative position such as NO_POSITION, from a holder whose row is being
                // replaced, reaches no listener.
                if (mOnItemClickListener != null && position >= 0) {
                    mOnItemClickListener.onItemClick(beanList, v, position);
                }
                if (position < 0)
                {
                    return;
                }
                // Stores the clicked position in the static field only while it still indexes an
                // entry.
                if (beanList.size() > position)
                {
                    OpreateTodoListAdapter.position = position;
                }
            }
        });

        return viewHolder;

    }

    public class MyViewHolder extends RecyclerView.ViewHolder
    {
        EllipsizingTextView tvOpreateTask;
        TextView tvStartTime;
        TextView tvTaskNumber;
        TextView tvTaskNode;
        TextView tvStationName;
        LinearLayout linearLayout;

        public MyViewHolder(View view)
        {
            super(view);

            tvOpreateTask = (EllipsizingTextView) view.findViewById(R.id.tv_opreate_task);
            tvStartTime = (TextView) view.findViewById(R.id.tv_task_start_time);
            tvTaskNumber = (TextView) view.findViewById(R.id.tv_task_number);
            tvTaskNode = (TextView) view.findViewById(R.id.tv_task_node);
            tvStationName = (TextView) view.findViewById(R.id.tv_task_station_name);
            linearLayout = (LinearLayout) view.findViewById(R.id.item);
        }

    }

    private void removeGlobalOnLayoutListener(ViewTreeObserver observer, ViewTreeObserver.OnGlobalLayoutListener listener)
    {
        if (observer == null)
        {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
        {
            observer.removeGlobalOnLayoutListener(listener);
        }
        else
        {
            observer.removeOnGlobalLayoutListener(listener);
        }
    }

    /**
     * Last clicked row position; being static, it is shared by all instances and outlives any one
     * adapter, and it starts at 0.
     */
    public static int position;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
    {
        if (holder instanceof MyViewHolder)
        {
            final MyViewHolder myHolder = (MyViewHolder) holder;
            if (beanList != null)
            {

                final TodoOrDoneListBean.TodoOrDoneList bean = beanList.get(position);
                if (bean != null)
                {
                    // Set on every bind so a reused holder gets the same two-line limit.
                    myHolder.tvOpreateTask.setMaxLines(2);
                    myHolder.tvOpreateTask.setText(bean.getTask());
                    myHolder.tvStartTime.setText(bean.getTaskStartTime());
                    myHolder.tvTaskNumber.setText(bean.getCode());
                    myHolder.tvStationName.setText(bean.getsName());
                    myHolder.tvTaskNode.setText(bean.getTaskName());
                }
            }
        }

    }

    @Override
    public int getItemCount()
    {
        // Counts zero until a list has been supplied.
        return beanList != null ? beanList.size() : 0;
    }

    /**
     * 监听item点击回调
     */
    public interface OnItemClickListener
    {
        void onItemClick(List<?> list, View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener)
    {
        this.mOnItemClickListener = mOnItemClickListener;
    }

}
