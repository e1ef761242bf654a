/*
 * Holds the plan list and the current user's VIP state as two sibling parts of one data object.
 * Prices and the user flag are text.
 */
package com.torteren.secondmoveliveproject.bean;

import java.util.List;

/**
 * 会员套餐和当前用户的会员状态 (APP_VIP_LIST 返回).
 */
public class VipBean {
    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {
        private List<ListDTO> list;
        private UserDTO user;

        public List<ListDTO> getList() {
            return list;
        }

        public UserDTO getUser() {
            return user;
        }

        /* 套餐: id 1 一个月, 2 三个月, 8 永久 */
        public static class ListDTO {
            /**
             * Integer, not int, so it may be null. Compare with equals, or unbox only after a null
             * check; for example, id 8 is the permanent plan.
             */
            private Integer id;
            private String strKey;
            private String price;

            public Integer getId() {
                return id;
            }

            public String getStrKey() {
                return strKey;
            }

            public String getPrice() {
                return price;
            }
        }

        public static class UserDTO {
            private String pic;
            private String nick;
            /**
             * Text, so test "1".equals(getIsVip()), which also returns false on null. vipEndDate
             * is text as well and is not parsed here.
             */
            private String isVip;//1 为会员
            private String vipEndDate;

            public String getPic() {
                return pic;
            }

            public String getNick() {
                return nick;
            }

            public String getIsVip() {
                return isVip;
            }

            public String getVipEndDate() {
                return vipEndDate;
            }
        }
    }
}
