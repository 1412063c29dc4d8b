/*
 * Holds the membership card list response. BaseEntity supplies status and msg, membershiptypelist
 * holds one Membershiptype per card, and each card carries its Store entries. All card values are
 * Strings kept as the response gives them, so callers compare or parse them themselves.
 */
package cn.com.mitebex.cyanbirdfit.entity;

import cn.com.mitebex.cyanbirdfit.response.JsonResponseParser;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * 我的会籍卡列表（分页）。
 */
@HttpResponse(parser = JsonResponseParser.class)
public class MyMemberShipTypeListEntity extends BaseEntity {
    /**
     * Declared as ArrayList, so it can be passed straight to ArrayListAdapter.setList.
     */
    private ArrayList<Membershiptype> membershiptypelist;

    public ArrayList<Membershiptype> getMembershiptypelist() {
        return membershiptypelist;
    }

    public void setMembershiptypelist(ArrayList<Membershiptype> membershiptypelist) {
        this.membershiptypelist = membershiptypelist;
    }

    /**
     * 一张会籍卡：typeid 决定 surplus 是次数、天数还是金额，activate 为 "0" 表示未激活。
     */
    public static class Membershiptype {
        /**
         * Compared as text; it decides how surplus is read.
         */
        private String typeid;
        private String category;
        private String type;
        private String name;
        /**
         * Start and expiry times stay raw strings; no date parsing happens here.
         */
        private String starttime;
        private String expiretime;
        /**
         * A String flag, so tests must compare text, not numbers.
         */
        private String activate;
        /**
         * A String with no unit attached; its unit comes from typeid.
         */
        private String surplus;
        /**
         * One Store per shop where the card may be used.
         */
        private List<Store> visiblestores;

        public String getTypeid() {
            return typeid;
        }

        public void setTypeid(String typeid) {
            this.typeid = typeid;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getStarttime() {
            return starttime;
        }

        public void setStarttime(String starttime) {
            this.starttime = starttime;
        }

        public String getExpiretime() {
            return expiretime;
        }

        public void setExpiretime(String expiretime) {
            this.expiretime = expiretime;
        }

        public String getActivate() {
            return activate;
        }

        public void setActivate(String activate) {
            this.activate = activate;
        }

        public String getSurplus() {
            return surplus;
        }

        public void setSurplus(String surplus) {
            this.surplus = surplus;
        }

        public List<Store> getVisiblestores() {
            return visiblestores;
        }

        public void setVisiblestores(List<Store> visiblestores) {
            this.visiblestores = visiblestores;
        }
    }

    /**
     * 会籍卡可用的门店。
     */
    public static class Store {
        /**
         * Name and address are plain Strings with no formatting.
         */
        private String storename;
        private String address;

        public String getStorename() {
            return storename;
        }

        public void setStorename(String storename) {
            this.storename = storename;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }
}
