package com.lanrolia.dried.constant;

//GLOBAL 全局量 GlobalConstant
public class GlobalConstant {
    //适配器动画变量
    public static final int GLOBAL_ADAPTER_ANIMATION_VALUE = 2;

    //banner 指定滑动到的position
    public static final int GLOBAL_BANNER_TRANSITION_POSITION = 3;

}
