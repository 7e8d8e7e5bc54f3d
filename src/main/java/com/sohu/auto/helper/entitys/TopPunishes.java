/*
 * Serializable update time and district with a list of TopPunishesPunishes entries that starts
 * empty.
 */
package com.sohu.auto.helper.entitys;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 违章频发
 */
public class TopPunishes implements Serializable{

	public String updateTime;
	public String district;
	public ArrayList<TopPunishesPunishes> mTopPunishesPunishes = new ArrayList<TopPunishesPunishes>();
}
