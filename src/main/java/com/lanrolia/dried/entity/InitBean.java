/*
 * Holds app start-up configuration such as products, gifts, push settings, tabs and purchase
 * windows. getInstance lazily creates one shared instance. saveInitBean copies a freshly parsed
 * InitBean's fields onto that instance, so code already holding the singleton sees the new values.
 */
package com.lanrolia.dried.entity;

import com.lanrolia.dried.login.user.User;

import java.io.Serializable;
import java.util.List;

public class InitBean implements Serializable {
    public ALevel1Bean a_level_1;
    public AppProductIdBean products;
    /**
     * gift_coin : 60
     * gift_id : 11
     */

    public List<GiftsBean> gifts;
    public PushConf push_conf;
    public Vip v;
    public static class Vip {
        public String o_v_t = "";
    }
    //虚拟视频
    public VirtualCall virtual_call;
    public static class VirtualCall{
        public int detail_num = 3;
    }
    //im 配置信息
    public IMConfig im_config;
    public static class IMConfig{
        public int send_msg_num = -1;
    }
    public List<CommodityBean> buy_coin_window;
    public List<DataTab> data_tab;
    public static class DataTab{
        public String name;
        public String key;
        public String src;
    }
    public int page_stop_ts;
    public static class PushConf implements Serializable{
        public int count;// PUSH消息个数
        public String skip;//点击之后跳转地址
    }

    public static class GiftsBean implements Serializable{
        public int gift_coin;
        public String gift_id;
        public String gift_name;
        public String  gift_img;
    }

    public static class AppProductIdBean implements Serializable{
        public List<CommodityBean> consume;
        public List<CommodityBean> subscription;
    }

    public static class ALevel1Bean implements Serializable{
        public int m_coin = 100;
    }
    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully built object
     * to other threads.
     */
    public static volatile InitBean init;

    /**
     * Double-checked lazy creation. The lock is taken on User.class rather than InitBean.class, so
     * it shares that monitor with any other code locking User.class.
     */
    public static InitBean getInstance() {
        if (init == null) {
            synchronized (User.class) {
                if (init == null) {
                    init = new InitBean();
                }
            }
        }
        return init;
    }

    /**
     * Null input is ignored. Fields are copied by reference onto the singleton instead of
     * replacing it, so a field that is null in the new bean also becomes null here.
     */
    public static void saveInitBean(InitBean initBean) {
        if (initBean == null) return;
        InitBean bean = InitBean.getInstance();
        bean.a_level_1 = initBean.a_level_1;
        bean.products = initBean.products;
        bean.gifts = initBean.gifts;
        bean.push_conf = initBean.push_conf;
        bean.v = initBean.v;
        bean.virtual_call = initBean.virtual_call;
        bean.im_config = initBean.im_config;
        bean.buy_coin_window = initBean.buy_coin_window;
        bean.data_tab = initBean.data_tab;
        bean.page_stop_ts = initBean.page_stop_ts;
    }

    @Override
    public String toString() {
        // Prints only a_level_1 and products; all other fields are left out.
        return "InitBean{" +
                "a_level_1=" + a_level_1 +
                ", products=" + products +
                '}';
    }
}
