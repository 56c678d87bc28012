/*
 * Stand-in for the Ayla device SDK (renamed com.mitenia.aylasdk, served by no registry): AylaDestination,
 * where an action delivers its message.
 */
package com.mitenia.aylasdk.ams.dest;

public class AylaDestination {
}
