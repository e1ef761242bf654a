/*
 * Two-level city list: each province entry holds its own cities, each with a name and a numeric
 * id. Picking a city means indexing the province first, then its citiesList.
 */
package com.torteren.secondmoveliveproject.bean;

import java.util.List;

/**
 * 城市列表 (APP_SEARCH_CITH_LIST): data.list 为省份, 每个省份带它的城市.
 */
public class CityJsonBean {

    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() { return list; }

        public static class ListBean {
            private String province;
            private List<CitiesListBean> citiesList;

            public String getProvince() { return province; }

            public List<CitiesListBean> getCitiesList() { return citiesList; }

            public static class CitiesListBean {
                private String city;
                /**
                 * An int, so an absent value reads as 0 rather than null.
                 */
                private int cityid;

                public String getCity() { return city; }

                public int getCityid() { return cityid; }
            }
        }
    }
}
