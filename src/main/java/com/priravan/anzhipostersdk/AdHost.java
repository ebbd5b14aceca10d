package com.priravan.anzhipostersdk;

/**
 * 广告宿主标记接口
 */
public interface AdHost {
}
