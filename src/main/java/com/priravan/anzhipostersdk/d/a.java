package com.priravan.anzhipostersdk.d;

/**
 * 广告宿主标记接口
 */
public interface a {
}
