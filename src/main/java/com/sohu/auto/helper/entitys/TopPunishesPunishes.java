/*
 * One area with index and count, both kept as strings.
 */
package com.sohu.auto.helper.entitys;

import java.io.Serializable;

/**
 * 违章频发点
 *
 */

public class TopPunishesPunishes implements Serializable{

	public String area;
	public String index;
	public String count;

}
