package com.example.addressUtils;

import java.util.List;

// 省份（/address/province），下挂城市、县区
public class AddressBean {
    private String id;
    private String name;
    private boolean status;
    private List<CityBean> children;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public List<CityBean> getChildren() {
        return children;
    }

    public void setChildren(List<CityBean> children) {
        this.children = children;
    }

    // 城市（/address/city）
    public static class CityBean {
        private String id;
        private String name;
        private boolean status;
        private List<AreaBean> children;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean isStatus() {
            return status;
        }

        public void setStatus(boolean status) {
            this.status = status;
        }

        public List<AreaBean> getChildren() {
            return children;
        }

        public void setChildren(List<AreaBean> children) {
            this.children = children;
        }

        // 县区（/address/county）；也是选择列表中的一行
        public static class AreaBean {
            private String id;
            private String name;
            private boolean status;

            public AreaBean() {
            }

            public AreaBean(String id, String name, boolean status) {
                this.id = id;
                this.name = name;
                this.status = status;
            }

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public boolean isStatus() {
                return status;
            }

            public void setStatus(boolean status) {
                this.status = status;
            }
        }
    }
}
