/*
 * Declares an empty public class with no members.
 */
package com.dradaren.ironList;

public class AIronList {

}
