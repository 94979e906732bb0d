package com.lanrolia.dried.constant;

//EVENT 事件 Event注册类
public class EventConstant {

    //Activity刷新tab EVENT_KEY_REFRESH_ACTIVITY_TAB
    public static final String EVENT_KEY_REFRESH_ACTIVITY_TAB = "EVENT_KEY_REFRESH_ACTIVITY_TAB";

    //改变适配器动画 EVENT_KEY_CHANGE_ADAPTER_ANIMATION
    public static final String EVENT_KEY_CHANGE_ADAPTER_ANIMATION = "EVENT_KEY_CHANGE_ADAPTER_ANIMATION";

    //改变适配器动画一直执行 EVENT_KEY_CHANGE_ADAPTER_ANIMATION_ALWAYS
    public static final String EVENT_KEY_CHANGE_ADAPTER_ANIMATION_ALWAYS = "EVENT_KEY_CHANGE_ADAPTER_ANIMATION_ALWAYS";
}
