package com.dalratix.coner.ybxq.net;

import com.telvitia.developer.vm.BBean;

/**
 *
 * 基类，一般情况根据项目返回值集成
 */
public class BaseBean<T> extends BBean<T> {
}
