/*
 * Models a person-picker result: a total count, a list of PersonChooseEntity rows and one
 * select-all flag. Rows keep their own isSelected and isExpand state for the list UI, while the
 * select-all flag lives once on the enclosing bean. getmImagUrl turns the comma-separated
 * certificate string into a list each time it is asked.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.entity;

import android.text.TextUtils;

import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.BaseTicketBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于配合人员选择页的显示的实体
 */
public class PersonChooseBean extends BaseTicketBean{

    /**
     * Set separately from list, so nothing keeps it equal to list.size().
     */
    private int total;
    private List<PersonChooseEntity> list;
    /**
     * Only reachable through the rows' isChoice()/setChoice(); setting it through any row changes
     * what every row of the same bean reports.
     */
    private boolean isChoice;   //是否全选的标志
    /**
     * A non-static inner class, so each row belongs to an enclosing PersonChooseBean instance and
     * shares that bean's isChoice field.
     */
    public class PersonChooseEntity {

        private String position;//岗位

        private String cerUrl;//证件照片 多数情况下是逗号分隔的照片

        private String id;
        private boolean isSelected;//是否被选中
        private String createuserid;//创建人id
        private String depid;//部门id
        private String modifyuserid;
        private String name;//人员姓名
        private String sex;//性别 0 为男  1为女
        private String status;//状态
        private String type;//类型 1 为班员
        private String userid;
        private String username;//登录用户名
        private String userregistesite;//所在班id
        private String userUrl;//用户图像url

        private List<String> mImagUrl;

        /**
         * Rebuilds the list from cerUrl on every call when cerUrl is non-empty, replacing anything
         * stored by setmImagUrl; e.g. "a.jpg,b.jpg" gives [a.jpg, b.jpg]. When cerUrl is null or
         * empty the field is returned as is: the last setmImagUrl value, a list built earlier, or
         * null.
         */
        public List<String> getmImagUrl() {
            //如果获取的证件照片不为空
            if(!TextUtils.isEmpty(cerUrl)){
                mImagUrl = new ArrayList<>();
                // String.split drops trailing empty pieces but keeps leading and inner ones, so
                // "a.jpg," yields [a.jpg] while ",a.jpg" yields ["", a.jpg]; spaces after commas
                // stay in the URLs.
                String[] split = cerUrl.split(",");//证件照片 多数情况下是逗号分隔的照片
                for(String url: split){
                    mImagUrl.add(url);
                }
            }

            return mImagUrl;
        }



        /**
         * Defaults to false until setExpand runs.
         */
        private boolean isExpand;//是否展开

        public boolean isExpand() {
            return isExpand;
        }

        public void setExpand(boolean expand) {
            isExpand = expand;
        }

        /**
         * Reads the enclosing bean's field, not a field of this row.
         */
        public boolean isChoice() {
            return isChoice;
        }

        public void setChoice(boolean choice) {
            isChoice = choice;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public String getCerUrl() {
            return cerUrl;
        }

        public void setCerUrl(String cerUrl) {
            this.cerUrl = cerUrl;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * Overridden by the next getmImagUrl call whenever cerUrl is non-empty.
         */
        public void setmImagUrl(List<String> mImagUrl) {
            this.mImagUrl = mImagUrl;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public String getCreateuserid() {
            return createuserid;
        }

        public void setCreateuserid(String createuserid) {
            this.createuserid = createuserid;
        }

        public String getDepid() {
            return depid;
        }

        public void setDepid(String depid) {
            this.depid = depid;
        }

        public String getModifyuserid() {
            return modifyuserid;
        }

        public void setModifyuserid(String modifyuserid) {
            this.modifyuserid = modifyuserid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getUserregistesite() {
            return userregistesite;
        }

        public void setUserregistesite(String userregistesite) {
            this.userregistesite = userregistesite;
        }

        public String getUserUrl() {
            return userUrl;
        }

        public void setUserUrl(String userUrl) {
            this.userUrl = userUrl;
        }
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<PersonChooseEntity> getList() {
        return list;
    }

    public void setList(List<PersonChooseEntity> list) {
        this.list = list;
    }
}
