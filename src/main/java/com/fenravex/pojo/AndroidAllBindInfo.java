/*
 * Empty class with no fields or methods; its instances carry no data.
 */
package com.fenravex.pojo;

public class AndroidAllBindInfo {
}
