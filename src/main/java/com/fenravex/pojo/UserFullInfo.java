package com.fenravex.pojo;

/**
 * The stored user record (EachInfo "UserInfo") as the older screens read it: the same fields as
 * UserFullInfo_new, whose Gson form it is.
 */
public class UserFullInfo extends UserFullInfo_new {
}
