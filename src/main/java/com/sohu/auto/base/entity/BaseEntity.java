package com.sohu.auto.base.entity;

import java.io.Serializable;

/**
 * Common parent of the entities the app reads from the server.
 */
public class BaseEntity implements Serializable {
}
