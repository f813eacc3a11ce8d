/*
 * Maps ad configuration codes for the mediation layer. getInt turns a one-character ad type code
 * into a small platform number, and getString turns a slot key into a named ad position string.
 * Both are stateless lookups, so the order of calls doesn't matter.
 */
package android.support.branch.config;

import com.facebook.stetho.common.LogUtil;
import com.fenvenex.shadow.mediation.api.ConfigReader;

/**
 * 广告平台和广告位名称的映射
 */

public class ClientSlotInfoMapper implements ConfigReader {
    @Override
    public int getInt(String cat, String advType) {
        // The cat argument is only logged and never affects the result.
        LogUtil.i("tom ClientSlotInfoMapper mappingAdvType:" + cat +":::"+advType);
        // Putting the constant first in equals keeps a null advType from throwing; null falls
        // through every branch to -1.
        if ("4".equals(advType)) {
            return 1;
        } else if ("E".equals(advType) || "K".equals(advType) || "o".equals(advType)) {
            return 2;
        } else if ("1".equals(advType)) {
            return 4;
        } else if ("A".equals(advType)) {
            return 3;
        }
        // Any unlisted code, such as "B" or an empty string, yields -1. Matching is
        // case-sensitive, so "e" also gives -1.
        return -1;
    }

    /**
     * Exact-match lookup from a slot key to its position name; for example, "popred" returns
     * "snakeol_red_packet_settle_popup".
     */
    @Override
    public String getString(String advType) {
        // A switch on a String calls hashCode on it, so a null advType throws NullPointerException
        // here, unlike in getInt.
        switch (advType) {
            case "popluckys":
                return "qmpig_lucky_sunshine_popup";
            case "popupfb":
                return "qmpig_update_double_popup";
            case "popcheckinfb":
                return "qmpig_sign_double_popup";
            case "poptaskfb":
                return "qmpig_task_double_popup";
            case "popluckysfb":
                return "qmpig_lucky_sunshine_double_popup";
            case "poppowerbz":
                return "qmpig_fortune_insufficient_popup";
            case "rewardvideojl":
                return "snakeol_daily_confrontation_cash";
            case "rewardvideoch":
                return "snakeol_sign_double_cash";
            case "rewardvideotool":
                return "snakeol_prop_cash";
            case "rewardvideored":
                return "snakeol_red_packet_settle_cash";
            case "rewardvideoend":
                return "snakeol_endless_model_settle_cash";
            case "rewardvideozd":
                return "snakeol_form_settle_cash";
            case "rewardvideosksh":
                return "snakeol_skin_buy_cash";
            case "rewardvideoup":
                return "snakeol_update_cash";
            case "rewardvideochjq":
                return "snakeol_lottery_ticket_cash";
            case "rewardvideochj":
                return "snakeol_lottery_cash";
            case "rewardvideocj":
                return "snakeol_achievement_task_cash";
            case "rewardvideotask":
                return "snakeol_daily_task_cash";
            case "rewardvideofini":
                return "snakeol_settle_cash";
            case "rewardvideofch":
                return "snakeol_add_sign_cash";
            case "rewardvideorevi":
                return "snakeol_revive_cash";
            case "rewardvideoskin":
                return "snakeol_skin_cash";
            case "poptoolend":
                return "snakeol_prop_popup";
            case "popred":
                return "snakeol_red_packet_settle_popup";
            case "popfight":
                return "snakeol_fight_settle_popup";
            case "popzd":
                return "snakeol_form_settle_popup";
            case "popendless":
                return "snakeol_endless_model_settle_popup";
            case "popcj":
                return "snakeol_achievement_task_popup";
            case "poptask":
                return "snakeol_daily_task_popup";
            case "bigcheckin":
                return "snakeol_sign_popup";
            case "bighome":
                return "snakeol_bigpicture_cash";
            case "pop_up_dialog":
                return "qmpig_update_popup";
            case "bannernd":
                return "qmpig_shake_banner";
            case "pop_power_dialog":
                return "qmpig_fortune_popup";
            case "pop_hd_dialog":
                return "qmpig_activity_popup";
            case "bannerpt":
                return "qmpig_jigsaw_banner";
        }
        // Keys outside the case list fall out of the switch and get an empty string, and so do
        // keys that differ only in letter case, such as "PopRed".
        return "";
    }
}
