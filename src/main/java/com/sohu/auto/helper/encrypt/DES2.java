package com.sohu.auto.helper.encrypt;

/** The DES of DHAEncrypt under this package's name (see utils.encrypt.DES2). */
public class DES2 extends com.sohu.auto.helper.utils.encrypt.DES2 {
}
