/*
 * Two public String fields, category and brand name, with no accessors or checks.
 */
package com.fenravex.pojo;

public class GroupAutoTypeItem
{
   public String Category;//汽车分类名
   public String BrandName;//该分类下的品牌
}
