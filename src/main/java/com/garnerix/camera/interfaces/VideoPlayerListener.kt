/*
 * Bundles seven ijkplayer IMediaPlayer listener interfaces into one abstract type, so one subclass
 * object can be registered for every player event.
 */
package com.garnerix.camera.interfaces

import tv.danmaku.ijk.media.player.IMediaPlayer

abstract class VideoPlayerListener : IMediaPlayer.OnPreparedListener,
    IMediaPlayer.OnInfoListener, IMediaPlayer.OnBufferingUpdateListener,
    IMediaPlayer.OnSeekCompleteListener, IMediaPlayer.OnCompletionListener,
    IMediaPlayer.OnErrorListener, IMediaPlayer.OnVideoSizeChangedListener
