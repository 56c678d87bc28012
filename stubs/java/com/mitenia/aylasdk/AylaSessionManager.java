/*
 * Stand-in for the Ayla device SDK (renamed com.mitenia.aylasdk, served by no registry): AylaSessionManager,
 * the signed-in session a request may be sent under. No session exists here; requests take null.
 */
package com.mitenia.aylasdk;

public class AylaSessionManager {
}
