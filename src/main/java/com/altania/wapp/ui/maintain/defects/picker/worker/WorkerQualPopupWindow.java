/*
 * Popup showing a worker's name above a grid of qualification images loaded from the given URLs.
 * The constructor inflates the layout, wires the grid to an ImageAdapter over the same URL list,
 * and makes the window full width and focusable. Tapping a grid cell opens the image browser with
 * the whole list at that index.
 */
package com.altania.wapp.ui.maintain.defects.picker.worker;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.altania.wapp.R;

import java.util.ArrayList;
import java.util.List;

public class WorkerQualPopupWindow extends PopupWindow
{
    private TextView tvWorkerName;
    private GridView gridView;
    private ImageAdapter imAdapter;
    private Context context;
    private List<String> urls;
    private View view;

    /**
     * The activity is kept as context because it builds the grid adapter and also launches the
     * browse screen on item click.
     */
    public WorkerQualPopupWindow(Activity context, List<String> uri, String workerName)
    {
        super(context);
        this.context = context;
        urls = uri;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.qual_pic_popupwindow, null);
        tvWorkerName = (TextView) view.findViewById(R.id.tv_worker_name);
        tvWorkerName.setText(workerName);
        gridView = (GridView) view.findViewById(R.id.gv_qual_pic);
        imAdapter = new ImageAdapter(this.context, uri);
        gridView.setAdapter(imAdapter);
        gridView.setOnItemClickListener(listener);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the popup receive key events, so back can dismiss it.
        setFocusable(true);
    }

    public AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener()
    {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // The cast needs the list passed in to be an ArrayList, as the activity's mUrls is;
            // position indexes both the grid and that list.
            ImageBrowseActivity.startActivity(context, (ArrayList) urls, position);
        }

    };

    public class ImageAdapter extends BaseAdapter
    {
        private Context mContext;
        private List<String> uri;

        public ImageAdapter(Context c, List<String> url)
        {
            mContext = c;
            uri = url;
        }

        @Override
        public int getCount()
        {
            return uri == null ? 0 : uri.size();
        }

        @Override
        public Object getItem(int position)
        {
            // Returns the position itself, because click handling uses the position directly and
            // needs no item object.
            return position;
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ImageView i;
            if (convertView == null) {
                i = new ImageView(mContext);
                // New cells are fixed at 300 by 300 pixels with the image scaled to fit inside;
                // recycled cells keep these settings.
                i.setLayoutParams(new AbsListView.LayoutParams(300, 300));
                i.setScaleType(ImageView.ScaleType.FIT_CENTER);
            } else {
                i = (ImageView) convertView;
            }
            // Memory and network caches are both skipped, so each bind fetches the image again and
            // shows the placeholder until it loads. The callback ignores both success and failure.
            Picasso.with(mContext).load(uri.get(position)).networkPolicy(NetworkPolicy.NO_CACHE)
                    .memoryPolicy(MemoryPolicy.NO_CACHE).placeholder(R.drawable.wuzizhi).into(i, new Callback()
            {
                @Override
                public void onSuccess()
                {
                }

                @Override
                public void onError()
                {
                }
            });

            return i;
        }
    }

}
