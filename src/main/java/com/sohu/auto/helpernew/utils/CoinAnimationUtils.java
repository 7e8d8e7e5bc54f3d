package com.sohu.auto.helpernew.utils;

public class CoinAnimationUtils {
}
