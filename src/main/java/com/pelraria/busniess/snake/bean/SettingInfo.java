package com.pelraria.busniess.snake.bean;

/**
 * 设置页、反馈页的行
 */
public class SettingInfo {

    public enum SettingLayoutStyle {
        Normal, Divider, Edit
    }

    public static class SettingBean {
        private String tag;
        private String title;
        private int leftRes;//左侧图标，0 无
        private int rightRes;//右侧图标，0 无
        private String rightText;
        private int titleColor;//-1 默认颜色
        private int rightTextColor;
        private SettingLayoutStyle style;

        public SettingBean(String tag, String title, int leftRes, int rightRes, String rightText,
                           SettingLayoutStyle style) {
            this(tag, title, leftRes, rightRes, rightText, -1, -1, style);
        }

        public SettingBean(String tag, String title, int leftRes, int rightRes, String rightText,
                           int titleColor, int rightTextColor, SettingLayoutStyle style) {
            this.tag = tag;
            this.title = title;
            this.leftRes = leftRes;
            this.rightRes = rightRes;
            this.rightText = rightText;
            this.titleColor = titleColor;
            this.rightTextColor = rightTextColor;
            this.style = style;
        }

        public String getTag() {
            return tag;
        }

        public String getTitle() {
            return title;
        }

        public int getLeftRes() {
            return leftRes;
        }

        public int getRightRes() {
            return rightRes;
        }

        public void setRightRes(int rightRes) {
            this.rightRes = rightRes;
        }

        public String getRightText() {
            return rightText;
        }

        public int getTitleColor() {
            return titleColor;
        }

        public int getRightTextColor() {
            return rightTextColor;
        }

        public SettingLayoutStyle getStyle() {
            return style;
        }
    }
}
