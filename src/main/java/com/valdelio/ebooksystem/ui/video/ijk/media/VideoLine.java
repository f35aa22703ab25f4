package com.valdelio.ebooksystem.ui.video.ijk.media;

/**
 * A line (server) a video can be played from.
 */
public class VideoLine {
}
