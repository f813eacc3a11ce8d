package com.pelraria.busniess.snake.bean;

import java.util.List;

/**
 * 个人中心的活动卡片和钱包入口
 */
public class ActiveInfo {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private InfoBean info;

        public InfoBean getInfo() {
            return info;
        }

        public static class InfoBean {
            private ActBean act;
            private WalletBean wallet;

            public ActBean getAct() {
                return act;
            }

            public WalletBean getWallet() {
                return wallet;
            }

            public static class ActBean {
                private DetailBeanX detail;

                public DetailBeanX getDetail() {
                    return detail;
                }

                public static class DetailBeanX {
                    private String title;
                    private List<ListBeanX> list;

                    public String getTitle() {
                        return title;
                    }

                    public List<ListBeanX> getList() {
                        return list;
                    }

                    public static class ListBeanX {
                        private String title;
                        private String vice_title;
                        private String img;
                        private String url;//"type_pigEmail" 打开邮箱

                        public String getTitle() {
                            return title;
                        }

                        public String getVice_title() {
                            return vice_title;
                        }

                        public String getImg() {
                            return img;
                        }

                        public String getUrl() {
                            return url;
                        }
                    }
                }
            }

            public static class WalletBean {
                private DetailBean detail;

                public DetailBean getDetail() {
                    return detail;
                }

                public static class DetailBean {
                    private List<ListBean> list;

                    public List<ListBean> getList() {
                        return list;
                    }

                    public static class ListBean {
                        private String img;
                        private String url;//"MallActivity" 打开商城
                        private String page_style;

                        public String getImg() {
                            return img;
                        }

                        public String getUrl() {
                            return url;
                        }

                        public String getPage_style() {
                            return page_style;
                        }
                    }
                }
            }
        }
    }
}
