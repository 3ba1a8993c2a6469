/*
 * Lists people to choose from, one row each. A row has a check mark for the single selected
 * position, a name and post, and a collapsible section with up to three photo thumbnails and a
 * registration site. Rows come from setData, which replaces them, or setMoreData, which appends
 * them. getView redraws each row from the entity's isExpand flag, so the expanded state is stored
 * in the entity rather than in the recycled view. Tapping the show toggle first asks the hosting
 * PersonChooseActivity to scroll, then flips the section and the flag; if the expanded section is
 * cut off, it scrolls the activity's static list using isCover and scrollDistance.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.altania.wapp.R;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.ui.common.Utils;
import com.altania.wapp.ui.maintain.defects.picker.worker.ImageBrowseActivity;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.entity.PersonChooseBean;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.ui.PersonChooseActivity;

import java.util.ArrayList;
import java.util.List;

public class PersonChooseAdapter extends BaseAdapter {
    private Context context;
    private List<PersonChooseBean.PersonChooseEntity> model;
    /**
     * Selected position; -2 matches no row, so nothing is checked until setClickNum is called.
     */
    int pos = -2;
    /**
     * Screen height in pixels, read once in the constructor; scrollDistance measures against it.
     */
    int height;
    /**
     * Set only when the context is a PersonChooseActivity; otherwise it stays null and
     * listViewScrollBy does nothing.
     */
    PersonChooseActivity personChooseActivity;

    public PersonChooseAdapter(Context context) {

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        height = dm.heightPixels;
        this.context = context;
        if (context instanceof PersonChooseActivity) {
            personChooseActivity = (PersonChooseActivity) context;
        }
    }

    /**
     * Replaces every row; person must not be null, since addAll throws on a null collection.
     */
    public void setData(List<PersonChooseBean.PersonChooseEntity> person) {
        if (model == null) {
            model = new ArrayList<>();
        }
        model.clear();
        model.addAll(person);
        notifyDataSetChanged();
    }

    /**
     * Appends rows without clearing. pos is a plain index, so after the append it still points at
     * the same row.
     */
    public void setMoreData(List<PersonChooseBean.PersonChooseEntity> person) {
        if (model == null) {
            model = new ArrayList<>();
        }
        model.addAll(person);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Before the first setData the model is null, and the list shows no rows.
        return model == null ? 0 : model.size();
    }

    @Override
    public Object getItem(int position) {
        return model == null ? null : model.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id depends only on position; position 4 gives 492.
        return position * 123;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final View finalConvertView;
        final PersonHolder holder;
        if (convertView == null) {
            holder = new PersonHolder();
            finalConvertView = LayoutInflater.from(context).inflate(R.layout.item_person_choose, parent, false);
            holder.isChoseImg = (ImageView) finalConvertView.findViewById(R.id.img_isChose);
            holder.isHasIcon = (ImageView) finalConvertView.findViewById(R.id.img_isHasIcon);
            holder.personName = (TextView) finalConvertView.findViewById(R.id.person_choose_name);
            holder.show = (TextView) finalConvertView.findViewById(R.id.tv_person_show);
            holder.picDivide = finalConvertView.findViewById(R.id.person_divide_line);
            holder.expandLayout = (RelativeLayout) finalConvertView.findViewById(R.id.person_choose_expand);
            holder.noImgLayout = (LinearLayout) finalConvertView.findViewById(R.id.no_Img_layout);
            holder.imgLayout = (LinearLayout) finalConvertView.findViewById(R.id.img_layout);
            holder.showImg1 = (ImageView) finalConvertView.findViewById(R.id.show_img_1);
            holder.showImg2 = (ImageView) finalConvertView.findViewById(R.id.show_img_2);
            holder.showImg3 = (ImageView) finalConvertView.findViewById(R.id.show_img_3);
            holder.userName = (TextView) finalConvertView.findViewById(R.id.person_userName);
            holder.userDivide = (TextView) finalConvertView.findViewById(R.id.person_choose_divide);
            holder.userDuty = (TextView) finalConvertView.findViewById(R.id.person_userDuty);
            holder.itemDivider = finalConvertView.findViewById(R.id.divide_view);
            holder.personModel = (TextView) finalConvertView.findViewById(R.id.person_model);
            finalConvertView.setTag(holder);
        } else {
            finalConvertView = convertView;
            holder = (PersonHolder) finalConvertView.getTag();
        }
        //已选中
        if (position == pos) {
            //小图标
            holder.isChoseImg.setImageResource(R.drawable.checked);
        } else {
            //小图标
            holder.isChoseImg.setImageResource(R.drawable.uncheckedmark);
        }
        final PersonChooseBean.PersonChooseEntity person = model.get(position);
        //已展开
        if (person.isExpand()) {
            holder.expandLayout.setVisibility(View.VISIBLE);//expandLayout
            holder.picDivide.setVisibility(View.VISIBLE);//picDivide
            holder.show.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.drop_down_arrow), null);

        } else {
            holder.expandLayout.setVisibility(View.GONE);//expandLayout
            holder.picDivide.setVisibility(View.GONE);//picDivide
            holder.show.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.drop_up_arrow), null);
        }

        //是否有图片
        final List<String> imgUrls = person.getmImagUrl();
        // A null or empty list hides the has-image icon and the image strip and shows the no-image
        // layout instead.
        if (imgUrls == null || imgUrls.isEmpty()) {
            holder.isHasIcon.setVisibility(View.GONE);
            holder.noImgLayout.setVisibility(View.VISIBLE);
            holder.imgLayout.setVisibility(View.GONE);
        } else {

            holder.isHasIcon.setVisibility(View.VISIBLE);
            holder.noImgLayout.setVisibility(View.GONE);
            holder.imgLayout.setVisibility(View.VISIBLE);
            //取得数量
            int number;
            // At most three thumbnails are shown: 5 URLs give number 3, while 2 URLs give 2 and
            // showImg3 is hidden.
            if (imgUrls.size() > 3) {
                number = 3;
            } else {
                number = imgUrls.size();
            }
            // INVISIBLE rather than GONE keeps the unused slots' space in the layout.
            holder.showImg2.setVisibility(number > 1 ? View.VISIBLE : View.INVISIBLE);
            holder.showImg3.setVisibility(number > 2 ? View.VISIBLE : View.INVISIBLE);
            // Each case loads the first number addresses through paseImgUrl, using the same
            // drawable as placeholder and error image.
            switch (number) {
                case 3:
                    Picasso.with(context).load(paseImgUrl(imgUrls.get(0))).placeholder(R.drawable.wuzizhi).error(R.drawable.wuzizhi).into(holder.showImg1);
                    Picasso.with(context).load(paseImgUrl(imgUrls.get(1))).placeholder(R.drawable.wuzizhi).error(R.drawable.wuzizhi).into(holder.showImg2);
                    Picasso.with(context).load(paseImgUrl(imgUrls.get(2))).placeholder(R.drawable.wuzizhi).error(R.drawable.wuzizhi).into(holder.showImg3);
                    break;
                case 2:
                    Picasso.with(context).load(paseImgUrl(imgUrls.get(0))).placeholder(R.drawable.wuzizhi).error(R.drawable.wuzizhi).into(holder.showImg1);
                    Picasso.with(context).load(paseImgUrl(imgUrls.get(1))).placeholder(R.drawable.wuzizhi).error(R.drawable.wuzizhi).into(holder.showImg2);
                    break;
                case 1:
                    Picasso.with(context).load(paseImgUrl(imgUrls.get(0))).placeholder(R.drawable.wuzizhi).error(R.drawable.wuzizhi).into(holder.showImg1);
                    break;
                default:
                    break;
            }
        }
        /** 展开的底部表单点击部分  **/
         //注册位置
        holder.personModel.setText(person.getUserregistesite());

        //图片点击
        holder.showImg1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imgUrls == null) {
                    return;
                }

                // Builds the full address list, not just the three shown, and opens the browser at
                // index 0; the other two listeners differ only in the index they pass (1 and 2).
                ArrayList<String> urls = new ArrayList<>();
                for (int i = 0; i < imgUrls.size(); i++) {
                    urls.add(paseImgUrl(imgUrls.get(i)));
                }
                ImageBrowseActivity.startActivity(context, urls, 0);
            }
        });
        holder.showImg2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imgUrls == null) {
                    return;
                }

                ArrayList<String> urls = new ArrayList<>();
                for (int i = 0; i < imgUrls.size(); i++) {
                    urls.add(paseImgUrl(imgUrls.get(i)));
                }
                ImageBrowseActivity.startActivity(context, urls, 1);
            }
        });
        holder.showImg3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imgUrls == null) {
                    return;
                }
                ArrayList<String> urls = new ArrayList<>();
                for (int i = 0; i < imgUrls.size(); i++) {
                    urls.add(paseImgUrl(imgUrls.get(i)));
                }
                ImageBrowseActivity.startActivity(context, urls, 2);
            }
        });
        //用户名字
        holder.personName.setText(person.getUsername());
        //注册名字
        holder.userName.setText(person.getName());
        // A null or empty post becomes an empty string, and the divider beside it is then hidden
        // so no lone separator shows.
        final String usePost = TextUtils.isEmpty(person.getPosition()) ? "" : person.getPosition();
        holder.userDuty.setText(usePost);
        if (TextUtils.isEmpty(usePost)) {
            holder.userDivide.setVisibility(View.GONE);
        } else {
            holder.userDivide.setVisibility(View.VISIBLE);
        }
        /** 响应点击切换状态**/
          holder.show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The host activity is asked to scroll, using this row's position and view, before
                // the section is toggled.
                listViewScrollBy(position, finalConvertView);
                //状态判断
                if (holder.expandLayout.getVisibility() == View.GONE) {
                    holder.expandLayout.setVisibility(View.VISIBLE);
                    holder.picDivide.setVisibility(View.VISIBLE);
                    person.setExpand(true);
                    ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.drop_down_arrow), null);
                    // After expanding, if the section is not fully laid out, the activity's static
                    // list scrolls by scrollDistance over 1000 ms.
                    if (isCover(holder.expandLayout))
                        PersonChooseActivity.personChooseListView.smoothScrollBy(scrollDistance(holder.expandLayout), 1000);
                } else {
                    holder.expandLayout.setVisibility(View.GONE);
                    holder.picDivide.setVisibility(View.GONE);
                    person.setExpand(false);
                    ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.drop_up_arrow), null);
                }

            }
        });

        return finalConvertView;
    }

    /**
     * Marks one position as selected and redraws; a value matching no row, such as -2, clears the
     * check.
     */
    public void setClickNum(int pos) {
        this.pos = pos;
        notifyDataSetChanged();
    }

    /**
     * Skips the scroll when the context is not a PersonChooseActivity or the activity is
     * finishing.
     */
    private void listViewScrollBy(int i, View view) {
        if (personChooseActivity != null && !personChooseActivity.isFinishing()) {
            personChooseActivity.scrollBy(i, view);
        }
    }

    /**
     * Puts the stored server address (the xmpp_kpi710_key entry, passed through Utils.parseUrl) in
     * front of a relative image path. The lookup runs on every call, including once per image for
     * each thumbnail tap.
     */
    private String paseImgUrl(String url) {
        String xmppAppKpiIp = LocalData.getInstance().getXmppAppKpiIp("xmpp_kpi710_key");
        xmppAppKpiIp = Utils.parseUrl(xmppAppKpiIp);
        url = xmppAppKpiIp + url;
        return url;
    }

    /**
     * Caches every sub-view of one row so findViewById runs only when the row is inflated.
     */
    private class PersonHolder {//人员holder

        ImageView isChoseImg;//选中否
        ImageView isHasIcon;//是否有图片
        TextView personName;//姓名
        View picDivide;//分隔线
        TextView show;//图标
        RelativeLayout expandLayout;// expandLayout
        LinearLayout noImgLayout;//无图片
        LinearLayout imgLayout;//有图片
        ImageView showImg1;//展示图片
        ImageView showImg2;
        ImageView showImg3;
        TextView userName;
        TextView userDivide;
        TextView userDuty;
        View itemDivider;//分隔线
        TextView personModel;
    }


    /**
     * Returns true when the view's laid-out height is smaller than its measured height, meaning it
     * has not yet been given all the room it asks for.
     */
    protected boolean isCover(View myView) {
        int second = myView.getHeight();
        int third = myView.getMeasuredHeight();
        return myView.getHeight() < myView.getMeasuredHeight();
    }

    /**
     * Compares the screen height with the view's top on screen. For example, with height 1920,
     * rect.top 1700, measured height 400 and visible rect height 220, the room left is 220, which
     * is less than 400, so it returns 400 - 220 = 180. When the view fits, it returns 0.
     */
    protected int scrollDistance(View myView) {
        Rect rect = new Rect();
        myView.getGlobalVisibleRect(rect);
        int result = height - rect.top;
        if (result < myView.getMeasuredHeight()) {
            return myView.getMeasuredHeight() - rect.height();
        }
        return 0;
    }


}
