package com.dk.hxqb.base;

/**
 * 所有 presenter 所对应界面的标记接口
 */
public interface BaseView {
}
