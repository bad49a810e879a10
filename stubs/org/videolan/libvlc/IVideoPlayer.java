// Stand-in for LibVLC's IVideoPlayer: the view a LibVLC draws into, told the video's size.
package org.videolan.libvlc;

public interface IVideoPlayer {

    void setSurfaceSize(int width, int height, int visible_width, int visible_height, int sar_num, int sar_den);
}
