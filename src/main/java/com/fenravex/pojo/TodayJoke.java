/*
 * Declares TodayJoke as a JokeEntity subclass that adds no members.
 */
package com.fenravex.pojo;

public class TodayJoke extends JokeEntity{
}
