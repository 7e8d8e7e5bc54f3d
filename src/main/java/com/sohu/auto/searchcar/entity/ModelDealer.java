package com.sohu.auto.searchcar.entity;

/**
 * 经销商 selling a model in a city: the same record as TrimDealer.
 */
public class ModelDealer extends TrimDealer {
}
