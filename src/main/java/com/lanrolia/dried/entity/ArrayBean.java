/*
 * Serializable generic holder for a single list of elements.
 */
package com.lanrolia.dried.entity;

import java.io.Serializable;
import java.util.List;

public class ArrayBean<T> implements Serializable {


    public List<T> list;
}
