/*
 * Minimal entity with an int id and a name.
 */
package com.sohu.auto.searchcar.entity;

import com.sohu.auto.base.entity.BaseEntity;

public  class Model extends BaseEntity {
	public int id;
	public String name;
}
