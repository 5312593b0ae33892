// Stand-in for ChatKit's (com.stfalcon.chatkit, not served) avatar loader. The app passes none
// (null) and its message layouts show no avatar, so nothing is loaded through it.
package com.stfalcon.chatkit.commons;

public interface ImageLoader {
}
