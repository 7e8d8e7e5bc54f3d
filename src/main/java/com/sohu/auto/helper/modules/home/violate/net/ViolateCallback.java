package com.sohu.auto.helper.modules.home.violate.net;

/** Hears the end of a car's violation query on the server ({@link INewSearchViolate}). */
public interface ViolateCallback extends INewSearchViolate {
}
