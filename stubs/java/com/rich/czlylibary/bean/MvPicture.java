/*
 * Stand-in for the Migu "czly" music SDK (com.rich.czlylibary, vendor only): MvPicture, a type the
 * project's copy of the SDK's beans refers to and the app never reads; it has no members here.
 */
package com.rich.czlylibary.bean;

public class MvPicture {
}
