package com.pelraria.busniess.snake.bean;

import java.util.List;

/**
 * 猪币商城：分组，每组若干商品
 */
public class MallBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<InfoBean> info;

        public List<InfoBean> getInfo() {
            return info;
        }

        public static class InfoBean {
            private String title;
            private List<ListBean> list;

            public String getTitle() {
                return title;
            }

            public List<ListBean> getList() {
                return list;
            }

            public static class ListBean {
                /**
                 * 列表里的行类型：0 头部 1 商品 2 首个标题 3 间隔 4 标题；服务器给的商品是 1
                 */
                public int type = 1;
                private String name;//可含 html 和 <size>
                private String img;
                private int price;//猪币

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getImg() {
                    return img;
                }

                public int getPrice() {
                    return price;
                }
            }
        }
    }
}
