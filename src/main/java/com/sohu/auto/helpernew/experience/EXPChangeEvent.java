package com.sohu.auto.helpernew.experience;

/**
 * 用户车龄变化事件
 */
public class EXPChangeEvent {
}
