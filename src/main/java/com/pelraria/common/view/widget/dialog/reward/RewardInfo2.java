/*
 * Data holder for one reward or settlement dialog: display texts, coin and red-packet amounts, a
 * listener, and two nested records for a round's results and fight-mode progress. The settlement
 * dialogs read it in setRewardInfo. RoundStats turns its stored seconds into a clock string once
 * and caches it. Both toString methods pass the object to JsonUtil.toJson.
 */
package com.pelraria.common.view.widget.dialog.reward;

import android.support.branch.client.listener.ItemRemoveListener;

import com.pelraria.lib.common.utils.JsonUtil;

public class RewardInfo2 {

    public String scene;//广告位
    public String subPosition;//子广告位
    public String title;//标题
    public String subTitle;//副标题
    public String iconUrl;//图标地址
    public String tip;//文本提示
    public int amount;//金币数量
    public int total;//总数: type 1 为喵币, 否则红包券
    public double totalYuan;//红包金额
    public RoundStats roundStats;//统计
    /**
     * The settlement dialogs only test type == 1. In that case total is replaced by 0 for the
     * red-packet line, which hides that line.
     */
    public int type;//奖励类型
    /**
     * The dialogs' again button calls onItemAdded(1) only when this listener's runtime class also
     * implements ItemAddListener. Any other listener only gets the dialog dismissed.
     */
    public ItemRemoveListener listener;
    public boolean cancelable;
    public String multipleText;

    /**
     * Private, unlike the other fields, so it is reached through getProgress and setProgress.
     * FightSettleDialog reads it after the base reward binding.
     */
    private FightProgress progress;//完成进度
    public boolean showable=true;

    public String extra = "";

    public FightProgress getProgress() {
        return progress;
    }

    public void setProgress(FightProgress progress) {
        this.progress = progress;
    }

    @Override
    public String toString() {
        return JsonUtil.toJson(this);
    }

    /**
     * Fight-mode count toward a reward. FightSettleDialog turns current and total into a bar
     * percentage and "current/total" text, and shows its pick button when complete is true.
     * complete is stored on its own and is not derived from current and total.
     */
    public static class FightProgress {

        private boolean complete;
        private int current;
        private int total;

        public boolean isComplete() {
            return complete;
        }

        public void setComplete(boolean complete) {
            this.complete = complete;
        }

        public int getCurrent() {
            return current;
        }

        public void setCurrent(int current) {
            this.current = current;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        @Override
        public String toString() {
            return JsonUtil.toJson(this);
        }
    }

    /**
     * Per-round results. The five-argument constructor copies ranking into both ranking and rank,
     * but setRank changes only rank. The fight and props dialogs show getRanking, while the
     * endless dialog shows getRank. The one-argument constructor sets only level, so score, kills
     * and duration stay 0.
     */
    public static class RoundStats {
        private int ranking;
        private int score;
        private int bonus;
        private int durationSeconds;
        private int kills;
        private int level;
        private int rank;
        private boolean newMost;

        /**
         * Filled by the first getDurationText call that sees a positive duration, then returned as
         * is. durationSeconds has no setter and is set only by the five-argument constructor.
         */
        private String cachedDurationText;
        private int roundCount;
        private String label;
        private int pendingCount = 0;
        private String extra;//死亡或复活次数
        private int multiple;//红包倍数
        private int mostLength;
        private int length;
        private int mode;

        public RoundStats(int level) {
            this.level = level;
        }

        /**
         * Zero or negative durations return "00:00" and are not cached.
         */
        public final String getDurationText() {
            int seconds = this.durationSeconds;
            if (seconds > 0) {
                String cached = this.cachedDurationText;
                if (cached != null) {
                    return cached;
                }
                // Splits seconds into hours, minutes within the hour and seconds. For 3725: 62
                // total minutes, 5 seconds, 2 minutes and 1 hour, formatted as 01:02:05.
                int totalMinutes = seconds / 60;
                int secs = seconds % 60;
                int minutes = totalMinutes % 60;
                this.cachedDurationText = formatTime(totalMinutes / 60, minutes, secs);
                return this.cachedDurationText;
            }
            return "00:00";
        }

        public RoundStats(int score, int ranking, int durationSeconds, int kills, int level) {
            this.score = score;
            this.ranking = ranking;
            this.rank = ranking;
            this.durationSeconds = durationSeconds;
            this.kills = kills;
            this.level = level;
        }

        public int getBonus() {
            return bonus;
        }

        public int getKills() {
            return kills;
        }

        public int getLevel() {
            return level;
        }

        public int getRanking() {
            return ranking;
        }

        /**
         * Each value is padded to two digits and followed by a colon, and the final colon is
         * removed at the end. A zero or negative first value is dropped and a later one becomes
         * 00. So (0, 1, 5) gives 01:05, (0, 0, 30) gives 00:30, and (1, 0, 0) gives 01:00:00.
         * Values of 100 or more print in full.
         */
        private String formatTime(int... params) {
            if (params != null && params.length > 0) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < params.length; i++) {
                    int count = params[i];
                    if (count > 0) {
                        if (count >= 10) {
                            sb.append(count);
                            sb.append(":");
                        } else {
                            sb.append("0");
                            sb.append(count);
                            sb.append(":");
                        }
                    } else if (i > 0) {
                        sb.append("00:");
                    }
                }
                sb.deleteCharAt(sb.length() - 1);
                return sb.toString();
            }
            return "00:00";
        }

        public final void setPendingCount(int pendingCount) {
            this.pendingCount = pendingCount;
        }

        public final String getLabel() {
            return this.label;
        }

        public final void setLabel(String label) {
            this.label = label;
        }

        public int getRank() {
            return rank;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public boolean isNewMost() {
            return newMost;
        }

        public void setNewMost(boolean newMost) {
            this.newMost = newMost;
        }

        public void setRoundCount(int roundCount) {
            this.roundCount = roundCount;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }


        public String getExtra() {
            return extra;
        }

        public void setExtra(String extra) {
            this.extra = extra;
        }

        public int getMultiple() {
            return multiple;
        }

        public void setMultiple(int multiple) {
            this.multiple = multiple;
        }

        public void setMostLength(int mostLength) {
            this.mostLength = mostLength;
        }

        public void setLength(int length) {
            this.length = length;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        /**
         * When true, BaseSettleDialog hides the again layout, though it still installs the
         * layout's click handler.
         */
        private boolean againHidden = false;
        public boolean isAgainHidden() {
            return againHidden;
        }

        public void setAgainHidden(boolean hidden) {
            this.againHidden = hidden;
        }
    }
}
